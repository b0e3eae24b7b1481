package app.dictionary.ui;

/** One word pair of a user word list: the word, its translation, their language codes and the list. */
public class Verb {
    long id;
    String sourceText;
    String targetText;
    String sourceLanguage;
    String targetLanguage;
    int listId;

    public void setSourceText(String text) {
        this.sourceText = text;
    }

    public void setTargetText(String text) {
        this.targetText = text;
    }

    public void setSourceLanguage(String code) {
        this.sourceLanguage = code;
    }

    public void setTargetLanguage(String code) {
        this.targetLanguage = code;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getText() {
        return sourceText;
    }

    public String getTranslation() {
        return targetText;
    }

    /** The language of the translation. */
    public String getLanguageCode() {
        return targetLanguage;
    }
}
