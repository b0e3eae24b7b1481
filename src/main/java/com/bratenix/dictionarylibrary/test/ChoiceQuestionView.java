/*
 * Shows one multiple-choice question as a rounded question card, an optional hint line, a
 * scrollable column of answer items and, in mode 2, a speaker control. The constructor builds
 * every view once for a fixed number of answer items, and update() refills them from the current
 * question, putting the correct answer at the question's random index. The shared item listener
 * saves the tapped text as the user's answer, unchecks the other items and notifies. setIsEnable
 * switches interaction and, when disabling, reveals the result by marking items, filling the blank
 * in mode 1 or showing the hidden question in mode 2.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.controls.SpeakerControl;

import app.settings2.AppSettings;
import app.settings2.Colors;
import app.settings2.Dimens;

public class ChoiceQuestionView extends QuestionBaseView {
    private final TextView questionView;
    /**
     * Created only in mode 1 and stays null otherwise, which is why update() checks it before
     * writing the hint.
     */
    private TextView subtitleView;
    /**
     * The length is fixed at construction; update() reads getOptions()[i] or [i - 1], so the
     * question needs at least length - 1 options when its random index falls inside this range.
     */
    private final AnswerItemView[] choiceButtons;

    /**
     * 1 adds a hint line and a plain-styled question, 2 hides the question and adds a speaker
     * control, and any other value shows a large bold accent-coloured question.
     */
    private final int mode;

    private final AnswerItemView.AnswerItemListener choiceListener = new AnswerItemView.AnswerItemListener() {
        @Override
        public void onItemTapped(AnswerItemView item) {
            // Taps go to the base class handler; answer selection itself happens in
            // onCheckChanged.
            onAnswerTapped();
        }

        @Override
        public void onCheckChanged(AnswerItemView item, boolean checked, boolean byUser) {
            // Only a check made by the user on a non-empty item counts; unchecks and checks with
            // byUser false are ignored, so nothing is saved or notified for them.
            if(checked && question != null && item.getText() != null && !item.getText().isEmpty() && byUser) {
                // Store the answer and uncheck the other options
                ((QuestionItem)question).setUserAnswer(item.getText());

                // Unchecking the other items keeps a single selection; those unchecks carry
                // checked false, so they don't re-enter this branch.
                for (AnswerItemView c : choiceButtons) {
                    if (item != c)
                        c.setChecked(false);
                }

                // Notify of result
                notifyAnswerChanged();
            }
        }
    };

    public ChoiceQuestionView(Context context) {
        // Type 0 gives the default large bold question style.
        this(context, 0);
    }

    public ChoiceQuestionView(Context context, int type) {
        // The default item count is the user level plus one, so level 3 gives four answer items.
        this(context, type, AppSettings.getUserLevel() + 1);
    }

    public ChoiceQuestionView(Context context, int type, int options) {
        super(context);

        // Spacing is given in dp and converted to pixels for the current screen.
        int generalSpace = Dimens.dp(context, 5);
        int smallSpace = Dimens.dp(context, 3);

        this.mode = type;

        LinearLayout.LayoutParams layoutParams;

        if(mode == 1) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(generalSpace, 0, generalSpace, 0);
            // The fixed 300 dp width overrides the WRAP_CONTENT set above.
            layoutParams.width = Dimens.dp(context, 300);

            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            subtitleView = new TextView(context);
            // TextView.setTextSize(float) takes sp, so the hint is 2 sp smaller than the user's
            // font size.
            subtitleView.setTextSize(AppSettings.getFontSize() - 2f);
            subtitleView.setTextColor(Colors.fontColor);
            subtitleView.setTypeface(null, Typeface.NORMAL);
            subtitleView.setLayoutParams(layoutParams);
            subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);

            addView(subtitleView);
        }

        // Question
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Colors.surface());
        gradientDrawable.setCornerRadius(generalSpace);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The extra small space in the bottom margin separates the card from the answer items.
        layoutParams.setMargins(generalSpace, generalSpace, generalSpace, generalSpace + smallSpace);
        layoutParams.width = Dimens.dp(context, 310);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        questionView = new TextView(context);
        // Mode 1 uses a plain question 1 sp above the user size; every other mode uses bold accent
        // text 5 sp above it.
        questionView.setTextSize(mode == 1? AppSettings.getFontSize() + 1f: AppSettings.getFontSize() + 5f);
        questionView.setTextColor(mode == 1? Colors.fontColor: Colors.getAccentColor());
        questionView.setTypeface(null, mode == 1? Typeface.NORMAL: Typeface.BOLD);
        questionView.setLayoutParams(layoutParams);
        questionView.setBackground(gradientDrawable);
        questionView.setPadding(smallSpace, smallSpace, smallSpace, smallSpace);
        questionView.setGravity(Gravity.CENTER_HORIZONTAL);
        questionView.setElevation(generalSpace);

        addView(questionView);

        // INVISIBLE rather than GONE keeps the card's space, so revealing it in setIsEnable
        // doesn't move the items.
        if(mode == 2)
            questionView.setVisibility(View.INVISIBLE);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Weight 1 gives the scroll view the remaining space, so the items scroll when they don't
        // fit while the question and speaker stay in place.
        layoutParams.weight = 1.0f;

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(layoutParams);

        addView(scrollView);

        // Layout
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = Dimens.dp(context, 290);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        scrollView.addView(layout);

        // Choice Buttons
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every answer item, so changing it changes them all.
        layoutParams.setMargins(smallSpace, smallSpace, smallSpace, generalSpace);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        choiceButtons = new AnswerItemView[options];

        for(int i = 0; i < choiceButtons.length; i++) {
            choiceButtons[i] = new AnswerItemView(context);
            choiceButtons[i].setLayoutParams(layoutParams);
            choiceButtons[i].setListener(choiceListener);

            layout.addView(choiceButtons[i]);
        }

        if(mode == 2) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            SpeakerControl speakerControl = new SpeakerControl(context);
            speakerControl.setLayoutParams(layoutParams);
            // The speaker's slow flag is passed through to the screen listener.
            speakerControl.setOnListenRequested(this::onListenRequested);
            addView(speakerControl);
        }
    }

    /**
     * Passes the current question, which may still be null, together with the slow flag.
     */
    private void onListenRequested(boolean slowly) {
        // Forward to the listener
        if(listener != null)
            listener.onListenRequested(question, slowly);
    }

    private SpannableString getSpannableString() {
        int index = question.getQuestionText().indexOf("_____");
        SpannableString spannableString = new SpannableString(question.getQuestionText().replace("_____", question.getAnswer()));

        spannableString.setSpan(new ForegroundColorSpan(Colors.getAccentColor()), index, index + question.getAnswer().length(), 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + question.getAnswer().length(), 0);

        return spannableString;
    }

    @Override
    protected void update() {
        // Nothing is shown until a question is set.
        if(question == null)
            return;

        // Clearing all checks first stops a selection from the previous question staying on
        // screen.
        for (AnswerItemView c : choiceButtons) {
            c.setChecked(false);
        }

        // A disabled mode 1 view shows the sentence with the answer filled in; otherwise the raw
        // question text is shown.
        if(mode == 1 && !enabled) {
            // Set fill-in-blank style
            questionView.setText(getSpannableString());
        } else {
            // Set question header
            questionView.setText(question.getQuestionText());
        }

        // A missing hint clears the line, so an old hint doesn't stay on screen.
        if(subtitleView != null) {
            String hint = ((QuestionItem)question).getHint();
            if(hint != null)
                subtitleView.setText(hint);
            else
                subtitleView.setText("");
        }

        // Set options (and answer)
        boolean answerPlaced = false;

        // Answer items after the answer slot shift back by one option; with random index 2 and
        // four items they show options[0], options[1], the answer, then options[2].
        for (int i = 0; i < choiceButtons.length; i++) {
            if(((QuestionItem)question).getRandomIndex() == i) {
                choiceButtons[i].setText(question.getAnswer());
                answerPlaced = true;
            }
            else if(answerPlaced) {
                choiceButtons[i].setText(((QuestionItem)question).getOptions()[i - 1]);
            }
            else {
                choiceButtons[i].setText(((QuestionItem)question).getOptions()[i]);
            }

            // The saved user answer is matched by text, so checking its item again restores the
            // selection after a rebuild.
            if(question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                // Restore the user's answer
                if (question.getUserAnswer().equals(choiceButtons[i].getText()))
                    choiceButtons[i].setChecked(true);
            }

            // When answers are revealed, the item with the correct text is marked correct and a
            // checked wrong item is marked wrong.
            if(!enabled) {
                if(question.getAnswer().equals(choiceButtons[i].getText())) {
                    choiceButtons[i].setState(AnswerResult.Correct);
                } else if(choiceButtons[i].isChecked()) {
                    choiceButtons[i].setState(AnswerResult.Wrong);
                }
            }
        }
    }

    /**
     * Returns early when the state doesn't change, so results are not applied twice; disabling
     * fills the blank in mode 1, shows the hidden question in mode 2 and marks correct and wrong
     * items the same way update() does.
     */
    @Override
    protected void setIsEnable(boolean enable) {
        // Validate
        if(enabled == enable)
            return;

        enabled = enable;

        // Set content
        if(mode == 1 && !enabled && question != null) {
            // Update question
            questionView.setText(getSpannableString());
        } else if(mode == 2) {
            questionView.setVisibility(enabled? View.INVISIBLE: View.VISIBLE);
        }

        // Update options
        for (AnswerItemView iv: choiceButtons) {
            iv.setEnabled(enabled);

            if(!enabled && question != null) {
                if(question.getAnswer().equals(iv.getText())) {
                    iv.setState(AnswerResult.Correct);
                } else if(iv.isChecked()) {
                    iv.setState(AnswerResult.Wrong);
                }
            }
        }
    }
}
