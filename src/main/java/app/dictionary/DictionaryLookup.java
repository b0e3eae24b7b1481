package app.dictionary;

import android.content.Context;

import app.data.PhraseLoader;
import app.language.Language;
import app.phrase.ui.Phrase;
import app.rewards.AdUnitHolder;
import app.search.ui.Result;
import app.search.ui.TextSegment;
import app.search.ui.Translator;
import app.search.ui.WeightedWord;
import settings.AdUnitConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Look-ups for the quiz screens in the app's one dictionary (through Translator) and its example
 * sentences (the phrase pairs of Database/phrases.tsv). A sentence is found by any text it holds
 * as whole words, a word or a whole sentence, in either language; the pair then gives the
 * sentence in the language asked for.
 */
public final class DictionaryLookup {

    public static final Random random = new Random();

    private static ArrayList<Phrase> phrases;

    /**
     * The entry of a headword of the language, as one line of tab-separated fields: headword,
     * the code of the language it is translated into, its first meaning, then the sentences of
     * the language that hold the word (the ids of its examples). Null when it is no headword.
     */
    public static String findEntry(Context context, String word, String langCode) {
        Language to = otherLanguage(langCode);
        Result result = Translator.translate(context, word, new Language(langCode), to);
        if (result == null)
            return null;
        String meaning = "";
        if (result.getSegments() != null && result.getSegments().length > 0 && result.getSegments()[0].getWords().length > 0)
            meaning = result.getSegments()[0].getWords()[0].getText();
        StringBuilder line = new StringBuilder(result.getEntry().getWord())
                .append('\t').append(to.getLanguageCode()).append('\t').append(meaning);
        for (Phrase phrase : getPhrases(context)) {
            String sentence = langCode.equals(phrase.getLangCode1()) ? phrase.getSentence1() : phrase.getSentence2();
            if (holds(sentence, word))
                line.append('\t').append(sentence);
        }
        return line.toString();
    }

    /** The sentence in the language of the first phrase pair holding the text, or null. */
    public static Translation getTranslation(Context context, String langCode, String text) {
        for (Phrase phrase : getPhrases(context)) {
            if (holds(phrase.getSentence1(), text) || holds(phrase.getSentence2(), text)) {
                if (langCode.equals(phrase.getLangCode1()))
                    return new Translation(phrase.getSentence1());
                if (langCode.equals(phrase.getLangCode2()))
                    return new Translation(phrase.getSentence2());
                return null;
            }
        }
        return null;
    }

    /** The article of a German noun. The dictionary holds no German, so no word has one. */
    public static String getArticle(Context context, String word) {
        return null;
    }

    /**
     * The translations of a headword, one group per sense (its part of speech as type), each word
     * scored by its weight (0-100). Null when it is no headword.
     */
    public static RelatedWords getRelatedWords(Context context, String word, Language source, Language target) {
        Result result = Translator.translate(context, word, source, target);
        if (result == null || result.getSegments() == null)
            return null;
        ArrayList<RelationGroup> groups = new ArrayList<>();
        for (TextSegment segment : result.getSegments()) {
            ArrayList<RelatedWord> words = new ArrayList<>();
            for (WeightedWord weighted : segment.getWords())
                words.add(new RelatedWord(weighted.getText(), Math.round(weighted.getWeight() * 100)));
            Collections.sort(words, (a, b) -> b.getScore() - a.getScore());
            groups.add(new RelationGroup(segment.getType(), words));
        }
        return new RelatedWords(groups);
    }

    private static Language otherLanguage(String langCode) {
        AdUnitConfig config = AdUnitHolder.languageConfig;
        return config.getFirstLanguage().getLanguageCode().equals(langCode) ? config.getSecondLanguage() : config.getFirstLanguage();
    }

    private static synchronized ArrayList<Phrase> getPhrases(Context context) {
        if (phrases == null)
            phrases = PhraseLoader.getInstance().load(context, AdUnitHolder.languageConfig.getTrainingLanguage().getLanguageCode());
        return phrases;
    }

    /** Whether the sentence holds the text as whole words, case and punctuation ignored. */
    private static boolean holds(String sentence, String text) {
        return (" " + words(sentence) + " ").contains(" " + words(text) + " ");
    }

    private static String words(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }
}
