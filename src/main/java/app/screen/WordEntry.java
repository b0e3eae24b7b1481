package app.screen;

import java.util.Arrays;

/** A headword for a flashcard: the word, its first meaning and the ids of its example sentences. */
public class WordEntry {

    /** Reads the entries that DictionaryLookup.findEntry gives. */
    public static class Parser {
        /** Null when the entry lacks the word, the target language or the meaning. */
        public WordEntry parse(String entry, String langCode) {
            String[] fields = entry.split("\t");
            if (fields.length < 3 || fields[0].isEmpty() || fields[2].isEmpty())
                return null;
            return new WordEntry(fields[0], langCode, fields[1], fields[2], Arrays.copyOfRange(fields, 3, fields.length));
        }
    }

    private final String word;
    private final String fromCode;
    private final String toCode;
    private final String meaning;
    private final String[] exampleIds;

    public WordEntry(String word, String fromCode, String toCode, String meaning, String[] exampleIds) {
        this.word = word;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.meaning = meaning;
        this.exampleIds = exampleIds;
    }

    public String getWord() {
        return word;
    }

    public String getFromCode() {
        return fromCode;
    }

    public String getToCode() {
        return toCode;
    }

    public String getMeaning() {
        return meaning;
    }

    public String[] getExampleIds() {
        return exampleIds;
    }
}
