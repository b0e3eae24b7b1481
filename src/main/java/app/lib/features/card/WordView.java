/*
 * Builds a card with a bold word line over a translation line. The constructor runs reset, which
 * applies the settings, and then refresh, which picks the content; both are public, so the screen
 * can call them again. refresh tries a random phrase first when phrases are on, and otherwise
 * falls back to randomWord. randomWord prefers a random training entry and otherwise takes a
 * random dictionary entry from Translator.
 */
package app.lib.features.card;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import app.card.CardLayout;
import app.language.Language;
import app.phrase.ui.Phrase;
import app.phrase.ui.PhrasesDatabase;
import app.search.ui.Translator;
import app.search2.SearchEntry;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;

import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.dictionarylibrary.training.TrainingItemDatabase;
import com.bratenix.porengfree.LanguageConfig;

import java.util.ArrayList;
import java.util.Random;

/**
 * The main screen's card: a random word of the studied language with its translation (from the
 * training words, else from the dictionary), or a random phrase, as the settings
 * "randomWordStatu" and "randomPhraseStatu" say; hidden when both are off.
 */
public class WordView extends CardLayout {

    private final Random random = new Random();
    private final Language first;
    private final Language second;
    private final TextView wordText;
    private final TextView translationText;

    public WordView(Context context, Language first, Language second) {
        super(context);
        this.first = first;
        this.second = second;
        int padding = Dimens.dp(context, 10);
        card.setPadding(padding, padding, padding, padding);
        wordText = new TextView(context);
        wordText.setTypeface(Typeface.DEFAULT_BOLD);
        translationText = new TextView(context);
        card.addView(wordText);
        card.addView(translationText);
        reset();
        refresh();
    }

    /** Applies the settings: colours, font size and whether the card shows. */
    public void reset() {
        ((GradientDrawable) card.getBackground()).setColor(ColorUtils.shade(AppSettings.getBackColor(), 0.03f));
        wordText.setTextColor(AppSettings.getThemeColor());
        wordText.setTextSize(AppSettings.getFontSize() + 6);
        translationText.setTextColor(AppSettings.getFontColor());
        translationText.setTextSize(AppSettings.getFontSize());
        // The card shows when either setting equals 1. Any other values, such as 0 for both, set
        // it to GONE, so it takes no space.
        boolean shown = AppSettings.getRandomWordStatus() == 1 || AppSettings.getRandomPhraseStatus() == 1;
        setVisibility(shown ? VISIBLE : GONE);
    }

    /** Shows another random phrase or word. */
    public void refresh() {
        String[] pair = null;
        if (AppSettings.getRandomPhraseStatus() == 1)
            pair = randomPhrase();
        // Also reached when phrases are off or the phrase database returns none. A word is tried
        // then even if the word setting is off.
        if (pair == null)
            pair = randomWord();
        // Both lines go blank when neither source yields a pair.
        wordText.setText(pair == null ? "" : pair[0]);
        translationText.setText(pair == null ? "" : pair[1]);
    }

    private String[] randomPhrase() {
        Phrase phrase = PhrasesDatabase.getInstance(getContext()).getRandomPhrase();
        return phrase == null ? null : new String[]{phrase.getSentence1(), phrase.getSentence2()};
    }

    private String[] randomWord() {
        // The studied language in force: the native language may have changed in the settings.
        Language dictionary = LanguageConfig.getInstance(getContext()).getDictionary();
        // Language codes are compared, not objects. If first's code differs from the configured
        // dictionary's code, second counts as the studied language.
        Language studied = first.getLanguageCode().equals(dictionary.getLanguageCode()) ? first : second;
        TrainingEntry entry = TrainingItemDatabase.getInstance(getContext()).getRandomItem();
        // A training entry is used only when its first side is in the studied language. Otherwise
        // the dictionary is used, even if the entry holds the pair the other way round.
        if (entry != null && studied.getLanguageCode().equals(entry.getLangCode1()))
            return new String[]{entry.getWord1(), entry.getWord2()};
        ArrayList<SearchEntry> entries = Translator.translate(getContext(), studied.getLanguageCode());
        if (entries.isEmpty())
            return null;
        // A uniform pick: with 40 entries, nextInt(40) gives an index from 0 to 39.
        SearchEntry word = entries.get(random.nextInt(entries.size()));
        return new String[]{word.getWord(), word.getTranslation()};
    }
}
