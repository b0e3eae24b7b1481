/*
 * Centered horizontal pair of buttons, check then next, whose clicks go straight to the listener
 * passed to the constructor. The screen shows, hides or disables each button through the setters;
 * this class never changes them on its own.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.settings2.Dimens;
import app.settings2.Strings;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;

/** The buttons under a question card: check the chosen answer, and go on to the next question. */
public class QuizControls extends LinearLayout {

    public interface ControlsListener {
        void onCheckRequested();

        void onNextRequested();
    }

    private final ColorButton checkButton;
    private final ColorButton nextButton;

    public QuizControls(Context context, ControlsListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = Dimens.dp(context, 5);

        checkButton = new ColorButton(context);
        checkButton.setSymbol(Icon.Check);
        checkButton.setText(Strings.get(context, "verify"));
        // The listener is captured here and not null-checked, so a null listener throws on the
        // first click rather than at construction.
        checkButton.setOnClickListener(v -> listener.onCheckRequested());

        nextButton = new ColorButton(context);
        nextButton.setSymbol(Icon.ArrowRight);
        // Only the next button gets a fixed size; the check button keeps ColorButton's own sizing
        // around its text.
        nextButton.setSize(Dimens.dp(context, 50));
        nextButton.setOnClickListener(v -> listener.onNextRequested());

        for (ColorButton button : new ColorButton[]{checkButton, nextButton}) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(button, params);
        }
    }

    /**
     * Takes a View visibility constant; GONE also frees the button's space, so the next button
     * moves to the centre.
     */
    public void setCheckVisibility(int visibility) {
        checkButton.setVisibility(visibility);
    }

    public void setNextVisibility(int visibility) {
        nextButton.setVisibility(visibility);
    }

    /**
     * Disabling leaves the button visible but stops taps on it from reaching onNextRequested.
     */
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }
}
