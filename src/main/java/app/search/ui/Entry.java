package app.search.ui;

import app.language.Language;

/**
 * One headword of the dictionary with the direction it was found in.
 */
public class Entry {

    private final String word;
    private final Language sourceLanguage;
    private final Language targetLanguage;

    public Entry(String word, Language sourceLanguage, Language targetLanguage) {
        this.word = word;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public String getWord() {
        return word;
    }

    public Language getSourceLanguage() {
        return sourceLanguage;
    }

    public Language getTargetLanguage() {
        return targetLanguage;
    }

    /** The word, which AutoCompleteTextView puts into the field when a suggestion is picked. */
    @Override
    public String toString() {
        return word;
    }
}
