/*
 * Shows the saved favorites for one language direction in a dialog, with a language bar at the
 * top, a list in the content area and a toolbar. In normal mode, tapping an entry opens its
 * translation in a card panel. Selection mode turns on multiple choice and swaps the toolbar for
 * delete and select-all actions. Changing direction leaves selection mode and reloads the list
 * from the store by source language code, and an optional search bar filters the list as the user
 * types. setSelectionMode keeps the selecting flag, the list's choice mode, the adapter's checkbox
 * flag and the toolbar contents in step.
 */
package app.favorites;

import android.app.Activity;
import android.view.View;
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
import app.ui.dialog.StateListener;

public class FavoritesDialog extends AdUnitHolder {
    /**
     * True while multiple choice is on; changed only through setSelectionMode.
     */
    private boolean selecting = false;
    private SearchBar searchBar;
    private CardPanel translationPanel;
    private final FavoritesList list;
    private final LanguageBar languagePicker;
    /**
     * Store of saved entries; the list is reloaded from it after every direction change and every
     * deletion.
     */
    private final FavoritesStore history;

    public FavoritesDialog(Activity context, Language from, Language to) {
        super(context, false, true);
        setBackgroundColor(ColorUtils.shade(AppSettings.getBackColor(), -0.05f));
        history = FavoritesStore.getInstance(activity);

        RelativeLayout.LayoutParams languagePickerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        languagePickerParams.addRule(RelativeLayout.CENTER_VERTICAL);

        languagePicker = new LanguageBar(activity);
        languagePicker.setLayoutParams(languagePickerParams);

        getTopLayout().addView(languagePicker);

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        list = new FavoritesList(activity);
        list.setLayoutParams(listParams);
        list.setFocusable(true);

        getContentLayout().addView(list);

        // Five columns fit the selection-mode toolbar, which has five items; normal mode uses
        // three.
        getToolbar().setColumnCount(5);

        // This starting set must match the one that setSelectionMode(false) builds, because that
        // call returns early while selecting is already false.
        getToolbar().addItem(Icon.ListBullet, Strings.get(activity, "selection"), "selection");
        getToolbar().addItem(Icon.Switch, Strings.get(activity, "changeDirection"), "changeDirection");
        getToolbar().addItem(Icon.Search, Strings.get(activity, "search"), "search");

        getToolbar().setListener(new ToolbarListener() {
            @Override
            public void onToolbarItemClick(ToolbarItem clicked, String tag) {
                // The delete and selectAll tags exist only while the selection-mode toolbar is
                // shown.
                switch (tag) {
                    case "delete":
                        confirmClear();
                        break;
                    case "selection":
                        toggleSelectionMode();
                        break;
                    case "selectAll":
                        // Checks every position in the adapter, including rows scrolled out of
                        // view, then refreshes the delete button.
                        for (int i = 0; i < list.getCount(); i++) {
                            list.setItemChecked(i, true);
                        }
                        updateDeleteButton(list.getChildCount());
                        break;
                    case "changeDirection":
                        languagePicker.swapDirection();
                        break;
                    case "search":
                        toggleSearch();
                        break;
                }
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode, ListView updates the row's checked state before calling
                // this listener, so the count already includes the tap. For example, unchecking
                // the only checked row gives 0 and disables delete.
                if(selecting) {
                    updateDeleteButton(list.getCheckedItemCount());
                } else {
                    hideKeyboard();
                    // The item comes from the adapter, so the position refers to the filtered rows
                    // while a search is active.
                    openTranslation((EntryMapper) list.getAdapter().getItem(position));
                }
            }
        });

        languagePicker.setDirectionChangedListener(new LanguageBar.DirectionListener() {
            @Override
            public void onDirectionChanged(Language from, Language to) {
                // Selection is dropped before reloading because checked positions refer to the old
                // list.
                setSelectionMode(false);
                list.setItems(history.loadFor(languagePicker.getFromLanguage().getLanguageCode()));
            }
        });

        // Runs after the direction listener is registered; in this class the list is filled only
        // by that listener and by confirmClear.
        languagePicker.setLanguages(from, to);
    }

    private void confirmClear() {
        Dialog confirm = new Dialog(activity);
        confirm.setTitle(Strings.get(activity, "favsClearMessage"));
        confirm.setMessage(Strings.get(activity, "areYouSure"));
        confirm.setPositiveButton(Strings.get(activity, "yes"));
        confirm.setNegativeButton(Strings.get(activity, "no"));
        confirm.setListener(new Dialog.DialogListener() {
            @Override
            public void onButtonClick(Dialog clicked, Dialog.DialogButton button) {
                if(button == Dialog.DialogButton.OK) {
                    // getCheckedItems maps checked positions to entries, so this must run before
                    // setItems replaces the adapter.
                    history.remove(list.getCheckedItems());
                    list.setItems(history.loadFor(languagePicker.getFromLanguage().getLanguageCode()));
                    // Comes after setItems: the new adapter reads the still-multiple choice mode
                    // and shows checkboxes, and leaving selection mode then hides them and
                    // restores the normal toolbar.
                    setSelectionMode(false);
                }
            }
        });
        confirm.show(getContentLayout());
    }

