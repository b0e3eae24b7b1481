/*
 * Checks the bundled dictionary data through the app's own loaders and parser. pairs parses every
 * record in one direction and turns each translation into an "english=portuguese" key whichever
 * way the record runs, so the two directions can be compared as sets. The second test reads two
 * asset files line by line and requires every phrasal verb and irregular verb listed there to be a
 * headword the translator knows.
 */
package app.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.irregular.IrregularVerb;
import app.language.Language;
import app.translate.TranslationParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * record[0] is the headword and record[1] the text TranslationParser reads. An en record
     * "house" with "casa" and a pt record "casa" with "house" both give "house=casa". No segment
     * may have type 17, and a failure names the headword.
     */
    private HashSet<String> pairs(String from, String to) {
        HashSet<String> pairs = new HashSet<>();
        for (String[] record : DictionaryLoader.get(context, from, to).values()) {
            for (TextSegment segment : TranslationParser.parse(record[1]).getSegments()) {
                assertNotEquals(record[0], 17, segment.getType());
                for (WeightedWord word : segment.getWords())
                    pairs.add(from.equals("en") ? record[0] + "=" + word.getText() : word.getText() + "=" + record[0]);
            }
        }
        return pairs;
    }

    @Test
    public void everyRecordParsesAndPtToEnAgreesWithEnToPt() {
        HashSet<String> enPt = pairs("en", "pt");
        HashSet<String> ptEn = pairs("pt", "en");
        // Only pt-to-en pairs missing from en-to-pt fail; en-to-pt may hold extra pairs.
        ptEn.removeAll(enPt);
        assertEquals(new HashSet<String>(), ptEn);
    }

    @Test
    public void phrasalAndIrregularVerbsAreHeadwords() throws Exception {
        Language en = new Language("en"), pt = new Language("pt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("Database/phve.mer"), StandardCharsets.UTF_8));
        String line;
        int count = 0;
        while ((line = reader.readLine()) != null) {
            // The verb is the text before the first "|", and the first segment of its translation
            // must have type 9.
            String verb = line.split("\\|")[0];
            assertEquals(verb, 9, Translator.translate(context, verb, en, pt).getSegments()[0].getType());
            count++;
        }
        // Guards against a short or empty file passing the loop with nothing checked.
        assertTrue(count >= 30);

        // The five forms of "go" and its translation "ir" are joined with spaces into one compared
        // string; "walk" is regular, so find gives null.
        IrregularVerb go = IrregularVerb.find(context, "go");
        assertEquals("go went gone goes going ir", go.getInfinitive() + " " + go.getPastSimple() + " "
                + go.getPastParticiple() + " " + go.getThirdPerson() + " " + go.getPresentParticiple() + " " + go.getTranslation());
        assertNull(IrregularVerb.find(context, "walk"));
        reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("Database/irregular.tsv"), StandardCharsets.UTF_8));
        // Each line's first tab-separated field must be a known English word in the
        // English-to-Portuguese direction.
        while ((line = reader.readLine()) != null)
            assertTrue(line, Translator.isKnownWord(context, line.split("\t")[0], en, pt));
    }
}
