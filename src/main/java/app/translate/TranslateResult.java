package app.translate;

import app.language.Language;

/**
 * A free-text translation: the input text and language, and the translated text, which may come
 * in several parts.
 */
public class TranslateResult {

    private Language original;
    private Language translated;
    private String text;
    private final StringBuilder translatedText = new StringBuilder();

    void setOriginal(Language original) {
        this.original = original;
    }

    void setTranslated(Language translated) {
        this.translated = translated;
    }

    void setText(String text) {
        this.text = text;
    }

    /** Parts are joined with a space. */
    void addTranslatedText(String part) {
        if (translatedText.length() > 0)
            translatedText.append(' ');
        translatedText.append(part);
    }

    public Language getInputLanguage() {
        return original;
    }

    public Language getOutputLanguage() {
        return translated;
    }

    public String getText() {
        return text;
    }

    public String getOutputText() {
        return translatedText.toString();
    }
}
