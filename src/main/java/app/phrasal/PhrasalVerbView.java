/*
 * Builds a card with two lines of text, a phrasal verb and its meaning below it. The card is
 * created empty and then filled by setPhrasalVerb, so one card can be refilled with another entry.
 * The verb is drawn two units above the settings font size. The meaning uses the base size at 0.9
 * alpha, with a deeper left indent.
 */
package app.phrasal;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card.CardLayout;
import app.settings2.AppSettings;

public class PhrasalVerbView extends CardLayout {

    private final TextView verbText;
    private final TextView translationText;

    public PhrasalVerbView(Context context)
    {
        super(context);

        var verbLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds the inherited corner radius to the top margin on top of the side margin.
        verbLayoutParams.setMargins(sideMargin * 2, sideMargin + cornerRadius, 0, 0);
        verbLayoutParams.gravity = Gravity.LEFT;
        verbText = new TextView(context);
        verbText.setLayoutParams(verbLayoutParams);
        verbText.setTextSize(AppSettings.getFontSize() + 2);
        verbText.setTextColor(AppSettings.getFontColor());

        var translationLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The meaning is indented three side margins against two for the verb, with a double
        // bottom margin closing the card.
        translationLayoutParams.setMargins(sideMargin * 3, sideMargin, 0, sideMargin * 2);
        translationLayoutParams.gravity = Gravity.LEFT;
        translationText = new TextView(context);
        translationText.setLayoutParams(translationLayoutParams);
        translationText.setTextSize(AppSettings.getFontSize());
        translationText.setTextColor(AppSettings.getFontColor());
        translationText.setAlpha(0.9f);

        card.addView(verbText);
        card.addView(translationText);
    }

    /**
     * Overwrites both lines, so a card can be reused for another entry.
     */
    public void setPhrasalVerb(PhrasalVerb phrasalVerb) {
        this.verbText.setText(phrasalVerb.getVerb());
        this.translationText.setText(phrasalVerb.getMeaning());
    }
}
