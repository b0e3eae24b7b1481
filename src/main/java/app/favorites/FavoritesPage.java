/*
 * Shows the saved favorites for the current source language as a list under a language bar, with a
 * toolbar that switches between a browse mode and a multi-select delete mode. Toolbar clicks
 * arrive as string keys in one listener, which routes them to the search, selection, direction,
 * sort, copy and delete handlers. The selectionMode flag sets the list's choice mode, the
 * adapter's checkbox visibility and which toolbar items exist. Paths that change the
 * from-language, flip sorting or delete entries reload the list from favoritesStore by that
 * language's code. Tapping an entry outside selection mode opens it in a card, translating it when
 * no stored result exists.
 */
package app.favorites;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.card.CardPanel;
import app.card.LanguageBar;
import app.language.Language;
import app.rewards.AdUnitHolder;
import app.search.SearchBar;
import app.search.ui.Result;
import app.search.ui.Translator;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Strings;
import app.ui.widget.Icon;
import app.toolbar.ToolbarItem;
import app.toolbar.ToolbarListener;
import app.ui.dialog.Dialog;
import app.ui.dialog.Expandable;
import app.ui.dialog.MessageUtils;
import app.ui.dialog.StateListener;

import java.util.ArrayList;

public class FavoritesPage extends AdUnitHolder {
    private final LanguageBar languageBar;
    private final FavoritesList favoritesList;
    private final FavoritesUtils favoritesStore;
    /**
     * Card for a tapped entry; created on the first open and reused for every later one.
     */
    private CardPanel wordDialog;
    /**
     * True while the list is in multiple-choice mode; only setSelectionMode changes it, and it
     * decides whether a row tap checks the row or opens the word.
     */
    private boolean selectionMode = false;
    /**
     * Null until the first search toggle, which is why the toolbar rebuild checks it before asking
     * whether it is expanded.
     */
    private SearchBar searchPanel;

    public FavoritesPage(Activity activity, Language fromLanguage, Language toLanguage) {
        super(activity, false, false);

        setBackgroundColor(ColorUtils.shade(AppSettings.getBackColor(), -.05f));

        favoritesStore = FavoritesUtils.getInstance(this.activity);

        RelativeLayout.LayoutParams langBoxParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        langBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);

        languageBar = new LanguageBar(this.activity);
        languageBar.setLayoutParams(langBoxParams);
        getTopLayout().addView(languageBar);

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        favoritesList = new FavoritesList(this.activity);
        favoritesList.setLayoutParams(listParams);
        favoritesList.setFocusable(true);
        getContentLayout().addView(favoritesList);

        getToolbar().setColumnCount(5);
        getToolbar().addItem(Icon.ListBullet, Strings.get(this.activity, "selection"), "selection");
        getToolbar().addItem(Icon.Switch, Strings.get(this.activity, "changeDirection"), "changeDirection");
        getToolbar().addItem(Icon.Search, Strings.get(this.activity, "search"), "search");

        getToolbar().addItemRight(Icon.Copy, "Copy All Favorites", "copyAll");
        // The icon reflects the stored sort setting at build time; the sort handler flips the
        // setting and the icon together.
        getToolbar().addItemRight(AppSettings.isSortFavs() ? Icon.CheckBox : Icon.CheckBoxEmpty,
                Strings.get(this.activity, "sortFavs"), "sort");

