/*
 * Builds the dictionary screen: a language bar in the top area, a result list filling the content
 * area, and toolbar buttons that toggle search and swap the translation direction. Each direction
 * change loads entries on a background task and hands them to the list, reapplying any open search
 * query. The busy flag blocks the toolbar and further direction changes until that load returns.
 * The search bar is created on first use, filters the list as its text changes, and restores the
 * full list when closed. Favorite and word actions from result cards arrive through the static
 * listener on SearchResultView.
 */
package app.search2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.card.LanguageBar;
import app.favorites.EntryMapper;
import app.favorites.FavoritesUtils;
import app.language.Language;
import app.language.LanguageUtils;
import app.rewards.AdUnitHolder;
import app.search.SearchBar;
import app.search.ui.Translator;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Strings;
import app.ui.widget.Icon;
import app.toolbar.ToolbarItem;
import app.toolbar.ToolbarListener;
import app.tasks.BackgroundTask;
import app.ui.dialog.MessageUtils;
import app.ui.dialog.Expandable;
import app.ui.dialog.StateListener;

import java.util.ArrayList;

public class DictionaryPanel extends AdUnitHolder {
    private final LanguageBar languageBar;
    private final ResultListView resultList;

    private SearchBar searchPanel;
    /**
     * Set while a translation load is running and read by the toolbar and direction handlers.
     */
    private boolean busy = false;

    public DictionaryPanel(Activity owner, Language from, Language target) {
        super(owner, false, false);

        setBackgroundColor(ColorUtils.shade(AppSettings.getBackColor(), -0.05f));

        final RelativeLayout.LayoutParams barLp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barLp.addRule(RelativeLayout.CENTER_VERTICAL);

        languageBar = new LanguageBar(activity);
        languageBar.setLayoutParams(barLp);
        getTopLayout().addView(languageBar);

        final RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        resultList = new ResultListView(activity);
        resultList.setLayoutParams(listLp);
        getContentLayout().addView(resultList);

        getToolbar().addItem(Icon.Search, Strings.get(activity, "search"), "search");
        getToolbar().addItem(Icon.Switch, Strings.get(activity, "changeDirection"), "changeDirection");

        getToolbar().setListener(new ToolbarListener() {
                @Override
                public void onToolbarItemClick(ToolbarItem item, String tag) {
                    // While a load is running, both toolbar buttons are ignored.
                    if (busy) return;

                    if (tag.equals("search"))
                        toggleSearch();
                    else if (tag.equals("changeDirection"))
                        languageBar.swapDirection();

                }
            });

        languageBar.setDirectionChangedListener(new LanguageBar.DirectionListener() {
                @Override
                public void onDirectionChanged(final Language from, final Language target) {
                    // A direction change that arrives during a load is dropped rather than queued.
                    if (busy) return;
                    
                    new BackgroundTask().execute(new BackgroundTask.Work<Object>() {
                            @Override
                            public Object call() {
                                // busy is raised once the work starts and is cleared in the
                                // callback, whether or not entries came back.
                                busy = true;
                                // Only the source language code is passed; the untyped result is
                                // cast to a list of SearchEntry in the callback.
                                return Translator.translate(activity, from.getLanguageCode());
                            }
                        }, 
                    new BackgroundTask.Callback<Object>() {
                            @Override
                            public void onResult(Object entries) {
                                // A null result leaves the previous list on screen.
                                if (entries != null) {
                                    resultList.setEntries((ArrayList<SearchEntry>) entries);
                                    // The new adapter starts unfiltered, so an open search with
                                    // text is applied again; a query shorter than two characters
                                    // is then ignored by the adapter.
                                    if (searchPanel != null &&
                                        searchPanel.isExpanded() &&
                                        !searchPanel.getText().isEmpty())
                                        resultList.filterByQuery(searchPanel.getText());
                                }
                                busy = false;
                            }
                        });
                }
            });

        languageBar.setLanguages(from, target);

        // The listener is static, so the most recently built panel receives the events from every
        // result card.
        SearchResultView.setListener(new SearchResultView.ResultListener() {
                @Override
                public void onFavoriteClick(SearchEntry entry) {
                    // A favorite is keyed by source language code and word, so a word already
                    // saved is skipped with no message, and only the first answer is stored as its
                    // translation.
                    if (!FavoritesUtils.isFavorite(activity, languageBar.getFromLanguage().getLanguageCode(), entry.getWord())) {
                        EntryMapper mapper = new EntryMapper();
                        mapper.setFromLanguage(Language.serialize(languageBar.getFromLanguage()));
                        mapper.setToLanguage(Language.serialize(languageBar.getToLanguage()));
                        mapper.setWord(entry.getWord());
                        mapper.setTranslation(entry.getAnswers()[0]);
                        FavoritesUtils.addFavorite(activity, mapper);
                        MessageUtils.show(getContentLayout(), Strings.get(activity, "addedFavs") + ": " + entry.getWord(), Icon.Star);
                    }
                }

                @Override
                public void onWordAction(String txt, int action, boolean fromFirst) {
                    // Action 1 copies the text; any other action speaks it.
                    if (action == 1) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", txt);
                        // With no clipboard service, nothing is copied and no message is shown.
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                            MessageUtils.show(getAnchorView(), Strings.get(activity, "copiedTo") + " : " + txt, Icon.Copy);
                        }
                    } else {
                        // Word labels are spoken in the source locale and answer labels in the
                        // target locale.
                        LanguageUtils.speak(getContentLayout(), txt, (fromFirst ? languageBar.getFromLanguage() : languageBar.getToLanguage()).getLocale());
                    }
                }
            });
    }

    /**
     * Driven by the search bar's state listener, so the icon, keyboard and list follow the bar's
     * own expand and collapse.
     */
    private void setSearching(boolean open) {
        if (open) {
            getToolbar().findItem("search").setSymbol(Icon.Cancel);
            showKeyboard(searchPanel.getInput());
        } else {
            getToolbar().findItem("search").setSymbol(Icon.Search);
            // Closing search puts every entry back, dropping the filter.
            resultList.resetEntries();
            hideKeyboard();
        }
    }

    private void toggleSearch() {
        // The bar and its two listeners are created once and reused on later toggles.
        if (searchPanel == null) {
            searchPanel = new SearchBar(activity);
            searchPanel.setSearchListener(new SearchBar.SearchListener() {

                    @Override
                    public void onSearchChanged(SearchBar bar, String text) {
                        resultList.filterByQuery(text);
                    }

                });
            searchPanel.setStateListener(new StateListener() {
                    @Override
                    public void onStateChanged(Expandable o, boolean open) {
                        setSearching(open);
                    }

                });
        }
        // Each toggle flips the bar, and setSearching runs through its state listener.
        if (searchPanel.isExpanded()) searchPanel.hide();
        else searchPanel.show(getTopLayout());
    }
}
