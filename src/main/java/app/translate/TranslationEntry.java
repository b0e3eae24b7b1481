/*
 * Rebuilds a translation result from stored values and adds the id of its history row.
 */
package app.translate;

import app.language.Language;

/** A stored translation (one row of the translation history). */
public class TranslationEntry extends TranslateResult {

    private final long id;

    /**
     * The output text is added as the only part, so getOutputText returns it with no added space.
     */
    public TranslationEntry(long id, String text, String outputText, Language from, Language to) {
        this.id = id;
        setText(text);
        setOriginal(from);
        setTranslated(to);
        addTranslatedText(outputText);
    }

    public long getId() {
        return id;
    }

    public Language getFromLanguage() {
        return getInputLanguage();
    }

    public Language getToLanguage() {
        return getOutputLanguage();
    }
}
