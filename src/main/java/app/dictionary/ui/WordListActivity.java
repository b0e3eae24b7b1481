/*
 * Builds a word-list screen inside a host activity. The header holds a search toggle, a button
 * that cycles through the WordLists and an add button; below come two tabs for unmemorized (mode
 * 0) and memorized (mode 1) words and a WordListView that shows words loaded from WordStore. The
 * selector's tag holds the index of the shown list, and wordListView.getMode() holds the active
 * tab. Both click handlers read these values to choose what to pass to getWords(listId, flag).
 * After each reload the handlers update a tab count and call refreshTabs, which re-highlights the
 * active tab and re-applies any search text.
 */
package app.dictionary.ui;

import android.view.ViewGroup;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.dialog.Dialog;
import app.rewards.AdUnitHolder;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;
import app.search.SearchBar;

public class WordListActivity extends AdUnitHolder {

    private final WordListView wordListView;
    private final ColorButton listSelector;
    private final SearchBar searchBox;
    private final LinearLayout tabRow;
    /**
     * Every getWords call on this screen goes through this instance, using list ids taken from
     * WordLists.
     */
    private final WordStore wordStore;

    public WordListActivity(Activity activity) {
        super(activity, false, false);
        setBackgroundColor(ColorUtils.shade(AppSettings.getBackColor(), -0.05f));

        // The toolbar is hidden, and the add button is placed in the header layout further down.
        getToolbar().setVisibility(View.GONE);


        // The window is checked for null before the soft keyboard is set to start hidden.
        if (this.activity.getWindow() != null) {
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        wordStore = WordStore.getInstance(context);

        LinearLayout headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.HORIZONTAL);
        headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a weight sum of 1 and the search container weighted 1, the container takes all the
        // width left beside the fixed 45 dp search button.
        headerContainer.setWeightSum(1);
        getTopLayout().addView(headerContainer);

        LinearLayout.LayoutParams searchContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchContainerParams.weight = 1;
        final RelativeLayout searchContainer = new RelativeLayout(context);
        searchContainer.setLayoutParams(searchContainerParams);
        headerContainer.addView(searchContainer);

        searchBox = new SearchBar(context);
        // The listener uses wordListView, which is assigned later in this constructor. This is
        // fine because the listener only runs on user input, after construction has finished.
        searchBox.setSearchListener(new SearchBar.SearchListener() {
            @Override
            public void onSearchChanged(SearchBar searchBar, String query) {
                wordListView.filter(query);
            }
        });

        IconFont searchButton = new IconFont(context);
        searchButton.setSymbol(Icon.Search);
        searchButton.setSize(Dimens.dp(context, 45));
        searchButton.setForeground(Color.WHITE);
        searchButton.setBackground(Color.TRANSPARENT);
        searchButton.setPressedForeground(Color.WHITE);
        // The pressed background is near-white at alpha 51 of 255, about 20 percent opaque.
        searchButton.setPressedBackground(Color.argb(51,251,251,251));
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same button opens and closes the search bar, which is shown inside the
                // container that also holds the list selector.
                if (searchBox.isExpanded()) {
                    searchBox.hide();
                } else {
                    searchBox.show(searchContainer);
                }
            }
        });
        headerContainer.addView(searchButton);


        RelativeLayout.LayoutParams listSelectorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listSelectorParams.addRule(RelativeLayout.CENTER_VERTICAL);
        listSelectorParams.setMargins(Dimens.dp(context, 5), 0, Dimens.dp(context, 5), 0);//l,t,r,b


        listSelector = new ColorButton(context);
        listSelector.setLayoutParams(listSelectorParams);
        listSelector.setMinimumHeight(Dimens.dp(context, 45));
        // The tag is an index into WordLists.getLists(), stored as an Integer and read back with
        // toString and parseInt. Index 0 is the list shown at start.
        listSelector.setText(WordLists.getInstance().getLists().get(0).getName());
        listSelector.setTag(0);
        listSelector.setSymbol(Icon.List);
        listSelector.setBackColor(Color.WHITE);
        listSelector.setFontColor(AppSettings.getThemeColor());
        searchContainer.addView(listSelector);

        listSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single list, tapping does not cycle. Instead, a dialog asks whether to
                // add one, and choosing OK runs the add-word listener with the selector as its
                // view.
                if (WordLists.getInstance().getLists().size() == 1) { // if there is no list, create an initial one.
                    Dialog dialog = new Dialog(context);
                    dialog.setPositiveButton(Strings.get(context, "yes"));
                    dialog.setNegativeButton(Strings.get(context, "no"));
                    dialog.setMessage(Strings.get(context, "addDBListMessage"));
                    dialog.setListener(new Dialog.DialogListener() {
                        @Override
                        public void onButtonClick(Dialog source, Dialog.DialogButton clickedButton) {
                            if (clickedButton == Dialog.DialogButton.OK) {
                                addWordClickListener.onClick(listSelector);
                            }
                        }
                    });
                    dialog.show(getContentLayout());

                    // if this is default list, no need for any action from here.
                    if (Integer.parseInt(listSelector.getTag().toString()) == 0)
                        return;


                    // Reached only when a single list exists but the tag points elsewhere. The
                    // selector and the view are reset to index 0 and id 0. The early return above
                    // skips the tab-count updates at the end.
                    listSelector.setText(WordLists.getInstance().getLists().get(0).getName());
                    listSelector.setTag(0);
                    wordListView.setWords(
                            wordStore.getWords(0, false),
                            0
                    );
                } else {
                    // Cycles forward through the lists. With three lists, tag 2 gives 3, which is
                    // out of range and wraps to 0, so the first list follows the last.
                    int selectedIndex = Integer.parseInt(listSelector.getTag().toString()) + 1;

                    if (selectedIndex >= WordLists.getInstance().getLists().size()) {
                        // wrap around to the default list.
                        selectedIndex = 0;
                    }

                    listSelector.setTag(selectedIndex);

                    WordLists.WordList selectedList = WordLists.getInstance().getLists().get(selectedIndex);
                    // A null entry at the chosen index shows "Default List" and loads words for id
                    // 0.
                    listSelector.setText(selectedList != null ? selectedList.getName() : "Default List");

                    // Every list switch lands on mode 0, the unmemorized tab, which is why the tab
                    // counts are set again below.
                    wordListView.setWords(
                            wordStore.getWords(selectedList != null ? selectedList.getId() : 0, false),
                            0
                    );
                }

                ((CategoryTab) tabRow.getChildAt(0)).setCount(wordListView.getCount());
                // The list is looked up again from the tag because either branch may have changed
                // it. Tab 1 gets the size of the memorized-flag query for that list, while tab 0
                // takes its count from the view just loaded in mode 0.
                WordLists.WordList shownList = WordLists.getInstance().getLists().get(Integer.parseInt(listSelector.getTag().toString()));
                ((CategoryTab) tabRow.getChildAt(1)).setCount(wordStore.getWords(shownList != null ? shownList.getId() : 0, true).size());

                // Highlights tab 0, since the view is now in mode 0, and applies any search text
                // to the new words.
                refreshTabs();
            }
        });


        RelativeLayout.LayoutParams lytList = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        // A vertical column with the tab row on top and the word list below it.
        listContainer.setLayoutParams(lytList);
        getContentLayout().addView(listContainer);

        LinearLayout.LayoutParams lytCats = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setLayoutParams(lytCats);
        // A weight sum of 2, with each tab at weight 1 and width 0 (see createTab), splits the row
        // into equal halves.
        tabRow.setWeightSum(2);
        listContainer.addView(tabRow);

        // Tab tags 0 and 1 match the modes passed to setWords, which is how the tab handler and
        // refreshTabs pair a tab with the view's mode.
        CategoryTab unmemorizedTab = createTab(Icon.HeartLine, "Unmemorized", 0);
        CategoryTab memorizedTab = createTab(Icon.Heart, "Memorized", 1);

        unmemorizedTab.setOnClickListener(filterClickListener);

        memorizedTab.setOnClickListener(filterClickListener);

        tabRow.addView(unmemorizedTab);
        tabRow.addView(memorizedTab);

        LinearLayout.LayoutParams lytBody = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the list take all the height below the tab row.
        lytBody.weight = 1;
        wordListView = new WordListView(context);
        wordListView.setLayoutParams(lytBody);
        listContainer.addView(wordListView);

        IconFont addWordButton = new IconFont(context);
        addWordButton.setSymbol(Icon.Plus);
        addWordButton.setSize(Dimens.dp(context, 45));
        addWordButton.setForeground(Color.WHITE);
        addWordButton.setBackground(Color.TRANSPARENT);
        addWordButton.setPressedForeground(Color.WHITE);
        addWordButton.setPressedBackground(Color.argb(51,251,251,251));
        addWordButton.setOnClickListener(addWordClickListener);
        getHeaderLayout().addView(addWordButton);


        // The initial load gets words for id 0 with the flag false in mode 0, the same id the
        // handlers fall back to when no list is found.
        wordListView.setWords(
                wordStore.getWords(0, false),
                0
        );

        // Only the unmemorized tab gets a count here. The memorized count is first set when that
        // tab is tapped or the list is switched.
        unmemorizedTab.setCount(wordListView.getCount());

        refreshTabs();
    }

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * this listener and addWordClickListener already exist when the constructor attaches them. The
     * tapped tab's tag, 0 or 1, is the mode to load.
     */
    private final View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the tab that is already active does nothing, so the view is not reloaded for
            // an unchanged mode.
            if ((Integer) v.getTag() == wordListView.getMode()) {
                return;
            }

            WordLists.WordList selectedList = null;

            // The tag is checked against the current list count. If it is out of range or the
            // entry is null, the selector falls back to index 0 and words load for id 0.
            int selectedIndex = Integer.parseInt(listSelector.getTag().toString());
            if(selectedIndex >= 0 && selectedIndex < WordLists.getInstance().getLists().size()) {
                selectedList = WordLists.getInstance().getLists().get(selectedIndex);
            }

            if (selectedList == null) {
                listSelector.setTag(0);
                listSelector.setText(WordLists.getInstance().getLists().get(0).getName());
            }

            // The flag passed to getWords is false for tab 0 and true for tab 1. Only the tapped
            // tab's count is then refreshed, from the view's size after the reload.
            switch ((Integer) v.getTag()) {
                case 0:
                    wordListView.setWords(
                            wordStore.getWords(selectedList != null ? selectedList.getId() : 0, false),
                            (Integer)v.getTag()
                    );
                    break;
                case 1:
                    wordListView.setWords(
                            wordStore.getWords(selectedList != null ? selectedList.getId() : 0, true),
                            (Integer)v.getTag()
                    );
                    break;
            }

            ((CategoryTab) v).setCount(wordListView.getCount());

            // Highlights the tapped tab and applies any search text to the reloaded words.
            refreshTabs();
        }
    };

    private final View.OnClickListener addWordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Starts a new instance of the host activity's own class with the extra pageId set to
            // 21. This screen does not add words itself.
            Intent intent = new Intent(context, activity.getClass());
            intent.putExtra("pageId", 21);
            activity.startActivity(intent);
        }
    };

    /**
     * A tab is highlighted exactly when its tag equals the view's current mode.
     */
    private void refreshTabs() {
        for (int i = 0; i < tabRow.getChildCount(); ++i) {
            if (tabRow.getChildAt(i) instanceof CategoryTab) {
                ((CategoryTab) tabRow.getChildAt(i)).highlight((Integer)tabRow.getChildAt(i).getTag() == wordListView.getMode());
            }
        }

        // Runs after every reload, so a non-empty query stays applied to the newly set words. An
        // empty query leaves the list unfiltered.
        if (!searchBox.getText().isEmpty()) {
            wordListView.filter(searchBox.getText());
        }
    }

    /**
     * Width 0 with weight 1 gives each tab an equal share of the row's weight sum instead of
     * sizing it to its text.
     */
    private CategoryTab createTab(Icon icon, String name, int tabTag) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.width = 0;

        CategoryTab tab = new CategoryTab(context);
        tab.setTitle(name);
        tab.setTag(tabTag);
        tab.setSymbol(icon);
        tab.setLayoutParams(lp);

        return tab;
    }

    /**
     * A tab showing an icon glyph, a title and a small dimmed count in one row, on a theme-colored
     * background.
     */
    private class CategoryTab extends RelativeLayout {

        private final TextView symbolView;
        private final TextView titleView;
        private final TextView countView;

        public CategoryTab(Context context) {
            super(context);

            setClickable(true);
            setBackgroundColor(AppSettings.getThemeColor());

            int mrg = Dimens.dp(context, 5);
            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(0, mrg, 0, mrg);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(rowParams);
            addView(row);

            LinearLayout.LayoutParams symbolParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            symbolParams.setMargins(mrg, 0, mrg, 0);
            symbolParams.gravity = Gravity.CENTER_VERTICAL;

            symbolView = new TextView(context);
            // The icon font typeface makes the glyph text set by setSymbol render as an icon.
            symbolView.setTypeface(IconFont.getTypeface(context));
            symbolView.setTextSize(19);
            symbolView.setTextColor(Color.WHITE);
            symbolView.setLayoutParams(symbolParams);
            row.addView(symbolView);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_VERTICAL;

            titleView = new TextView(context);
            titleView.setTextSize(16);
            titleView.setTextColor(Color.WHITE);
            titleView.setSingleLine(true);
            titleView.setLayoutParams(textParams);
            row.addView(titleView);

            countView = new TextView(context);
            countView.setTextSize(11);
            countView.setTextColor(Color.argb(150, 230, 230, 230));
            countView.setSingleLine(true);
            countView.setLayoutParams(textParams);
            row.addView(countView);
        }

        void setCount(int count) {
            // Shown in parentheses after the title, so 12 becomes "(12)".
            countView.setText("(" + count + ")");
        }

        void highlight(boolean active) {
            // An active tab uses the full theme color with white text. An inactive one uses a
            // darker shade (-0.2) with the same dim gray as the count.
            if (active) {
                setBackgroundColor(AppSettings.getThemeColor());
                symbolView.setTextColor(Color.WHITE);
                titleView.setTextColor(Color.WHITE);
            }
            else {
                setBackgroundColor(ColorUtils.shade(AppSettings.getThemeColor(), -0.2f));
                symbolView.setTextColor(Color.argb(150, 230, 230, 230));
                titleView.setTextColor(Color.argb(150, 230, 230, 230));
            }
        }

        void setSymbol(Icon icon) {
            this.symbolView.setText(icon.glyph);
        }

        void setTitle(String title) {
            this.titleView.setText(title);
        }
    }
}
