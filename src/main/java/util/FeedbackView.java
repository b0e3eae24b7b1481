/*
 * Full-width centered text, hidden at first. show fills it with a check or cancel glyph and the
 * localized word, and the posted hide runnable hides it again after 1500 ms. clear hides it at
 * once.
 */
package util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Colors;
import app.settings2.Strings;
import app.ui.widget.Icon;

/** Says for a moment whether an answer was right. */
public class FeedbackView extends TextView {

    /**
     * A single Runnable instance, so removeCallbacks finds and cancels the same one posted
     * earlier.
     */
    private final Runnable hide = this::clear;

    public FeedbackView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setTextSize(AppSettings.getFontSize() + 6f);
        setVisibility(View.GONE);
    }

    public void show(boolean correct) {
        setText((correct ? Icon.Check : Icon.Cancel).glyph + " " + Strings.get(getContext(), correct ? "correct" : "wrong"));
        setTextColor(correct ? Colors.correct : Colors.wrong);
        setVisibility(View.VISIBLE);
        // Cancelling the pending hide first means a second show within 1.5 s restarts the timer,
        // rather than being hidden early by the first call's timer.
        removeCallbacks(hide);
        postDelayed(hide, 1500);
    }

    public void clear() {
        removeCallbacks(hide);
        setVisibility(View.GONE);
    }
}
