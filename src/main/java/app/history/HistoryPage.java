/*
 * Shows the stored translation history as a list with a search bar and a multi-select delete mode.
 * One toolbar listener routes item keys to the search, selection, select-all and delete handlers.
 * selectionMode decides both which toolbar items exist and whether tapping a row checks it or
 * opens a detail dialog. Deleting reloads the whole history from historyStore into a new adapter
 * before selection mode ends. The search bar is created on first use and filters the list as its
 * text changes.
 */
package app.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.rewards.AdUnitHolder;
import app.search.SearchBar;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Strings;
import app.translate.TranslationEntry;
import app.ui.widget.Icon;
import app.toolbar.ToolbarItem;
import app.toolbar.ToolbarListener;
import app.ui.dialog.Dialog;
import app.ui.dialog.Expandable;
import app.ui.dialog.StateListener;

public class HistoryPage extends AdUnitHolder {
    private final HistoryListView historyList;
    /**
     * One dialog reused for every tapped entry; setEntry replaces its content before each show.
     */
    private final HistoryDetailDialog detailDialog;
    private final HistoryStore historyStore;
    private SearchBar searchPanel;
    /**
     * True while the list is in multiple-choice mode; only setSelectionMode changes it.
     */
    private boolean selectionMode = false;

    public HistoryPage(Activity activity) {
        super(activity, false, true);

        setBackgroundColor(ColorUtils.shade(AppSettings.getBackColor(), -.05f));

        historyStore = HistoryStore.getInstance(this.activity);
        detailDialog = new HistoryDetailDialog(activity);

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        historyList = new HistoryListView(this.activity);
        historyList.setLayoutParams(listParams);
        historyList.setFocusable(true);
        getContentLayout().addView(historyList);

        getToolbar().setColumnCount(4);
        getToolbar().addItem(Icon.ListBullet, Strings.get(this.activity, "selection"), "selection");
        getToolbar().addItem(Icon.Search, Strings.get(this.activity, "search"), "search");

        getToolbar().setListener(new ToolbarListener() {
            @Override
            public void onToolbarItemClick(ToolbarItem item, String value) {
                // Keys match those added in the constructor and in setSelectionMode; "selectAll"
                // and "delete" exist only in selection mode.
                switch (value) {
                    case "search":
                        toggleSearch();
                        break;
                    case "selection":
                        toggleSelectionMode();
                        break;
                    case "selectAll":
                        // Checks every adapter position, then updates the delete item.
                        for (int i = 0; i < historyList.getCount(); i++) {
                            historyList.setItemChecked(i, true);
                        }

                        updateDeleteButton(historyList.getChildCount());
                        break;
                    case "delete":
                        confirmDelete();
                        break;
                }
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectionMode) {
                    // The ListView has already toggled this row's check when the listener runs, so
                    // the count includes it.
                    updateDeleteButton(historyList.getCheckedItemCount());
                } else {
                    hideKeyboard();
                    // Rows hold TranslationEntry items from the adapter's current, possibly
                    // filtered, list.
                    detailDialog.setEntry((TranslationEntry) historyList.getAdapter().getItem(position));
                    detailDialog.show(getContentLayout());
                }
            }
        });

        // The initial load; confirmDelete repeats it to refresh after deleting.
        historyList.setHistories(historyStore.getAll());
    }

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
                    // The selected entries are read before setHistories replaces the adapter,
                    // because the checked positions refer to the old one.
                    historyStore.delete(historyList.getSelectedItems());

                    historyList.setHistories(historyStore.getAll());
                    // Ending selection mode afterwards passes the checkbox flag to the new adapter
                    // and restores the browse toolbar.
                    setSelectionMode(false);
                }
            }
        });

        dialog.show(getContentLayout());
    }

    /**
     * Creates the search bar and attaches its listeners only on the first call; later calls just
     * show or hide it.
     */
    private void toggleSearch() {
        if (searchPanel == null) {
            searchPanel = new SearchBar(activity);
            searchPanel.setSearchListener(new SearchBar.SearchListener() {
                @Override
                public void onSearchChanged(SearchBar sender, String text) {
                    historyList.filterBy(text);
                    // Filtering moves entries to other positions, so stale checks are dropped.
                    historyList.clearChoices();
                }
            });

            searchPanel.setStateListener(new StateListener() {
                @Override
                public void onStateChanged(Expandable sender, boolean expanded) {
                    // On collapse, by whatever route, the icon reverts, the full list comes back
                    // and the keyboard closes.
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

                        historyList.clearFilter();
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
     * Enables delete only for a non-zero count; outside selection mode the item is absent and
     * nothing happens.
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
        // No-op when the mode is unchanged, so the toolbar is not rebuilt needlessly.
        if (selectionMode == value) return;

        selectionMode = value;

        // Sets the adapter's static flag and redraws the rows with or without checkboxes.
        if (historyList.getAdapter() != null) {
            ((HistoryAdapter)historyList.getAdapter()).setSelectionMode(selectionMode);
        }

        // Cleared on both entry and exit so that no stale checks survive a mode change.
        historyList.clearChoices();

        if (value) {
            historyList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            getToolbar().clearItems();
            getToolbar().addItem(Icon.Delete, Strings.get(activity, "delete"), "delete");
            getToolbar().addItem(Icon.CheckBox, Strings.get(activity, "selectAll"), "selectAll");
            getToolbar().addItem(Icon.MenuBold, Strings.get(activity, "selection"), "selection");
            // The search icon keeps matching the panel's state across the rebuild.
            getToolbar().addItem(searchPanel != null && searchPanel.isExpanded()
                    ? Icon.Cancel : Icon.Search,
                    Strings.get(activity, "search"), "search");

            // Starts disabled until a row tap or select all checks something.
            getToolbar().findItem("delete").setEnabled(false);
        } else {
            historyList.setChoiceMode(ListView.CHOICE_MODE_NONE);

            getToolbar().clearItems();
            getToolbar().addItem(Icon.ListBullet, Strings.get(activity, "selection"), "selection");
            getToolbar().addItem(searchPanel != null && searchPanel.isExpanded()
                    ? Icon.Cancel : Icon.Search,
                    Strings.get(activity, "search"), "search");
        }
    }
}