        getToolbar().setListener(new ToolbarListener() {
            @Override
            public void onToolbarItemClick(ToolbarItem item, String value) {
                // Values are the keys given to addItem and addItemRight here and in
                // setSelectionMode; "delete" and "selectAll" only exist while the selection-mode
                // toolbar is shown.
                switch (value) {
                    case "search":
                        toggleSearch();
                        break;
                    case "selectAll":
                        // Checks every adapter position, including rows scrolled out of view, then
                        // updates the delete item.
                        for (int i = 0; i < favoritesList.getCount(); i++) {
                            favoritesList.setItemChecked(i, true);
                        }

                        updateDeleteButton(favoritesList.getChildCount());
                        break;
                    case "sort":
                        // Flips the persisted setting, then redraws the icon from the new value
                        // and reloads the entries for the current from-language.
                        AppSettings.setSortFavs(!AppSettings.isSortFavs());
                        item.setSymbol(AppSettings.isSortFavs() ? Icon.CheckBox : Icon.CheckBoxEmpty);

                        favoritesList.setItems(favoritesStore.getEntries(languageBar.getFromLanguage().getLanguageCode()));
                        break;
                    case "copyAll":
                        // Disabled at once; this handler never enables it again, and only the
                        // direction listener below does.
                        item.setEnabled(false);

                        ArrayList<EntryMapper> items = favoritesStore
                                .getEntries(languageBar.getFromLanguage().getLanguageCode());
                        // A null and an empty result are both treated as unreadable; returning
                        // here leaves the item disabled.
                        if (items == null || items.size() == 0) {
                            Dialog.showMessage(getContentLayout(), "", "Favorites could not be read from the database.");
                            return;
                        }

                        StringBuilder exportString = new StringBuilder();
                        for (EntryMapper entryMapper : items) {
                            // One line per entry in the form "word|translation"; a translation not
                            // yet fetched is left empty.
                            exportString.append(entryMapper.getText())
                                    .append("|")
                                    .append(entryMapper.getTranslation() == null ? "" : entryMapper.getTranslation())
                                    .append("\n");
                        }

                        // getSystemService can return null, and then nothing is copied and no
                        // message is shown.
                        ClipboardManager clipManager = (ClipboardManager)context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipManager != null) {

                            // The clip label names the direction as the from and to codes joined
                            // by "|"; for example, codes "en" and "de" give "en|de".
                            String languages = languageBar.getFromLanguage().getLanguageCode() + "|"
                                    + languageBar.getToLanguage().getLanguageCode();

                            ClipData clip = ClipData.newPlainText(languages, exportString.toString());
                            clipManager.setPrimaryClip(clip);

                            MessageUtils.show(
                                    getContentLayout(),"All favorites copied to clipboard.", Icon.Copy);
                        }


                        break;
                    case "changeDirection":
                        // This handler only changes the bar; the list reload lives in the
                        // direction listener registered below.
                        languageBar.swapDirection();
                        break;
                    case "selection":
                        toggleSelectionMode();
                        break;
                    case "delete":
                        confirmDelete();
                        break;
                }
            }
        });

        favoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView updates the row's check state before
                // calling this listener, so the count already includes this tap.
                if (selectionMode) {
                    updateDeleteButton(favoritesList.getCheckedItemCount());
                } else {
                    hideKeyboard();
                    openWord((EntryMapper) favoritesList.getAdapter().getItem(position));
                }
            }
        });

        languageBar.setDirectionChangedListener(new LanguageBar.DirectionListener() {
            @Override
            public void onDirectionChanged(Language from, Language to) {
                // Leaves selection mode first so that checks made on the old language's rows do
                // not carry over; setSelectionMode also clears the choices.
                setSelectionMode(false);
                favoritesList.setItems(
                        favoritesStore.getEntries(languageBar.getFromLanguage().getLanguageCode()));

                // Re-enables copy all, which its own handler disables on each press.
                ToolbarItem toolbarItem = getToolbar().findItem("copyAll");
                if (toolbarItem != null) {
                    toolbarItem.setEnabled(true);
                }
            }
        });

        // Applied last, after the direction listener above is attached.
        languageBar.setLanguages(fromLanguage, toLanguage);
    }

    /**
     * Asks for confirmation; only the OK button deletes, and any other button changes nothing
     * here.
     */
    private void confirmDelete() {
        Dialog dialog = new Dialog(activity);
        dialog.setMessage(Strings.get(activity, "favsClearMessage"));
        dialog.setTitle(Strings.get(activity, "areYouSure"));
        dialog.setPositiveButton(Strings.get(activity, "yes"));
        dialog.setNegativeButton(Strings.get(activity, "no"));

        dialog.setListener(new Dialog.DialogListener() {
            @Override
            public void onButtonClick(Dialog dialog, Dialog.DialogButton button) {
                if (button == Dialog.DialogButton.OK) {
                    // The list is reloaded from the store rather than edited locally, and
                    // selection mode then ends, which clears the choices and restores the browse
                    // toolbar.
                    favoritesStore.delete(favoritesList.getCheckedItems());

                    favoritesList.setItems(
                            favoritesStore.getEntries(languageBar.getFromLanguage().getLanguageCode()));
                    setSelectionMode(false);
                }
            }
        });

        dialog.show(getContentLayout());
    }

    /**
     * Creates the search bar and wires its listeners only once; later calls just show or hide it.
     */
    private void toggleSearch() {
        if (searchPanel == null) {
            searchPanel = new SearchBar(activity);
            searchPanel.setSearchListener(new SearchBar.SearchListener() {
                @Override
                public void onSearchChanged(SearchBar sender, String text) {
                    // Filtering changes which entry sits at each position, so the checked
                    // positions are cleared to keep them from pointing at other rows.
                    favoritesList.filter(text);
                    favoritesList.clearChoices();
                }
            });

            searchPanel.setStateListener(new StateListener() {
                @Override
                public void onStateChanged(Expandable sender, boolean expanded) {
                    // The icon follows the bar's own state rather than this toggle, so collapsing
                    // by any route restores the search icon, drops the filter and hides the
                    // keyboard.
                    if (expanded) {
                        ToolbarItem toolbarItem = getToolbar().findItem("search");
                        if (toolbarItem != null) {
                            toolbarItem.setSymbol(Icon.Cancel);
                        }

                        showKeyboard(searchPanel.getInput());
                    } else {
                        ToolbarItem toolbarItem = getToolbar().findItem("search");
                        if (toolbarItem != null) {
                            toolbarItem.setSymbol(Icon.Search);
                        }

                        favoritesList.clearFilter();
                        hideKeyboard();
                    }
                }
            });
        }

        if (searchPanel.isExpanded()) {
            searchPanel.hide();
        } else {
            searchPanel.show(getTopLayout());
        }
    }

    /**
     * Enables delete when at least one item is checked; outside selection mode the item is absent
     * and nothing happens.
     */
    private void updateDeleteButton(int itemCount) {
        ToolbarItem toolbarItem = getToolbar().findItem("delete");
        if (toolbarItem != null) {
            toolbarItem.setEnabled(itemCount != 0);
        }
    }

    private void toggleSelectionMode() {
        setSelectionMode(!selectionMode);
    }

    private void setSelectionMode(boolean value) {
        // No-op when the mode is unchanged, so repeated calls neither rebuild the toolbar nor
        // clear the choices.
        if (selectionMode == value) return;

        selectionMode = value;

        // The adapter is null before any items are set; otherwise its rows show or hide checkboxes
        // to match the mode.
        if (favoritesList.getAdapter() != null) {
            ((FavoritesAdapter)favoritesList.getAdapter()).setCheckboxVisible(selectionMode);
        }

        // Cleared on both entry and exit so that no stale checks survive a mode change.
        favoritesList.clearChoices();

        if (value) {
            favoritesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            getToolbar().clearItems();
            getToolbar().addItem(Icon.Delete, Strings.get(activity, "delete"), "delete");
            getToolbar().addItem(Icon.CheckBox, Strings.get(activity, "selectAll"), "selectAll");
            getToolbar().addItem(Icon.MenuBold, Strings.get(activity, "selection"), "selection");
            getToolbar().addItem(Icon.Switch, Strings.get(activity, "changeDirection"), "changeDirection");
            // The search icon reflects whether the bar is open, so the rebuilt toolbar stays
            // consistent with the panel.
            getToolbar().addItem(
                    searchPanel != null && searchPanel.isExpanded() ? Icon.Cancel : Icon.Search,
                    Strings.get(activity, "search"), "search");

            // Delete starts disabled; row taps and select all enable it once something is checked.
            getToolbar().findItem("delete").setEnabled(false);
        } else {
            favoritesList.setChoiceMode(ListView.CHOICE_MODE_NONE);

            getToolbar().clearItems();
            getToolbar().addItem(Icon.ListBullet, Strings.get(activity, "selection"), "selection");
            getToolbar().addItem(Icon.Switch, Strings.get(activity, "changeDirection"), "changeDirection");
            getToolbar().addItem(
                    searchPanel != null && searchPanel.isExpanded() ? Icon.Cancel : Icon.Search,
                    Strings.get(activity, "search"), "search");
        }
    }

    private void openWord(EntryMapper item) {
        if (item == null) return;

        if (wordDialog == null) {
            wordDialog = new CardPanel(context);
        }

        // Looks for a stored result first, using the languages saved with the entry rather than
        // the bar's current ones, and translates afresh only when none is stored.
        Result result = Translator.findStored(activity, item.getText(),
                Language.parse(item.getFromLanguage()), Language.parse(item.getToLanguage()));

        if (result == null) {
            result = Translator.translate(
                    activity, item.getText(), Language.parse(item.getFromLanguage()), Language.parse(item.getToLanguage()));
        }

        // If neither lookup returns a result, no card is shown.
        if (result != null) {
            result.recordView();
            wordDialog.setResult(result);

            wordDialog.show(getContentLayout());
        }

        // Stores the translation on the entry the first time it is resolved, so copy all can later
        // export it without a lookup.
        if (item.getTranslation() == null && result != null) {
            item.setTranslation(EntryMapper.translationOf(result));
            favoritesStore.update(item);
        }
    }
}
