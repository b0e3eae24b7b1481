package app.search.ui;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Reads the dictionary asset {@code Database/dictionary.tsv} once into memory; every look-up of
 * the app reads this one dictionary through {@link Translator}.
 * <p>
 * The asset is UTF-8 text with one line per direction and headword, four fields separated by tabs:
 * <pre>
 * from  to  headword  record
 * en    pt  give up   {"m":[{"t":9,"d":[{"w":"desistir","p":1.0},{"w":"abandonar","p":0.8}]}]}
 * </pre>
 * from/to are language codes ("en", "pt"). The headword is lowercase and may hold several words
 * (phrasal verbs, short phrases). The record is the JSON that {@code TranslationParser.parse}
 * reads: "m" is the list of senses, each with "t", its part of speech (the table is in
 * {@link TextSegment}), and "d", its translations, each a word "w" with a weight "p" from 0 to 1,
 * highest first. Every pt→en translation is also listed en→pt.
 * <p>
 * The other data files of the folder: {@code irregular.tsv} (read by app.irregular.IrregularVerb:
 * infinitive, past simple, past participle, third person, present participle, Portuguese
 * translation; tab-separated) and {@code phve.mer} (the phrasal verbs of this dictionary, one per
 * line as "verb|English meaning").
 */
public final class DictionaryLoader {

    static final String ASSET = "Database/dictionary.tsv";

    /** "from>to" → lowercase headword → {headword, record}, directions in file order. */
    private static LinkedHashMap<String, TreeMap<String, String[]>> directions;

    public static synchronized void load(Context context) {
        if (directions != null)
            return;
        LinkedHashMap<String, TreeMap<String, String[]>> loaded = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                if (fields.length < 4)
                    continue;
                String direction = fields[0] + ">" + fields[1];
                if (!loaded.containsKey(direction))
                    loaded.put(direction, new TreeMap<String, String[]>());
                loaded.get(direction).put(key(fields[2]), new String[]{fields[2], fields[3]});
            }
        } catch (IOException e) {
            // Without the asset the dictionary stays empty, so every look-up finds nothing.
        }
        directions = loaded;
    }

    static TreeMap<String, String[]> get(Context context, String from, String to) {
        load(context);
        TreeMap<String, String[]> map = directions.get(from + ">" + to);
        return map != null ? map : new TreeMap<String, String[]>();
    }

    /** The loaded directions as {from, to} code pairs, in file order. */
    static String[][] getDirections(Context context) {
        load(context);
        String[][] pairs = new String[directions.size()][];
        int i = 0;
        for (String direction : directions.keySet())
            pairs[i++] = direction.split(">");
        return pairs;
    }

    static String key(String word) {
        return word.toLowerCase(Locale.ROOT);
    }
}
