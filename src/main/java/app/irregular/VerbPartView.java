/*
 * Builds one row of a verb card: a dimmed label, then the form text. Both take the font size and
 * colour from AppSettings.
 */
package app.irregular;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Dimens;

/** One form of a verb card: its name, then the form, which answers taps like the infinitive. */
class VerbPartView extends LinearLayout {

    VerbPartView(Context context, String label, String form) {
        super(context);
        int margin = Dimens.dp(context, 5);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins in units of 5 dp: left 10, top 5, right 5, bottom 0, so each row is indented
        // within the card.
        params.setMargins(margin * 2, margin, margin, 0);
        setLayoutParams(params);

        TextView name = new TextView(context);
        // The label is 2 sp smaller than the set font size and 70% opaque; a font size of 16 gives
        // a 14 sp label.
        name.setTextSize(AppSettings.getFontSize() - 2);
        name.setTextColor(AppSettings.getFontColor());
        name.setAlpha(0.7f);
        name.setText(label);
        addView(name);

        TextView value = new TextView(context);
        value.setTextSize(AppSettings.getFontSize());
        value.setTextColor(AppSettings.getFontColor());
        value.setText(form);
        value.setClickable(true);
        // This is the static listener of IrregularVerbView, shared by every form.
        value.setOnTouchListener(IrregularVerbView.touchListener);
        addView(value);
    }
}
