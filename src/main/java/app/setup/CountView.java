/*
 * Shows a question's position as current / total, in the text colour two points above the chosen
 * font size.
 */
package app.setup;

import android.content.Context;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Colors;

/** The position of a test's question, as "3 / 10". */
public class CountView extends TextView {

    private int count;

    public CountView(Context context) {
        super(context);
        setTextColor(Colors.fontColor);
        setTextSize(AppSettings.getFontSize() + 2f);
    }

    public int getCount() {
        return count;
    }

    public void update(int current, int total) {
        // Only the current number is kept: after update(3, 10), getCount returns 3.
        count = current;
        setText(current + " / " + total);
    }
}
