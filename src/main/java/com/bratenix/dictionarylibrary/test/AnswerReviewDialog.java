/*
 * Puts one text row per answered question into a scrolling column and shows it in a dialog. Each
 * row's symbol and colour follow the answer state. The dialog's button press is then reported to
 * an optional int listener. Set the listener before a button is pressed; each call to show builds
 * a new dialog.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Colors;
import app.settings2.Strings;
import app.ui.dialog.Dialog;
import app.ui.widget.Icon;

import java.util.ArrayList;
import java.util.function.IntConsumer;

/**
 * The questions of a finished test with their answers, and the one given where it was wrong. The
 * listener hears 1 for a new test, -1 for close.
 */
public class AnswerReviewDialog {

    private final Activity activity;
    private IntConsumer listener;

    public AnswerReviewDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnResultListener(IntConsumer listener) {
        this.listener = listener;
    }

    /**
     * Every element must be a Question or the cast below throws ClassCastException; the raw list
     * type does not check this.
     */
    public void show(View host, ArrayList answers) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (Object answer : answers) {
            Question question = (Question) answer;
            AnswerResult state = question.getState();
            TextView row = new TextView(activity);
            row.setTextSize(AppSettings.getFontSize());
            // Example: a wrong answer reads as the cancel glyph followed by "dog = cão  (gato)".
            // Right and empty answers leave out the bracketed user answer.
            row.setText((state == AnswerResult.Correct ? Icon.Check : state == AnswerResult.Wrong ? Icon.Cancel : Icon.CircleEmpty).glyph
                    + "  " + question.getPrompt() + " = " + question.getAnswer()
                    + (state == AnswerResult.Wrong ? "  (" + question.getUserAnswer() + ")" : ""));
            row.setTextColor(state == AnswerResult.Correct ? Colors.correct : state == AnswerResult.Wrong ? Colors.wrong : Colors.fontColor);
            rows.addView(row);
        }
        // Wrapping the rows in a ScrollView lets a long list of questions be scrolled inside the
        // dialog.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);

        Dialog dialog = new Dialog(activity);
        dialog.setTitle(Strings.get(activity, "review"));
        dialog.getContentLayout().addView(scroll);
        dialog.setPositiveButton(Strings.get(activity, "newTest"));
        dialog.setNegativeButton(Strings.get(activity, "close"));
        dialog.setListener((d, button) -> {
            if (listener != null)
                listener.accept(button == Dialog.DialogButton.OK ? 1 : -1);
        });
        dialog.show(host);
    }
}
