package app.dictionary.ui;

/** One word pair of a user word list: the word, its translation, their language codes and the list. */
public class Verb {
    long id;
    String sourceText;
    String targetText;
    String sourceLanguage;
    String targetLanguage;
    int listId;
    int memorized;
    private boolean deleted;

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

    public String getWordLanguage() {
        return sourceLanguage;
    }

    /** The language of the translation. */
    public String getLanguageCode() {
        return targetLanguage;
    }

    public boolean isMemorized() {
        return memorized != 0;
    }

    public void setMemorized(int memorized) {
        this.memorized = memorized;
    }

    /** Only marks this object: the row is deleted through WordStore.deleteWord. */
    public boolean isDeleted() {
        return deleted;
    }

    public void markDeleted() {
        deleted = true;
    }
}
