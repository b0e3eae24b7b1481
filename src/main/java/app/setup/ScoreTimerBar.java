/*
 * Lays out a timer and a star score side by side, centred in a RelativeLayout parent, with 10 dp
 * on either side of each. getCountView can swap the score for a question counter once; after that
 * both views remain reachable through the getters, but only the counter is on screen.
 */
package app.setup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.settings2.Dimens;
import app.timer.TimerView;

public class ScoreTimerBar extends LinearLayout {
    private final TimerView timerView;
    private final StarScoreView scoreView;
    private CountView countView;

    public ScoreTimerBar(Context context) {
        super(context);

        final int margin = Dimens.dp(context, 10);

        final RelativeLayout.LayoutParams viewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        viewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

        setOrientation(HORIZONTAL);
        setLayoutParams(viewLayout);

        // One params object is shared by both views, and getCountView copies it to the counter, so
        // all of them get the same margins.
        final MarginLayoutParams smallViewsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smallViewsLayout.setMargins(margin, 0, margin, 0);

        timerView = new TimerView(context);
        timerView.setLayoutParams(smallViewsLayout);

        scoreView = new StarScoreView(context);
        scoreView.setLayoutParams(smallViewsLayout);

        addView(timerView);
        addView(scoreView);
    }

    public StarScoreView getScoreView() {
        return scoreView;
    }

    /** Puts a question count in the score's place: the tests count questions, the game scores. */
    public CountView getCountView() {
        // The counter is built on the first call only; later calls return the same counter without
        // adding it again.
        if (countView == null) {
            countView = new CountView(getContext());
            countView.setLayoutParams(scoreView.getLayoutParams());
            removeView(scoreView);
            // addView appends, so the counter lands after the timer, where the score was.
            addView(countView);
        }
        return countView;
    }

    public TimerView getTimerView() {
        return timerView;
    }
}
