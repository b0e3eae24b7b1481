package app.search.ui;

/**
 * One sense of a headword: its part of speech and its weighted translations.
 */
public class TextSegment {

    /**
     * Part of speech by type number ("t" in the dictionary records). Type 17 is left out by the
     * word widget and the flashcards, so the dictionary uses none of its senses with it.
     */
    private static final String[] PARTS_OF_SPEECH = {
            "noun", "verb", "adjective", "adverb", "pronoun", "preposition", "conjunction",
            "interjection", "numeral", "phrasal verb", "phrase"};

    private int type;
    private WeightedWord[] words;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WeightedWord[] getWords() {
        return words;
    }

    public void setWords(WeightedWord[] words) {
        this.words = words;
    }

    /** The label of the type, or "" for a type outside the table. */
    public String getPartOfSpeech() {
        return type >= 0 && type < PARTS_OF_SPEECH.length ? PARTS_OF_SPEECH[type] : "";
    }
}
