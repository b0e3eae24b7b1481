/*
 * Lists the training words of the dictionary chosen in the toolbar spinner, split into unknown and
 * known words by two mode buttons. filterState holds the list id, the mode and the category.
 * Spinner selection, mode taps, filter panel changes and a return from the word-adding page all go
 * through refreshList, which requeries TrainingItemDatabase, updates the active button's count and
 * highlight, and reapplies any search text. The bottom bar toggles search, opens the word-adding
 * page or shows the filter panel. Tapping a word opens a lookup dialog or a detail dialog, and the
 * list icon or restartPending opens the reset dialog.
 */
package com.bratenix.dictionarylibrary.training;

import app.setup.FilterPanel;
import app.setup.FilterState;
import app.setup.SearchBar;

import lookup.DictionaryLookup;
import lookup.WordEntry;

import tiles.IconTile;

import symbols.Icon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.AdBannerScreen;

import dialogs.ConfirmDialog;

import com.bratenix.dictionarylibrary.controls.ResultDialog;

import common.Colors;
import common.Prefs;
import common.Strings;

public class TrainingScreen extends AdBannerScreen {
    /**
     * Checked once in the constructor and cleared there, so the reset dialog opens on one screen
     * build only.
     */
    public static boolean restartPending = false;

    // Components
    private final DictionarySpinner dictionarySpinner;
    private final LinearLayout filterBar;
    private final WordListView wordList;

    private SearchBar searchPanel;

    private FilterPanel filterPanel;