    private void toggleSearch() {
        // The bar and its listeners are created once and reused on later toggles.
        if (searchBar == null) {
            searchBar = new SearchBar(activity);
            searchBar.setSearchListener(new SearchBar.SearchListener() {
                @Override
                public void onSearchChanged(SearchBar source, String search) {
                    list.filter(search);
                    // Filtering moves entries to new positions, so any checked positions would
                    // point at other entries.
                    list.clearChoices();
                }
            });
            searchBar.setStateListener(new StateListener() {
                @Override
                public void onStateChanged(Expandable source, boolean expanded) {
                    if (expanded) {
                        // The search item switches to a cancel glyph, so the same button closes
                        // the bar.
                        ToolbarItem searchItem = getToolbar().findItem("search");
                        if(searchItem != null) {
                            searchItem.setSymbol(Icon.Cancel);
                        }
                        showKeyboard(searchBar.getInput());
                    } else {
                        ToolbarItem searchItem = getToolbar().findItem("search");
                        if(searchItem != null) {
                            searchItem.setSymbol(Icon.Search);
                        }
                        // Closing the search restores the full list and hides the
                        // keyboard.
                        list.clearFilter();
                        hideKeyboard();
                    }
                }
            });
        }
        if(searchBar.isExpanded()) {
            searchBar.hide();
        } else {
            searchBar.show(getTopLayout());
        }
    }

    /**
     * When no delete item is found, as with the normal-mode toolbar, nothing changes.
     */
    private void updateDeleteButton(int checkedItems) {
        ToolbarItem delete = getToolbar().findItem("delete");
        if(delete != null) {
            delete.setEnabled(checkedItems != 0);
        }
    }

    private void toggleSelectionMode() {
        setSelectionMode(!selecting);
    }

    private void setSelectionMode(boolean enabled) {
        // Returning early when nothing changes avoids clearing the choices and rebuilding the
        // toolbar for no reason.
        if(selecting == enabled) {
            return;
        }
        selecting = enabled;
        if(list.getAdapter() != null) {
            ((FavoritesAdapter) list.getAdapter()).setCheckboxVisible(selecting);
        }
        // Checks are cleared on both transitions, so entering or leaving selection starts with
        // nothing checked.
        list.clearChoices();
        if(enabled) {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            getToolbar().clearItems();
            getToolbar().addItem(Icon.Delete, Strings.get(activity, "delete"), "delete");
            getToolbar().addItem(Icon.CheckBox, Strings.get(activity, "selectAll"), "selectAll");
            getToolbar().addItem(Icon.MenuBold, Strings.get(activity, "selection"), "selection");
            getToolbar().addItem(Icon.Switch, Strings.get(activity, "changeDirection"), "changeDirection");
            // The search icon follows the bar's current state, because the rebuilt toolbar loses
            // the symbol that the search state listener set.
            getToolbar().addItem((searchBar != null && searchBar.isExpanded()) ? Icon.Cancel : Icon.Search,Strings.get(activity, "search"), "search");
            // Delete starts disabled because nothing is checked yet; row taps and select all
            // enable it.
            getToolbar().findItem("delete").setEnabled(false);
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_NONE);
            getToolbar().clearItems();
            getToolbar().addItem(Icon.ListBullet, Strings.get(activity, "selection"), "selection");
            getToolbar().addItem(Icon.Switch, Strings.get(activity, "changeDirection"), "changeDirection");
            getToolbar().addItem((searchBar != null && searchBar.isExpanded()) ? Icon.Cancel : Icon.Search,Strings.get(activity, "search"), "search");
        }
    }

    private void openTranslation(EntryMapper entry) {
        if(entry == null) {
            return;
        }
        // The panel is created on first use and reused afterwards.
        if(translationPanel == null) {
            translationPanel = new CardPanel(context);
        }

        // A stored result is preferred; Translator.translate is tried only when none is found.
        Result result = Translator.findStored(
                activity,
                entry.getText(),
                Language.parse(entry.getFromLanguage()),
                Language.parse(entry.getToLanguage())
        );

        if(result == null) {
            result = Translator.translate(
                    activity,
                    entry.getText(),
                    Language.parse(entry.getFromLanguage()),
                    Language.parse(entry.getToLanguage())
            );
        }

        // The panel is shown only when some result was found.
        if(result != null) {
            result.recordView();
            translationPanel.setResult(result);
            translationPanel.show(getContentLayout());
        }

        // An entry saved without a translation gets one from the result and is saved again, so its
        // row can show the translation the next time the list loads.
        if(entry.getTranslation() == null && result != null) {
            entry.setTranslation(EntryMapper.translationOf(result));
            history.save(entry);
        }
    }
}
