/*
 * Calls Translator and SuggestionCache directly, with settings reset and reinitialised before each
 * test. Together the tests cover exact look-up in both directions, reverse look-up, fuzzy and
 * prefix suggestions, the full entry list of a language and transliteration. The words helper
 * flattens entries into word-plus-language-code tokens separated by spaces, so a whole result can
 * be compared as one string.
 */
package app.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import app.language.Language;
import app.search2.SearchEntry;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private final Language en = new Language("en");
    private final Language pt = new Language("pt");
    private Context context;

    @Before
    public void setUp() {
        SettingsReset.reset();
        context = RuntimeEnvironment.getApplication();
        AppSettings.init(context);
    }

    /**
     * For example, "hospital" from Portuguese becomes "hospitalpt"; the final trim drops the
     * trailing space, and an empty list gives "".
     */
    private static String words(ArrayList<Entry> entries) {
        StringBuilder text = new StringBuilder();
        for (Entry entry : entries)
            text.append(entry.getWord()).append(entry.getSourceLanguage().getLanguageCode()).append(' ');
        return text.toString().trim();
    }

    @Test
    public void exactLookupBothDirectionsThroughTheParser() {
        // "Fish" finds "fish", and its senses come back in order: noun with "peixe" first, then
        // verb.
        Result result = Translator.translate(context, "Fish", en, pt);
        assertEquals("fish", result.getEntry().getWord());
        assertEquals(pt, result.getEntry().getTargetLanguage());
        TextSegment[] senses = result.getSegments();
        assertEquals("noun", senses[0].getPartOfSpeech());
        assertEquals("peixe", senses[0].getWords()[0].getText());
        assertEquals("verb", senses[1].getPartOfSpeech());
        // A phrasal verb's first segment has type 9, the same type DictionaryDataTest expects for
        // every listed phrasal verb.
        assertEquals(9, Translator.translate(context, "give up", en, pt).getSegments()[0].getType());

        Result back = Translator.fromEntry(context, new Entry("casa", pt, en));
        assertEquals("house", back.getSegments()[0].getWords()[0].getText());
        // The second translation of "casa" carries a weight of exactly 0.8, compared with zero
        // tolerance.
        assertEquals(0.8f, back.getSegments()[0].getWords()[1].getWeight(), 0f);

        // The lookup depends on direction: "casa" is known only from Portuguese, and search
        // without given languages still finds it there.
        assertNull(Translator.translate(context, "casa", en, pt));
        assertTrue(Translator.isKnownWord(context, "casa", pt, en));
        assertFalse(Translator.isKnownWord(context, "casa", en, pt));
        assertEquals("pt", Translator.search(context, "casa").getEntry().getSourceLanguage().getLanguageCode());

        // recordView stores the viewed word under CURRENT_WORD_KEY in AppSettings.
        back.recordView();
        assertEquals("casa", AppSettings.getString(Result.CURRENT_WORD_KEY, null));
    }

    @Test
    public void reverseAndNotFound() {
        // "hospital" is a Portuguese headword but "house" is not, so the second reverse look-up is
        // empty.
        assertEquals("hospitalpt", words(Translator.findReverse(context, "hospital", pt, en)));
        assertTrue(Translator.findReverse(context, "house", pt, en).isEmpty());

        // Accents and case are ignored; one letter apart for short terms, two for longer ones.
        assertEquals("águapt", words(Translator.findSuggestions(context, "Agua", pt, en)));
        assertTrue(words(Translator.findSuggestions(context, "hospitl", en, pt)).startsWith("hospitalen"));
        // No close match gives null, not an empty list.
        assertNull(Translator.findSuggestions(context, "xyzw", en, pt));
    }

    @Test
    public void prefixSuggestions() {
        SuggestionCache cache = new SuggestionCache();
        // hasSuggestions is true before loading and false after it for that prefix and language
        // only; Portuguese for the same prefix is still pending.
        assertTrue(cache.hasSuggestions("goo", en));
        // Removing "en" leaves just the words, in alphabetical order.
        assertEquals("good good morning good night goodbye", words(cache.loadBilingual(context, "goo", en, pt)).replace("en", ""));
        assertFalse(cache.hasSuggestions("goo", en));
        assertTrue(cache.hasSuggestions("goo", pt));
        assertFalse(cache.isEligible(" "));
        // loadSuggestions returns matches from both languages, English first; "qq" gives null.
        assertEquals("banken bancopt", words(cache.loadSuggestions(context, "ban", en, pt)));
        assertNull(cache.loadBilingual(context, "qq", en, pt));

        // findPrefix returns at most 5 entries, and the adapter's first item view holds the
        // "hospital" entry.
        SuggestionAdapter adapter = new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line,
                Translator.findPrefix(context, "hos", en, pt, 5));
        SuggestionAdapter.ItemView view = (SuggestionAdapter.ItemView) adapter.getView(0, null, new FrameLayout(context));
        assertEquals("hospital", view.getEntry().getWord());
    }

    @Test
    public void allEntriesOfALanguage() {
        ArrayList<SearchEntry> entries = Translator.translate(context, "pt");
        // The Portuguese list has 306 entries and starts with "aberto".
        assertEquals(306, entries.size());
        // Alphabetical for the language: accented words stand among the others.
        assertEquals("aberto", entries.get(0).getWord());
        SearchEntry water = null, home = null;
        for (SearchEntry entry : entries) {
            if (entry.getWord().equals("água")) water = entry;
            if (entry.getWord().equals("casa")) home = entry;
        }
        // Accented "água" sorts near the start with the other a-words, within the first tenth of
        // the list.
        assertTrue(entries.indexOf(water) < entries.size() / 10);
        // getTranslation joins the answers with ", ".
        assertEquals(Arrays.asList("house", "home"), Arrays.asList(home.getAnswers()));
        assertEquals("house, home", home.getTranslation());
    }

    @Test
    public void transliteration() {
        // German "ü" becomes "ue" and "ß" becomes "ss", and the accent in "café" is dropped; a
        // word with nothing to change gives null.
        assertEquals("Gruesse", Translator.transliterate(context, "Grüße", "de"));
        assertEquals("cafe", Translator.transliterate(context, "café", "en"));
        assertNull(Translator.transliterate(context, "house", "en"));
    }
}
