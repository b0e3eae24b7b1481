package app.data;

import android.content.Context;

import app.phrase.ui.Phrase;
import app.search.ui.Translator;
import app.search2.SearchEntry;

import com.bratenix.dictionarylibrary.training.TrainingEntry;
import com.bratenix.porengfree.LanguageConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The data the training and phrase databases are filled with on the first start. Training words
 * are the dictionary's headwords of a language with their first translation; phrases come from
 * the asset {@code Database/phrases.tsv}, one per line: category id (the catID of
 * PhrasesDatabase's default categories), English sentence, Portuguese sentence, tab-separated.
 */
public class PhraseLoader {

    private static final String PHRASES_ASSET = "Database/phrases.tsv";

    private static PhraseLoader instance;

    public static PhraseLoader getInstance() {
        if (instance == null)
            instance = new PhraseLoader();
        return instance;
    }

    /**
     * Up to count word pairs from the offset-th headword of langCode on, in the dictionary's
     * alphabetical order, so every call gives the same list.
     */
    public ArrayList<TrainingEntry> loadTrainingItems(Context context, String langCode, int offset, int count) {
        LanguageConfig config = LanguageConfig.getInstance(context);
        String english = config.getEnglish().getLanguageCode();
        String otherCode = english.equals(langCode) ? config.getPortuguese().getLanguageCode() : english;
        ArrayList<TrainingEntry> entries = new ArrayList<>();
        ArrayList<SearchEntry> headwords = Translator.translate(context, langCode);
        for (int i = offset; i < headwords.size() && entries.size() < count; i++) {
            SearchEntry headword = headwords.get(i);
            if (headword.getAnswers().length == 0)
                continue;
            TrainingEntry entry = new TrainingEntry();
            entry.setWord1(headword.getWord());
            entry.setWord2(headword.getAnswers()[0]);
            entry.setLangCode1(langCode);
            entry.setLangCode2(otherCode);
            entries.add(entry);
        }
        return entries;
    }

    /** Every phrase of the asset, English first; PhrasesDatabase puts targetLang first itself. */
    public ArrayList<Phrase> load(Context context, String targetLang) {
        LanguageConfig config = LanguageConfig.getInstance(context);
        ArrayList<Phrase> phrases = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(PHRASES_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                if (fields.length < 3)
                    continue;
                Phrase phrase = new Phrase();
                phrase.setCategoryId(Integer.parseInt(fields[0]));
                phrase.setSentence1(fields[1]);
                phrase.setSentence2(fields[2]);
                phrase.setLangCode1(config.getEnglish().getLanguageCode());
                phrase.setLangCode2(config.getPortuguese().getLanguageCode());
                phrases.add(phrase);
            }
        } catch (IOException e) {
            // Without the asset the list stays empty, and PhrasesDatabase.loadPhrases refuses it.
        }
        return phrases;
    }
}
