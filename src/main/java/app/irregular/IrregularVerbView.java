/*
 * Builds a card for one irregular verb: the infinitive, four labelled forms and the translation,
 * stacked in that order. Only the infinitive takes touches. One static touch listener and one
 * static action listener are shared by every card, so a touch on any card reaches the single
 * listener set last. The touch handler times each press and reports either a tap or a long hold.
 */
package app.irregular;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card.CardLayout;
import app.settings2.AppSettings;

public class IrregularVerbView extends CardLayout {

    public interface VerbActionListener{
        void onVerbAction(String verb, int actionId);
    }
    /**
     * Press start time, shared by all cards; only one press is timed at a time.
     */
    private static long lastTouchTime;
    /**
     * Applies to every card, including ones already built.
     */
    private static VerbActionListener verbListener;
    // A short tap reports action 0, holding for over a second reports action 1
    static final OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The reported text comes from the TextView, so touches on other views are ignored.
            if(!(v instanceof TextView)) return false;

            // Example: DOWN at t=0 and UP at t=400 reports action 0. DOWN at 0 with any event at
            // 1200, such as a move or the release, reports action 1. An elapsed time of exactly
            // 1000 reports nothing.
            if(event.getAction() == MotionEvent.ACTION_DOWN)
                lastTouchTime = System.currentTimeMillis();
            else if(event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastTouchTime < 1000 && System.currentTimeMillis() - lastTouchTime > 0) {
                if(verbListener != null) verbListener.onVerbAction(((TextView) v).getText().toString(), 0);
            } else if (System.currentTimeMillis() - lastTouchTime > 1000) {
                // Moves the start far into the future, so elapsed time turns negative. Later
                // events of the same press then fail both tests until the next DOWN, and the hold
                // reports action 1 once.
                lastTouchTime += 100000000;
                if(verbListener != null) verbListener.onVerbAction(((TextView) v).getText().toString(), 1);
            }

            // Returning false leaves the view's own click and press handling in place.
            return false;
        }
    };

    public IrregularVerbView(Context context, IrregularVerb verb)
    {
        super(context);
        var verbLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is double the inherited side margin, indenting the infinitive; there is
        // no bottom margin.
        verbLayoutParams.setMargins(sideMargin * 2, sideMargin, 0, 0);
        verbLayoutParams.gravity = Gravity.LEFT;

        var infinitiveView = new TextView(context);
        infinitiveView.setLayoutParams(verbLayoutParams);
        infinitiveView.setTextSize(AppSettings.getFontSize());
        infinitiveView.setTextColor(AppSettings.getFontColor());
        infinitiveView.setText(verb.getInfinitive());
        infinitiveView.setClickable(true);
        infinitiveView.setOnTouchListener(touchListener);

        var translationLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        translationLayoutParams.setMargins(sideMargin * 2, sideMargin, sideMargin, sideMargin);
        translationLayoutParams.gravity = Gravity.LEFT;
        var translationView = new TextView(context);
        translationView.setLayoutParams(translationLayoutParams);
        // Translation text is two units smaller than the settings font size.
        translationView.setTextSize(AppSettings.getFontSize() - 2);
        translationView.setTextColor(AppSettings.getFontColor());
        translationView.setText(verb.getTranslation());

        card.addView(infinitiveView);
        card.addView(new VerbPartView(context, "Past Simple : " , verb.getPastSimple()));
        card.addView(new VerbPartView(context, "Past Participle : " , verb.getPastParticiple()));
        card.addView(new VerbPartView(context, "3rd Person Singular : " , verb.getThirdPerson()));
        card.addView(new VerbPartView(context, "Present Participle : " , verb.getPresentParticiple()));
        card.addView(translationView);
    }

    /**
     * Replaces the one listener that all cards share.
     */
    public static void setOnIrregularVerbViewAction(VerbActionListener listener){
        verbListener = listener;
    }
}
