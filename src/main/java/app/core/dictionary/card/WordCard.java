/*
 * Holds Item, a rounded card with a bold headword line above one text view of translations. bind
 * fills both from a Result: first the entry's word, then one text line per segment for at most the
 * first three segments, each line listing at most the segment's first three words joined by
 * commas.
 */
package app.core.dictionary.card;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.search.ui.Result;
import app.search.ui.TextSegment;
import app.settings2.AppSettings;
import app.settings2.Colors;
import app.settings2.Dimens;

/** Small word cards over other apps (the clipboard bubble). */
public final class WordCard {

    /** A headword with up to three senses of up to three translations each. */
    public static class Item extends LinearLayout {
        private final TextView wordText;
        private final TextView translationText;

        public Item(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int padding = Dimens.dp(context, 8);
            setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Colors.surface());
            background.setCornerRadius(Dimens.dp(context, 5));
            setBackground(background);
            wordText = new TextView(context);
            wordText.setTypeface(Typeface.DEFAULT_BOLD);
            wordText.setTextColor(AppSettings.getThemeColor());
            translationText = new TextView(context);
            translationText.setTextColor(AppSettings.getFontColor());
            addView(wordText);
            addView(translationText);
        }

        public void bind(Context context, Result result) {
            wordText.setText(result.getEntry().getWord());
            StringBuilder text = new StringBuilder();
            TextSegment[] segments = result.getSegments();
            // The null check is part of the loop condition, so a Result without segments shows the
            // word above an empty translation line.
            for (int i = 0; segments != null && i < segments.length && i < 3; i++) {
                // A newline goes between segments but not before the first one; for example, two
                // segments with the words a, b and c give a, b on one line and c on the next.
                if (text.length() > 0)
                    text.append('\n');
                for (int j = 0; j < segments[i].getWords().length && j < 3; j++)
                    text.append(j > 0 ? ", " : "").append(segments[i].getWords()[j].getText());
            }
            translationText.setText(text);
        }
    }
}
