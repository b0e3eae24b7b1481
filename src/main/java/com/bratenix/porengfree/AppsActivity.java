/*
 * Hosts a single screen chosen by the integer "pageId" extra. onCreate initializes settings,
 * background color, the shared language config and the app language. It then builds the matching
 * AdUnitHolder page and shows that page's content view. Lifecycle events are forwarded to the
 * page: onStart and onStop toggle its visibility and the static visible flag, and finish destroys
 * it. A pageId with no matching case returns early and leaves the activity without content and
 * without a page.
 */
package com.bratenix.porengfree;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.rewards.AdUnitHolder;
import app.settings2.AppSettings;
import app.dictionary.ui.WordListActivity;
import app.dictionary.ui.WordSearchDialog;
import app.favorites.FavoritesDialog;
import app.favorites.FavoritesPage;
import app.history.HistoryPage;
import app.phrasal.PhrasalDialog;
import app.search.ui.SearchPage;
import app.search2.DictionaryPanel;
import app.settings.SettingsPanel;
import app.translate.TranslatePopup;
import app.lib.features.quiz.QuizPage;
import app.lib.features.quiz.QuizResultPage;
import app.language.LanguageUtils;
import app.screen.FlashcardView;
import app.screen.GapFillView;
import app.screen.QuizBase;
import app.matching.MatchingGame;
import app.ui.AdBannerScreen;
import com.bratenix.dictionarylibrary.test.ListeningTestScreen;

public class AppsActivity extends AppCompatActivity {

    /**
     * Stays null when onCreate returns through the default case, which is why every callback
     * checks it.
     */
    private AdUnitHolder currentPage;
    /**
     * Static, so it is shared by every instance: the most recent onStart or onStop of any
     * AppsActivity decides its value.
     */
    public static boolean visible = false;

    @Override
    public void finish() {
        AdUnitHolder.attach(this, null);
        if (this.currentPage != null) {
            this.currentPage.destroy();
        }
        super.finish();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Context applicationContext = this.getApplicationContext();
        // Settings must be loaded before getBackColor and the page constructors read them.
        AppSettings.init(applicationContext);
        this.getWindow().getDecorView().setBackgroundColor(AppSettings.getBackColor());
        // Assigned before the switch, so the shared static field already holds this config when
        // any page constructor runs.
        AdUnitHolder.languageConfig = LanguageConfig.getInstance(applicationContext);
        LanguageUtils.applyLanguage(applicationContext, LanguageUtils.getCode(LanguageConfig.getInstance(applicationContext).getEnglish().getLanguageCode()));
        // With no extra the default 1 applies and SearchPage opens. For example, MainActivity
        // sends 2 for an unrecognized shared word, which builds TranslatePopup.
        switch (this.getIntent().getIntExtra("pageId", 1)) {
            // Returning here skips setContentView, so the activity shows only the background color
            // set above.
            default: {
                return;
            }
            case 1: {
                this.currentPage = new SearchPage(this, LanguageConfig.getInstance(applicationContext).getEnglish(), LanguageConfig.getInstance(applicationContext).getPortuguese());
                break;
            }
            case 21: {
                this.currentPage = new WordSearchDialog(this, LanguageConfig.getInstance(applicationContext).getEnglish(), LanguageConfig.getInstance(applicationContext).getPortuguese());
                break;
            }
            case 7: {
                // Asks QuizBase for 10 words from the dictionary language, passing false.
                this.currentPage = new FlashcardView(this, QuizBase.getWords(this, LanguageConfig.getInstance(applicationContext).getDictionary(), 10, false));
                break;
            }
            case 8: {
                this.currentPage = new QuizPage(this, LanguageConfig.getInstance(applicationContext).getDictionary().getLanguageCode());
                break;
            }
            case 4: {
                this.currentPage = new DictionaryPanel(this, LanguageConfig.getInstance(applicationContext).getEnglish(), LanguageConfig.getInstance(applicationContext).getPortuguese());
                break;
            }
            case 22: {
                this.currentPage = new WordListActivity(this);
                break;
            }
            case 2: {
                this.currentPage = new TranslatePopup(this, LanguageConfig.getInstance(applicationContext).getEnglish(), LanguageConfig.getInstance(applicationContext).getPortuguese());
                break;
            }
            case 26: {
                this.currentPage = new FavoritesDialog(this, LanguageConfig.getInstance(applicationContext).getEnglish(), LanguageConfig.getInstance(applicationContext).getPortuguese());
                break;
            }
            case 3: {
                this.currentPage = new FavoritesPage(this, LanguageConfig.getInstance(applicationContext).getEnglish(), LanguageConfig.getInstance(applicationContext).getPortuguese());
                break;
            }
            case 24: {
                this.currentPage = new HistoryPage(this);
                break;
            }
            case 23: {
                this.currentPage = new SettingsPanel(this, LanguageConfig.getInstance(applicationContext));
                break;
            }
            case 18: {
                // Same request as the flashcard case but with true, and the one word array is
                // passed as both arguments.
                String[] words = QuizBase.getWords(this, LanguageConfig.getInstance(applicationContext).getDictionary(), 10, true);
                this.currentPage = new GapFillView(this, words, words);
                break;
            }
            case 14: {
                this.currentPage = new ListeningTestScreen(this);
                break;
            }
            case 10: {
                this.currentPage = new MatchingGame(this);
                break;
            }
            case 20: {
                this.currentPage = new QuizResultPage(this);
                break;
            }
            case 6: {
                this.currentPage = new PhrasalDialog(this, LanguageConfig.getInstance(applicationContext).getEnglish(), LanguageConfig.getInstance(applicationContext).getPortuguese());
                break;
            }
        }
        if (this.currentPage != null) {
            this.setContentView(this.currentPage.getContentView());
        }
    }

    /** Screens of AdBannerScreen decide first, e.g. to ask before leaving a running test. */
    @Override
    public void onBackPressed() {
        // A screen that returns false from handleBackPress keeps the activity open; any other page
        // gets the default back behaviour.
        if (!(this.currentPage instanceof AdBannerScreen) || ((AdBannerScreen) this.currentPage).handleBackPress())
            super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set after super.onStart so the flag reads true only once the activity has started.
        visible = true;
        if (this.currentPage != null) {
            this.currentPage.setVisible(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
        if (this.currentPage != null) {
            this.currentPage.setVisible(false);
        }
    }
}
