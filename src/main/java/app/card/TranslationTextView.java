package app.card;

import android.content.Context;
import android.widget.TextView;

import app.language.Language;

/** One line of a result (the headword or a translation) with the language its text is in. */
public class TranslationTextView extends TextView {

    private final Language sourceLanguage;

    public TranslationTextView(Context context, String text, Language sourceLanguage) {
        super(context);
        this.sourceLanguage = sourceLanguage;
        setText(text);
    }

    public Language getSourceLanguage() {
        return sourceLanguage;
    }
}
