/*
 * Runs a matching round between two equal-width columns built from the same verbs: words on the
 * left, translations on the right. Each time an item is checked, it waits until both columns hold
 * a selection, then compares the left item's couple with the right item's text. A match unchecks
 * and disables both items and reports true; a mismatch only unchecks them and reports false. The
 * round is complete when no left item is still enabled.
 */
package app.pairing;

import android.view.ViewGroup;
import android.content.Context;
import android.widget.LinearLayout;

import app.dictionary.ui.Verb;
import app.settings2.Dimens;

import app.widget.CheckableVerbView;

import java.util.ArrayList;

class PairLayout extends LinearLayout {

    private final ChoiceColumn leftColumn;
    private final ChoiceColumn rightColumn;
    private PairListener listener;

    interface PairListener{
        void onResult(boolean matched);
        void onRoundComplete();
    }

    /**
     * Each column has width 0 and weight 1 within a sum of 2, so each takes half the width; the 25
     * dp inner margins leave a 50 dp gap.
     */
    public PairLayout(Context context) {
        super(context);

        var centerMargin = Dimens.dp(context, 25);
        setOrientation(HORIZONTAL);
        setWeightSum(2);

        var leftParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.weight = 1;
        leftParams.width = 0;
        leftParams.setMargins(0, 0, centerMargin, 0);
        leftColumn = new ChoiceColumn(context, ChoiceColumn.SIDE_LEFT);
        leftColumn.setLayoutParams(leftParams);

        var rightParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.weight = 1;
        rightParams.width = 0;
        rightParams.setMargins(centerMargin, 0, 0, 0);
        rightColumn = new ChoiceColumn(context, ChoiceColumn.SIDE_RIGHT);
        rightColumn.setLayoutParams(rightParams);

        leftColumn.setListener(columnListener);
        rightColumn.setListener(columnListener);

        addView(leftColumn);
        addView(rightColumn);
    }
    private final ChoiceColumn.ColumnListener columnListener = new ChoiceColumn.ColumnListener() {
        @Override
        public void onItemSelected(ChoiceColumn column, CheckableVerbView selection) {
            // One selection alone waits for the other column.
            if(leftColumn.getSelected() == null || rightColumn.getSelected() == null) return;
            // Example: left "go" with couple "ir" paired with right "ir" is a match; paired with
            // right "ser" it is a mismatch.
            if(leftColumn.getSelected().getCouple().equals(rightColumn.getSelected().getText().toString())){
                onMatch();
            }else{
                onMismatch();
            }
        }
    };

    /**
     * Only the left column is scanned. Each match disables one item in each column, so both
     * columns run out of enabled items together.
     */
    private void checkRoundFinished(){
        for(int i = 0; i < leftColumn.getChildCount(); i++)
            if(leftColumn.getChildAt(i).isEnabled())
                return;
        if(listener != null)
            listener.onRoundComplete();
    }
    private void onMatch(){
        var left = leftColumn.getSelected();
        var right = rightColumn.getSelected();
        // Unchecked before disabling, because ChoiceColumn only unchecks a previous selection that
        // is still enabled.
        left.setChecked(false);
        right.setChecked(false);
        left.setEnabled(false);
        right.setEnabled(false);
        if(listener != null)
            listener.onResult(true);

        // Runs after onResult, so listeners get the final result before the completion notice.
        checkRoundFinished();
    }
    /**
     * Both items stay enabled so they can be paired again.
     */
    private void onMismatch(){
        var left = leftColumn.getSelected();
        var right = rightColumn.getSelected();
        left.setChecked(false);
        right.setChecked(false);
        if(listener != null)
            listener.onResult(false);
    }
    public ArrayList<Verb> getLeftVerbs(){ return leftColumn.getVerbs(); }
    /**
     * Both columns get the same list and each shuffles its items separately.
     */
    public void setVerbs(ArrayList<Verb> verbs){
        leftColumn.setVerbs(verbs);
        rightColumn.setVerbs(verbs);
    }

    public void setListener(PairListener listener) {
        this.listener = listener;
    }
}