    // Event Listeners
    private final View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!(view instanceof ModeButton))
                return;

            ModeButton item = (ModeButton) view;

            // Tapping the mode that is already showing does nothing.
            if(item.known == wordList.isShowingKnown())
                return;

            // Mode 1 means known words and 0 unknown words; the same numbers are the child indexes
            // of the two buttons in filterBar, which refreshList relies on.
            filterState.setMode(item.known? 1: 0);

            refreshList();
        }
    };

    // Filter State
    private FilterState filterState;
    private WordDialog wordDialog;
    private ResultDialog resultDialog;

    public TrainingScreen(Activity activity) {
        super(activity, false, false, true);

        if(this.activity.getWindow() != null) {
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Filter state
        filterState = new FilterState(-1, 0);

        // Dictionary list spinner
        dictionarySpinner = new DictionarySpinner(appContext);
        dictionarySpinner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dictionarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Update
                refreshList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing to do
            }
        });
        // Clicking the spinner goes to onAddClicked.
        dictionarySpinner.setOnSpinnerClickListener(this::onAddClicked);

        getToolbarContent().addView(dictionarySpinner);

        // Main panel
        LinearLayout mainPanel = new LinearLayout(appContext);
        mainPanel.setOrientation(LinearLayout.VERTICAL);
        mainPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        getContentArea().addView(mainPanel);

        // Result filters
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        filterBar = new LinearLayout(appContext);
        filterBar.setOrientation(LinearLayout.HORIZONTAL);
        filterBar.setLayoutParams(layoutParams);
        // With weight sum 2 and each button weighted 1 at zero width, the two mode buttons split
        // the bar in half.
        filterBar.setWeightSum(2.0f);

        mainPanel.addView(filterBar);

        // First and second filter button
        View item1 = createModeButton(Icon.HeartEmpty, Strings.get(appContext, "unknowns"), false);
        // The unknown button must be added first and the known button second, so that child index
        // matches the mode number.
        View item2 = createModeButton(Icon.Heart, Strings.get(appContext, "knowns"), true);

        item1.setOnClickListener(modeClickListener);
        item2.setOnClickListener(modeClickListener);

        filterBar.addView(item1);
        filterBar.addView(item2);

        // Result list
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;

        // Entries in the source language are looked up by their word, and others by their meaning,
        // so the lookup always uses the source-to-target direction.
        wordList = new WordListView(appContext, new WordListItems.Listener() {
            @Override
            public void onWordTapped(TrainingEntry entry) {
                // Query entry (open in a dialog)
                String word;

                // Pick the word in the source language
                if(entry.getLanguageCode().equals(AdBannerScreen.getAdSettings().getSourceLanguage().getCode())) {
                    word = entry.getWord();
                } else {
                    word = entry.getMeaning();
                }

                // Look up the word
                WordEntry we = DictionaryLookup.findWord(appContext, word, AdBannerScreen.getAdSettings().getSourceLanguage(), AdBannerScreen.getAdSettings().getTargetLanguage());

                // The result dialog is created on the first found word and reused afterwards.
                if(we != null) {
                    // Create dialog
                    if(resultDialog == null) {
                        resultDialog = new ResultDialog(activity);
                    }

                    resultDialog.show(getRoot(), we);

                    // Show the training record
                    if(Prefs.isTrainingInfoEnabled()) {
                        // The training record is attached only when the training-info preference
                        // is on.
                        resultDialog.setRecord(
                                TrainingRecordDatabase.getInstance(appContext).getRecordByWordId(entry.getId())
                        );
                    }
                } else {
                    // Word was not found
                    ConfirmDialog.showMessage(getRoot(), "The word not found!", "");
                }
            }

            @Override
            public void onWordDetails(WordListItems.DetailItem detailItem) {
                // Show dialog
                if(wordDialog == null) {
                    // The detail dialog is also created once and reused.
                    wordDialog = new WordDialog(TrainingScreen.this.activity);
                }

                wordDialog.show(getRoot(), detailItem);
            }
        });
        wordList.setLayoutParams(layoutParams);

        mainPanel.addView(wordList);

        // Add toolbar items
        addToolbarIcon(Icon.ListBullet).setOnClickListener(view -> onListClicked(view));

        getBottomBar().addItem(Icon.Search, Strings.get(appContext, "search"), "search");
        getBottomBar().addItem(Icon.Plus, Strings.get(appContext, "adding"), "adding");
        getBottomBar().addItem(Icon.Filter, Strings.get(appContext, "filter"), "filter");

        // The action string passed here is the tag given to addItem, which onActionSelected
        // switches on.
        getBottomBar().setOnItemClickListener((icon, action) -> onActionSelected(icon, action));

        // Load dictionary list data
        dictionarySpinner.loadItems();

        // A pending reset request opens the reset dialog as soon as the screen is built.
        if(restartPending) {
            // Mark done
            restartPending = false;

            showResetDialog();
        }
    }

    /**
     * With no dictionary selected the list id is -1. The second argument to setItems tells the
     * list whether it is showing known words (mode 1).
     */
    private void refreshList() {
        // Query data (dictionary may have changed)
        DBListManager.ListItem dl = dictionarySpinner.getSelectedDBListItem();
        filterState.setListId(dl != null? dl.getId(): -1);

        wordList.setItems(
                TrainingItemDatabase.getInstance(appContext).queryItemList(filterState),
                filterState.getMode() == 1
        );

        // Mode -1 has no button, so the count update is skipped; modes 0 and 1 index the unknown
        // and known buttons directly.
        if(filterState.getMode() != -1) {
            // Update item of the list (if word list was changed before changing selection mode)
            ((ModeButton) filterBar.getChildAt(filterState.getMode())).setCount(wordList.getItemCount());
        }

        // Reapplies the highlight and any current search text to the new items.
        updateSelection();
    }

    private ModeButton createModeButton(Icon symbol, String text, boolean state) {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        // Zero width with weight 1 lets the parent's weight sum decide the width.
        layoutParams.width = 0;

        // Create the ModeButton
        ModeButton modeButton = new ModeButton(appContext, state);
        modeButton.setText(text);
        modeButton.setSymbol(symbol);
        modeButton.setLayoutParams(layoutParams);

        return modeButton;
    }

    // Event Handlers
    private void onConfirmResult(ConfirmDialog.ConfirmResult result) {
        // Only the OK result continues to the reset dialog; any other result closes without
        // action.
        if(result == ConfirmDialog.ConfirmResult.OK) {
            // Show the reset dialog
            showResetDialog();
        }
    }

    /**
     * Asks only when exactly one dictionary list exists; answering yes leads through
     * onConfirmResult to the reset dialog, and otherwise the click does nothing.
     */
    private void onAddClicked(View v) {
        // Check dictionary list count
        if(DBListManager.getInstance().getLists().size() == 1) {
            // Request for dictionary add
            ConfirmDialog dialog = new ConfirmDialog(appContext);
            dialog.setPositiveButtonText(Strings.get(appContext, "yes"));
            dialog.setNegativeButtonText(Strings.get(appContext, "no"));
            dialog.setMessage(Strings.get(appContext, "addDBListMessage"));

            dialog.setOnResultListener(this::onConfirmResult);
            dialog.show(getRoot());
        }
    }

    private void onListClicked(View v) {
        // Show reset dialog
        showResetDialog();
    }

    private void onFilterStateChanged(IconTile self, FilterState state) {
        // An equal state is ignored. Otherwise the panel's state replaces the current one, the
        // filter tile turns accent-coloured at alpha 180 while a category is set (default colour
        // for category -1), and the list is requeried.
        if(filterState.isSameAs(state))
            return;

        // Update
        filterState = state;

        // Update tag (important)
        self.setForeground(filterState.getCategory() == -1? self.getDefaultForeground(): Colors.withAlpha(180, Colors.getAccentColor()));

        // Update list
        refreshList();
    }

    private void onActionSelected(IconTile self, String tag) {
        switch (tag) {
            case "search":
                toggleSearch();
                break;
            case "adding": {
                // Start the word adding screen
                DBListManager.ListItem l = dictionarySpinner.getSelectedDBListItem();

                // The selected list id (-1 when none) is passed through a static field, and the
                // pageId extra picks the page opened in a new instance of this activity class.
                WordAddingScreen.selectedListId = l != null? l.getId(): -1;
                Intent intent = new Intent(appContext, activity.getClass());
                intent.putExtra("pageId", 21);

                activity.startActivity(intent);
                break;
            }
            case "filter": {
                // The panel is created once, and its listener keeps the tile passed in on that
                // first call.
                if (filterPanel == null) {
                    filterPanel = new FilterPanel(appContext);
                    filterPanel.setOnFilterChangedListener(state -> {
                        onFilterStateChanged(self, state);
                    });
                }
                filterPanel.show(getRoot(), filterState);
                break;
            }
        }
    }

    private void updateSearchSymbol(boolean visible) {
        // The search tile shows a cancel symbol while the search bar is visible and the search
        // symbol otherwise.
        IconTile searchIcon = getBottomBar().findItem("search");

        if(searchIcon != null)
            searchIcon.setSymbol(visible? Icon.Cancel: Icon.Search);
    }

    private void onResetDone(ResetDialog resetDialog, boolean isActionTaken) {
        // Returns when the dialog reports no action taken, and reloads the dictionaries only when
        // it reports changed data.
        if(!isActionTaken)
            return;

        if(resetDialog.isDataChanged()) {
            // Reload
            dictionarySpinner.loadItems();
        }

    }
    /**
     * Highlights the button whose known flag matches what the list is showing, then filters the
     * list by any non-empty search text.
     */
    private void updateSelection() {
        // Update filter mode bar
        for (int i = 0; i < filterBar.getChildCount(); i++) {
            if(filterBar.getChildAt(i) instanceof ModeButton)
                ((ModeButton)filterBar.getChildAt(i)).setIsSelected(((ModeButton)filterBar.getChildAt(i)).known == wordList.isShowingKnown());
        }

        // Has text
        if(searchPanel != null && !searchPanel.getText().isEmpty())
            wordList.filter(searchPanel.getText());
    }

    private void toggleSearch() {
        // The search bar is built on first use; its queries filter the list directly and its
        // visibility changes switch the bottom-bar symbol.
        if(searchPanel == null) {
            searchPanel = new SearchBar(appContext);
            searchPanel.setQueryListener(wordList::filter);
            searchPanel.setVisibilityListener(this::updateSearchSymbol);
        }

        // Hiding the bar also hides the keyboard; showing it places the bar in the toolbar and
        // focuses the input with the keyboard open.
        if(searchPanel.isShown()) {
            searchPanel.hide();

            hideKeyboard();
        } else {
            searchPanel.show(getToolbarContent());

            showKeyboardFor(searchPanel.getInput());
        }
    }

    // Dialogs
    private void showResetDialog() {
        // A new reset dialog is made each time; its close listener passes the action flag to
        // onResetDone.
        ResetDialog resetDialog = new ResetDialog(activity);
        resetDialog.show(getRoot());

        resetDialog.setOnClosedListener((action) -> onResetDone(resetDialog, action));
    }

    @Override
    public void onReady(boolean loaded) {
        super.onReady(loaded);

        // After the word-adding page changes a list, the flag is cleared and the filter goes back
        // to unknown words with no category before the list is requeried.
        if(WordAddingScreen.listChanged) {
            // Refresh data
            WordAddingScreen.listChanged = false;

            // Reset filter
            filterState.setMode(0);
            filterState.setCategory(-1);

            refreshList();
        }
    }

}
