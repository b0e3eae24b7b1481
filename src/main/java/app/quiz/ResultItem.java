/*
 * Holds the counts, points, seconds and date of one finished test as immutable values that
 * TestResultStore writes and reads column by column; getSummary turns them into localized lines,
 * and showDialog offers a new test, a review or closing and passes the choice to an int listener.
 */
package app.quiz;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.settings2.Strings;
import app.ui.dialog.Dialog;
import app.ui.widget.ColorButton;
import app.util.DurationFormat;

import java.util.function.IntConsumer;

/** One finished test or game, as TestResultStore keeps it; type tells which test it was. */
public class ResultItem {
    private final int type;
    private final int answeredCount;
    private final int rightCount;
    private final int wrongCount;
    private final int points;
    private final int seconds;
    private final int date;

    public ResultItem(int type, int answeredCount, int rightCount, int wrongCount, int points, int seconds, int date) {
        this.type = type;
        this.answeredCount = answeredCount;
        this.rightCount = rightCount;
        this.wrongCount = wrongCount;
        this.points = points;
        this.seconds = seconds;
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getPoints() {
        return points;
    }

    public int getSeconds() {
        return seconds;
    }

    /** In milliseconds, as DurationFormat takes it. */
    public long getDuration() {
        // The 1000L literal makes the product a long, so large second counts cannot overflow int;
        // 90 seconds gives 90000.
        return seconds * 1000L;
    }

    public int getDate() {
        return date;
    }

    /** The lines a result dialog shows. */
    public String getSummary(Context context) {
        // Each line is a localized label and a value; the right count is shown over the answered
        // count, e.g. 7 / 10.
        return Strings.get(context, "correct") + ": " + rightCount + " / " + answeredCount + "\n"
                + Strings.get(context, "wrong") + ": " + wrongCount + "\n"
                + Strings.get(context, "time") + ": " + DurationFormat.format(getDuration()) + "\n"
                + Strings.get(context, "points") + ": " + points;
    }

    /** Shows a result message; the listener hears 1 for a new test, 0 to review the answers, -1 for close. */
    public static void showDialog(Activity activity, String message, View host, IntConsumer listener) {
        Dialog dialog = Dialog.create(activity, Strings.get(activity, "testResult"), message);
        ColorButton review = new ColorButton(activity);
        review.setText(Strings.get(activity, "review"));
        // The added review button dismisses the dialog itself and only then reports 0.
        review.setOnClickListener(v -> {
            dialog.dismiss();
            listener.accept(0);
        });
        dialog.getContentLayout().addView(review);
        dialog.setPositiveButton(Strings.get(activity, "newTest"));
        dialog.setNegativeButton(Strings.get(activity, "close"));
        // Any button other than OK, the close button included, reports -1.
        dialog.setListener((d, button) -> listener.accept(button == Dialog.DialogButton.OK ? 1 : -1));
        dialog.show(host);
    }
}
