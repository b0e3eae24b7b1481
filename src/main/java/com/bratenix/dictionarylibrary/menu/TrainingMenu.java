/*
 * Builds the training menu: a prompt label, a row with a dictionary spinner plus filter and
 * word-list buttons, then one entry per training screen. Some entries are left out for zh, ja and
 * th, and those needing speech appear only where TTS supports the language. The spinner, the
 * filter panel and the list button all read or write the shared `WordListItems` singleton
 * (selected list, list id, mode). The list button uses that state to query `TrainingItemDatabase`.
 * The filter button is neutral only when list id is -1 and mode is 0, and accent otherwise.
 */
package com.bratenix.dictionarylibrary.menu;

import screens.Screen;

import utils.Logger;
import utils.TtsUtils;

import app.setup.FilterPanel;
import app.setup.FilterState;

import controls.Icon;
import controls.IconButton;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogs.ConfirmDialog;

import com.bratenix.dictionarylibrary.training.DictionarySpinner;
import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;
import com.bratenix.dictionarylibrary.training.TrainingScreen;
import com.bratenix.dictionarylibrary.training.WordListItems;

import common.Colors;
import common.Dimens;
import common.Prefs;
import common.Strings;

import app.ui.AdBannerScreen;

import java.util.ArrayList;

public class TrainingMenu extends BaseMenu {
    /**
     * Created on the first filter click and reused after that, so its listener stays bound to the
     * filter button passed on that first click.
     */
    private FilterPanel filterPopup;
    private final WordListItems listStore;
    public TrainingMenu(Context context)
    {
        super(context);
        int unit = Dimens.dp(menuContext,5);
        listStore = WordListItems.getInstance();
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(unit, 0, 0, 0);
        TextView label = new TextView(context);
        label.setTextColor(Colors.primary);
        label.setTextSize(17);
        label.setLayoutParams(lp);
        label.setText(Strings.getString(context,"askList"));
        container.addView(label);

        LinearLayout dicPnl = new LinearLayout(context);
        dicPnl.setOrientation(LinearLayout.HORIZONTAL);
        dicPnl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(dicPnl);

        LinearLayout.LayoutParams spPrms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spPrms.gravity = Gravity.CENTER_VERTICAL;
        spPrms.weight = 1;
        spPrms.setMargins(unit,unit,unit,unit);
        DictionarySpinner spinner = new DictionarySpinner(context);
        spinner.setLayoutParams(spPrms);
        spinner.load();
        spinner.setSelectedItem(listStore.getSelected());
        spinner.setElevation(unit);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                WordListItems.WordListItem dictionary = spinner.getSelectedDBListItem();
                // Compares ids so that a re-fired or unchanged selection neither re-selects the
                // list in the store nor logs the event again. A null item from the spinner is
                // skipped.
                if(dictionary != null && listStore.getSelected().getId() != dictionary.getId() )
                {
                    listStore.select(dictionary);
                    Logger.logEvent(menuContext,"WL_selected");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A click on the spinner itself may open the add-list prompt in `onSpinnerClicked`.
        spinner.setOnSpinnerClickListener(this::onSpinnerClicked);

        dicPnl.addView(spinner);

        LinearLayout.LayoutParams subPrms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subPrms.gravity = Gravity.CENTER_VERTICAL;
        subPrms.setMargins(unit,unit,unit,unit);
        IconButton filterButton = new IconButton(context);
        filterButton.setBackColor(Colors.primary);
        // Same colour rule as `applyFilter`: neutral when no list filter (-1) and mode 0 are set,
        // accent when any filter is active.
        filterButton.setFontColor( listStore.getListId() == -1 && listStore.getMode() == 0
                    ? Colors.neutral
                    : Colors.accent());
        filterButton.setSymbol(Icon.Filter);
        filterButton.setSize(Dimens.dp(context,52));
        filterButton.setLayoutParams(subPrms);
        filterButton.setElevation(unit);
        filterButton.setOnClickListener(view -> onFilterClicked(filterButton, view));
        dicPnl.addView(filterButton);

        IconButton listButton = new IconButton(context);
        listButton.setBackColor(Colors.primary);
        listButton.setFontColor(Colors.neutral);
        listButton.setSymbol(Icon.List);
        listButton.setSize(Dimens.dp(context,52));
        listButton.setLayoutParams(subPrms);
        listButton.setElevation(unit);
        listButton.setOnClickListener(view -> onListClicked(view));
        dicPnl.addView(listButton);

        // Word filling, find word and gap fill are hidden for zh, ja and th
        boolean isMandarin = "zh".equals(AdBannerScreen.getAdSettings().getLanguage().getCode());
        boolean isJapanese = "ja".equals(AdBannerScreen.getAdSettings().getLanguage().getCode());
        boolean isThai = "th".equals(AdBannerScreen.getAdSettings().getLanguage().getCode());
        // One flag that hides both groups of entries below.
        boolean isChineseStyle = isMandarin || isJapanese || isThai;

        addEntry(Screen.TEST,
                Strings.getString(menuContext,"title_activity_test"),
                8);
        addEntry(Screen.WRITING_TEST,
                Strings.getString(menuContext,"title_activity_writing_test"),
                11);
        if(!isChineseStyle) {
            addEntry(Screen.WORD_FILLING,
                    Strings.getString(menuContext,"wordFilling"),
                    12);
        }

        // The four listening and speaking entries appear only when TTS supports the ad-settings
        // language. Two of them share `Screen.SPEAKING_TEST` and differ only in title and third
        // argument (16 and 35).
        if(TtsUtils.isSupported(AdBannerScreen.getAdSettings().getLanguage().getCode())) {
            addEntry(Screen.LIST_TEST,
                    Strings.getString(menuContext,"listTest"),
                    14);
            addEntry(Screen.LIST_WRITING,
                    Strings.getString(menuContext,"listWri"),
                    15);
            addEntry(Screen.SPEAKING_TEST, Strings.getString(menuContext,"speTest"),16);
            addEntry(Screen.SPEAKING_TEST, Strings.getString(menuContext,"speakSentence"),35);
        }

        addEntry(Screen.DUAL_GAME,
                Strings.getString(menuContext,"title_activity_dual_game"),
                9);

        addEntry(Screen.MATCH_GAME,
                Strings.getString(menuContext,"matcGame"),
                10);

        addEntry(Screen.TRUE_OR_FALSE, Strings.getString(menuContext,"tof"),13);

        addEntry(Screen.FALL_GAME, Strings.getString(menuContext,"fallGame"),17);

        if(!isChineseStyle) {
            addEntry(Screen.FIND_WORD,
                    Strings.getString(menuContext,"findWord"),
                    25);
            addEntry(Screen.GAP_FILL, Strings.getString(menuContext,"gapFil"),18);
        }
        addEntry(Screen.FLASHCARD, "Flashcard",7);
    }

    /**
     * Acts only on OK and only when a listener is set. It sets the static
     * `TrainingScreen.restartPending` before sending action 27, so that the flag is already set
     * when the action runs.
     */
    private void onAddListResult(ConfirmDialog.ConfirmResult result)
    {
        if(result == ConfirmDialog.ConfirmResult.OK)
        {
            if(listener != null) {
                TrainingScreen.restartPending = true;
                listener.onAction(27);
            }
        }
    }
    private void onSpinnerClicked(View view)
    {
        // Prompts to add a list only when exactly one list exists; any other count does nothing.
        if(listStore.getLists().size() == 1) {
            ConfirmDialog dialog = new ConfirmDialog(menuContext);
            dialog.setPositiveText(Strings.getString(menuContext,"yes"));
            dialog.setNegativeText(Strings.getString(menuContext,"no"));
            dialog.setMessage(Strings.getString(menuContext,"addDBListMessage"));
            dialog.setResultListener(this::onAddListResult);
            dialog.show(this);
        }
    }
    /**
     * Copies the chosen list id and mode into the shared store, then recolours the button by the
     * same rule used when it was created.
     */
    private void applyFilter(IconButton btn, FilterState qp)
    {
        listStore.setListId(qp.getListId());
        listStore.setMode(qp.getMode());
        btn.setFontColor(listStore.getListId() == -1 && listStore.getMode() == 0
                ? Colors.neutral :Colors.accent());
    }

    private void onFilterClicked(IconButton btn, View view)
    {
        if(filterPopup == null)
        {
            filterPopup = new FilterPanel(menuContext,true, false);
            filterPopup.setFilterListener(qp->applyFilter(btn, qp));
        }
        // Each time the panel opens, it starts from a fresh FilterState with the store's current
        // values, so it reflects changes made elsewhere.
        filterPopup.show(this,
                new FilterState(listStore.getListId(),listStore.getMode()));
    }
    /**
     * Counts all matching items before the limit is set, then fetches at most 100. For example, a
     * count of 250 gives extra 150, so 100 entries plus a "...More 150 words..." row are shown. A
     * count of 100 or less gives extra of 0 or below and no summary row. The list id from the
     * filter is replaced by the selected dictionary's id.
     */
    private void onListClicked(View view)
    {
        FilterState qp = new FilterState(listStore.getListId(),listStore.getMode());
        qp.setListId(listStore.getSelected().getId());
        qp.setLanguage(Prefs.getLanguage());
        int extra = TrainingItemDatabase.getInstance(menuContext).countItems(qp);
        extra -= 100;
        // At most 100 words are listed; the remainder is shown as one summary entry
        qp.setLimit(100);
        ArrayList<TrainingEntry> entries =
                TrainingItemDatabase.getInstance(menuContext).queryItemList(qp);
        if(extra > 0)
        {
            TrainingEntry extraEntry = new TrainingEntry();
            extraEntry.setWord("...More " + extra + " words...");
            entries.add(extraEntry);
        }
        WordListMenu menu = new WordListMenu(menuContext);
        menu.show(this,entries);
    }
}
