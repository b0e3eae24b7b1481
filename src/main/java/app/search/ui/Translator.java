package app.search.ui;

import android.content.Context;

import app.favorites.FavoritesUtils;
import app.language.Language;
import app.search2.SearchEntry;
import app.translate.TranslationParser;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * Look-ups in the dictionary that {@link DictionaryLoader} reads. Headwords are matched without
 * regard to case.
 */
public final class Translator {

    private static final int MAX_SUGGESTIONS = 10;

    /** The entry of a headword in the direction from→to, or null when it is not there. */
    public static Result translate(Context context, String word, Language from, Language to) {
        String[] record = DictionaryLoader.get(context, from.getLanguageCode(), to.getLanguageCode())
                .get(DictionaryLoader.key(word));
        if (record == null)
            return null;
        Result result = TranslationParser.parse(record[1]);
        if (result != null)
            result.setEntry(new Entry(record[0], from, to));
        return result;
    }

    /** Every headword of the language, in alphabetical order, with its translations. */
    public static ArrayList<SearchEntry> translate(Context context, String fromCode) {
        ArrayList<SearchEntry> entries = new ArrayList<>();
        for (String[] direction : DictionaryLoader.getDirections(context)) {
            if (!direction[0].equals(fromCode))
                continue;
            for (String[] record : DictionaryLoader.get(context, direction[0], direction[1]).values()) {
                Result result = TranslationParser.parse(record[1]);
                LinkedHashSet<String> answers = new LinkedHashSet<>();
                if (result != null && result.getSegments() != null) {
                    for (TextSegment segment : result.getSegments())
                        for (WeightedWord word : segment.getWords())
                            answers.add(word.getText());
                }
                entries.add(new SearchEntry(record[0], answers.toArray(new String[0])));
            }
        }
        final Collator collator = Collator.getInstance(new Language(fromCode).getLocale());
        Collections.sort(entries, new Comparator<SearchEntry>() {
            @Override
            public int compare(SearchEntry a, SearchEntry b) {
                return collator.compare(a.getWord(), b.getWord());
            }
        });
        return entries;
    }

    /** The headword in the first loaded direction that holds it (the word widget gives none). */
    public static Result search(Context context, String word) {
        if (word == null)
            return null;
        for (String[] direction : DictionaryLoader.getDirections(context)) {
            Result result = translate(context, word, new Language(direction[0]), new Language(direction[1]));
            if (result != null)
                return result;
        }
        return null;
    }

    public static boolean isKnownWord(Context context, String word, Language from, Language to) {
        return DictionaryLoader.get(context, from.getLanguageCode(), to.getLanguageCode())
                .containsKey(DictionaryLoader.key(word));
    }

    public static Result fromEntry(Context context, Entry entry) {
        return translate(context, entry.getWord(), entry.getSourceLanguage(), entry.getTargetLanguage());
    }

    /**
     * The term as a headword of the direction given (the callers pass the reverse of the one they
     * search): a list of that one entry, or an empty list.
     */
    public static ArrayList<Entry> findReverse(Context context, String term, Language from, Language to) {
        ArrayList<Entry> entries = new ArrayList<>();
        String[] record = DictionaryLoader.get(context, from.getLanguageCode(), to.getLanguageCode())
                .get(DictionaryLoader.key(term));
        if (record != null)
            entries.add(new Entry(record[0], from, to));
        return entries;
    }

    /**
     * Headwords close to a term that was not found: at most 2 letters apart (1 for terms up to 4
     * letters), accents and case ignored, nearest first. Null when there are none.
     */
    public static ArrayList<Entry> findSuggestions(Context context, String term, Language from, Language to) {
        String plain = plain(term);
        int limit = plain.length() <= 4 ? 1 : 2;
        TreeMap<Integer, ArrayList<String>> byDistance = new TreeMap<>();
        for (String[] record : DictionaryLoader.get(context, from.getLanguageCode(), to.getLanguageCode()).values()) {
            int distance = distance(plain, plain(record[0]), limit);
            if (distance <= limit) {
                if (!byDistance.containsKey(distance))
                    byDistance.put(distance, new ArrayList<String>());
                byDistance.get(distance).add(record[0]);
            }
        }
        ArrayList<Entry> entries = new ArrayList<>();
        for (ArrayList<String> words : byDistance.values())
            for (String word : words)
                if (entries.size() < MAX_SUGGESTIONS)
                    entries.add(new Entry(word, from, to));
        return entries.isEmpty() ? null : entries;
    }

    /** Headwords of the direction from→to that start with the prefix, at most {@code max}. */
    static ArrayList<Entry> findPrefix(Context context, String prefix, Language from, Language to, int max) {
        ArrayList<Entry> entries = new ArrayList<>();
        String key = DictionaryLoader.key(prefix);
        for (Map.Entry<String, String[]> item : DictionaryLoader.get(context, from.getLanguageCode(), to.getLanguageCode())
                .subMap(key, key + '\uffff').entrySet()) {
            if (entries.size() == max)
                break;
            entries.add(new Entry(item.getValue()[0], from, to));
        }
        return entries;
    }

    /**
     * The stored translation of a favourite or of a looked-up word (app.favorites) as a result
     * with one sense, or null when none is stored.
     */
    public static Result findStored(Context context, String word, Language from, Language to) {
        String translation = FavoritesUtils.findTranslation(context, from.getLanguageCode(), word);
        if (translation == null)
            return null;
        TextSegment segment = new TextSegment();
        segment.setType(-1);
        segment.setWords(new WeightedWord[]{new WeightedWord(translation, 1)});
        Result result = new Result();
        result.setEntry(new Entry(word, from, to));
        result.setSegments(new TextSegment[]{segment});
        return result;
    }

    /**
     * The text in plain Latin letters: German umlauts and ß spelt out, other accents dropped. Null
     * when that changes nothing.
     */
    public static String transliterate(Context context, String text, String langCode) {
        String result = text;
        if ("de".equals(langCode)) {
            result = result.replace("ä", "ae").replace("ö", "oe").replace("ü", "ue")
                    .replace("Ä", "Ae").replace("Ö", "Oe").replace("Ü", "Ue").replace("ß", "ss");
        }
        result = Normalizer.normalize(result, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return result.equals(text) ? null : result;
    }

    private static String plain(String word) {
        return Normalizer.normalize(DictionaryLoader.key(word), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** Levenshtein distance, or limit + 1 as soon as it is known to be over the limit. */
    private static int distance(String a, String b, int limit) {
        if (Math.abs(a.length() - b.length()) > limit)
            return limit + 1;
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++)
            previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            int rowMin = current[0];
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
                rowMin = Math.min(rowMin, current[j]);
            }
            if (rowMin > limit)
                return limit + 1;
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
