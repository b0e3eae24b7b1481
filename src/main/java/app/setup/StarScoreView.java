/*
 * Shows a running star score as text beside an empty-star symbol. addScore and setScore both keep
 * the label in step with the stored value.
 */
package app.setup;

import app.ui.widget.Icon;

import android.content.Context;

import com.bratenix.eflatoolkit.common.SymbolLabel;

public class StarScoreView extends SymbolLabel {
    private int score = 0;

    public StarScoreView(Context context) {
        super(context);

        this.setSymbol(Icon.StarEmpty);
        this.setText("0");
    }

    public void addScore(final int score) {
        // Example: at 5, addScore(-2) shows 3, so negative amounts subtract.
        this.score += score;
        setText(String.valueOf(this.score));
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        setText(String.valueOf(this.score));
    }
}
