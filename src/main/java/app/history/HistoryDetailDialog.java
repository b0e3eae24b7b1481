/*
 * Shows one TranslationEntry in the inherited dialog: setEntry fills its title, subtitle and
 * message.
 */
package app.history;

import android.app.Activity;

import app.translate.TranslationEntry;
import app.ui.dialog.Dialog;

/** One stored translation: the languages, the text and its translation. */
public class HistoryDetailDialog extends Dialog {

    public HistoryDetailDialog(Activity activity) {
        super(activity);
    }

    public void setEntry(TranslationEntry entry) {
        // The two display names are joined by a right-arrow character, source first.
        setTitle(entry.getFromLanguage().getDisplayName() + " \u2192 " + entry.getToLanguage().getDisplayName());
        setSubtitle(entry.getText());
        setMessage(entry.getOutputText());
    }
}
