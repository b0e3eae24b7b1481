/*
 * Shows one quiz question with its answer options and a verify button, and carries a single answer
 * through to its evaluated state. setQuestion stores the question, sets the enabled flag from
 * whether it was already answered, and fades the view out and back in, filling the option texts
 * only when the fade-out ends. Picking an option records it on the shared Question and unchecks
 * the others. submit, reached from the button or an option click, evaluates the question once,
 * locks the options, marks right and wrong ones and notifies the answered listener. The enabled
 * and gapQuestion flags decide whether the question text shows the blank or the filled-in answer.
 */
package app.quiz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Animations;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;

public class QuestionView extends LinearLayout{

    /**
     * Opaque green and red, used as the verify button's disabled background once a question is
     * judged right or wrong.
     */
    public static final int correctColor = Color.argb(255,12,195,32);
    public static final int wrongColor = Color.argb(255,192,23,22);
    private final Context context;
    private final TextView questionText;
    private final AnswerItemView[] options;
    private final ColorButton verifyButton;
    private Question question;
    /**
     * False once the current question is answered. It is separate from View.isEnabled and changes
     * only through setIsEnable, which ignores a repeat of the same value.
     */
    private boolean enabled = true;
    private boolean gapQuestion = false;
    private OnQuestionChangedListener questionChangedListener;
    private OnAnsweredListener answeredListener;
    /**
     * Shared by every option. A click submits at once. A check change is recorded only when it is
     * a user check of an option with text while a question is set, and the other options are then
     * unchecked, so at most one stays selected through this path.
     */
    private final AnswerItemView.StateListener optionListener = new AnswerItemView.StateListener() {
        @Override
        public void onItemClick(AnswerItemView item) {
            submit();
        }

        @Override
        public void onCheckedChange(AnswerItemView item, boolean isChecked, boolean fromUser) {

            if (!isChecked || question == null || item.getText() == null || item.getText().isEmpty() || !fromUser) return;

            question.setSelectedAnswer(item.getText());

            for (AnswerItemView option : QuestionView.this.options){

                if (item == option) continue;

                option.setChecked(false);
            }

        }
    };

    public QuestionView(Context context) {
        super(context);
        this.context = context;

        this.setOrientation(LinearLayout.VERTICAL);

        int small = Dimens.dp(context,5);
        int smaller = Dimens.dp(context,3);

        // RelativeLayout params with CENTER_VERTICAL, so the view is laid out for a RelativeLayout
        // parent; the side margins are small*2, which is 10dp.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
        ((ViewGroup.MarginLayoutParams) params).setMargins(small*2,0,small*2,0);
        this.setLayoutParams(params);


        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ColorUtils.shade(AppSettings.getBackColor(),0.03f));
        shape.setCornerRadius(small);

        LinearLayout.LayoutParams questionPar = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        questionPar.setMargins(small*2,small,small*2,small+smaller);

        questionText = new TextView(context);
        // The question text is 5 units larger than the app font size, bold and in the theme color;
        // setIsGapQuestion can later override this styling.
        questionText.setTextSize(AppSettings.getFontSize()+5);
        questionText.setTextColor(AppSettings.getThemeColor());
        questionText.setTypeface(null, Typeface.BOLD);
        questionText.setLayoutParams(questionPar);
        questionText.setBackground(shape);
        questionText.setPadding(smaller,smaller,smaller,smaller);
        questionText.setGravity(Gravity.CENTER_HORIZONTAL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) questionText.setElevation(small);

        this.addView(questionText);


        LinearLayout.LayoutParams scrollPar = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Weight 1 with MATCH_PARENT lets the scrolling option list take the height left between
        // the question text and the verify button.
        scrollPar.weight = 1;

        ScrollView scroll = new ScrollView(context);
        scroll.setLayoutParams(scrollPar);

        this.addView(scroll);

        FrameLayout.LayoutParams layoutPar = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutPar.setMargins(0,small,0,small*2);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutPar);

        scroll.addView(layout);

        LinearLayout.LayoutParams optionPar = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        optionPar.setMargins(small*5,smaller,small*5,small);

        // One option per user level plus one, so level 3 gives four options. The count is fixed at
        // construction, so a later level change needs a new view.
        options = new AnswerItemView[AppSettings.getUserLevel()+1];

        for (int i=0; i < options.length; i++){

            options[i]= new AnswerItemView(context);
            options[i].setLayoutParams(optionPar);
            options[i].setListener(optionListener);
            layout.addView(options[i]);
        }

        LinearLayout.LayoutParams buttonPar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonPar.setMargins(small,small*2,small,smaller);
        buttonPar.gravity = Gravity.CENTER_HORIZONTAL;
        verifyButton = new ColorButton(context);
        verifyButton.setLayoutParams(buttonPar);
        verifyButton.setSymbol(Icon.Check);
        verifyButton.setText(Strings.get(context,"verify"));
        verifyButton.setDisabledForeground(Color.WHITE);
        verifyButton.setTextSize(25);
        verifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) verifyButton.setElevation(small);
        this.addView(verifyButton);
    }

    private void pulse(int time){

        // Fades out, swaps the content while the view is invisible, then fades back in. A cancel
        // is followed by the end, so an interrupted animation still leaves the new question shown.
        AnimatorSet fadeOut = Animations.createOutAnimator(this,time);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation){}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {updateOptions(); Animations.createInAnimator(QuestionView.this,time).start();}
        });

        fadeOut.start();
    }

    /**
     * Rebuilds the button, the question text and the options from the current question. It runs
     * after the fade-out, so the swap happens while the view is hidden. With no question, only the
     * button is reset and the old option texts remain.
     */
    private void updateOptions(){

        updateVerifyButton();

        if (question == null) return;

        for (AnswerItemView option : options){
            // Clears checks left from the previous question before the stored selection is
            // reapplied below.
            option.setChecked(false);
        }
        // An answered gap question shows its text with the answer filled in and highlighted; in
        // every other case the raw text, blank included, is shown.
        if (gapQuestion && !enabled){

            questionText.setText(getSpannableString());

        }
        else {

            questionText.setText(question.getText());

        }

        boolean answerPlaced = false;

        // the correct answer takes its own slot, the wrong answers fill the remaining ones in order
        for (int i=0; i < options.length; i++){

            if (question.getAnswerIndex() == i){

                options[i].setText(question.getAnswer());
                answerPlaced = true;
            }
            else{

                // With four options and answer index 2, slots 0 and 1 take wrong answers 0 and 1,
                // slot 2 takes the answer and slot 3 takes wrong answer 2. The wrong answers array
                // must hold at least options.length - 1 entries.
                options[i].setText(answerPlaced?question.getWrongAnswers()[i-1]:question.getWrongAnswers()[i]);
            }

            // Restores an earlier choice by matching its text, so a revisited question shows its
            // selection again.
            if (question.getSelectedAnswer() != null && !question.getSelectedAnswer().isEmpty() && question.getSelectedAnswer().equals(options[i].getText()))

                options[i].setChecked(true);

            // When locked, the correct option is marked Right and any other checked option is
            // marked Wrong; unchecked wrong options keep their state.
            if (!enabled){

                if (question.getAnswer().equals(options[i].getText()))

                    options[i].setState(AnswerState.Right);

                else if (options[i].isChecked())

                    options[i].setState(AnswerState.Wrong);


            }

        }
    }

    /**
     * The button is enabled only while the question is unanswered. After evaluation, what shows is
     * the green or red disabled background with the correct or wrong label.
     */
    private void updateVerifyButton(){

        if (question == null){
            verifyButton.setEnabled(false);
            verifyButton.setText(Strings.get(context,"verify"));
            verifyButton.setDisabledBackground(Color.argb(180,120,120,120));
        }
        else {

            if (question.getState() == AnswerState.Right){
                verifyButton.setDisabledBackground(correctColor);
                verifyButton.setText(Strings.get(context,"correct"));
            }
            else if (question.getState() == AnswerState.Wrong){
                verifyButton.setDisabledBackground(wrongColor);
                verifyButton.setText(Strings.get(context,"wrong"));
            }
            else {
                verifyButton.setDisabledBackground(Color.argb(180,120,120,120));
                verifyButton.setText(Strings.get(context,"verify"));
            }

            verifyButton.setEnabled(!question.isAnswered());
        }
    }

    /**
     * Replaces every five-underscore blank with the answer and styles the span that starts at the
     * first blank. For example, "The _____ is blue" with answer "sky" styles indexes 4 to 7. The
     * text must contain the blank, because an index of -1 gives an invalid span.
     */
    private SpannableString getSpannableString(){

        int index = question.getText().indexOf("_____");
        SpannableString text = new SpannableString(question.getText().replace("_____",question.getAnswer()));
        text.setSpan(new ForegroundColorSpan(AppSettings.getThemeColor()), index, index+question.getAnswer().length(), 0);
        text.setSpan(new StyleSpan(Typeface.BOLD), index, index+question.getAnswer().length(), 0);

        return text;
    }

    /**
     * Applies the lock state to the current options at once, without waiting for updateOptions.
     */
    private void setIsEnable(boolean val){

        if (this.enabled == val) return;

        this.enabled = val;

        if (gapQuestion && !enabled && question != null){
            questionText.setText(getSpannableString());
        }

        for (AnswerItemView option : options){

            option.setEnabled(enabled);

            if (!enabled && question != null){

                if (question.getAnswer().equals(option.getText()))

                    option.setState(AnswerState.Right);
                else if (option.isChecked())

                    option.setState(AnswerState.Wrong);


            }
        }

    }

    /**
     * The question must not be null, because isAnswered is called on it. The listener is told at
     * once, before the fade-out ends and the new option texts appear.
     */
    public void setQuestion(Question question, int animationTime){

        this.question = question;

        // Runs before pulse, so enabled is already correct when updateOptions fills the options
        // after the fade-out.
        setIsEnable(!question.isAnswered());

        pulse(animationTime);

        if (questionChangedListener != null) questionChangedListener.onQuestionChanged(this,this.question);

    }

    public Question getQuestion(){

        return this.question;
    }

    /**
     * Does nothing without a question or once it is answered, so a second click cannot evaluate
     * twice. Evaluation comes before updateVerifyButton so that the button reads the new state.
     */
    public void submit(){

        if (question != null && !question.isAnswered()) {

            question.evaluate();

            setIsEnable(false);

            updateVerifyButton();

            if (answeredListener != null) answeredListener.onAnswered();
        }

    }

    /**
     * Checks the option at the given index, which must be below the option count. Whether the
     * choice is recorded depends on the fromUser flag that the option reports to optionListener.
     */
    public void setAnswer(int index){

        if (question == null) return;

        options[index].setChecked(true);
    }

    /**
     * Switches the question text to the plain font size and color used for sentences with a blank;
     * passing false keeps whatever styling is already set.
     */
    public void setIsGapQuestion(boolean isGapQuestion){

        this.gapQuestion = isGapQuestion;

        if (gapQuestion){
            questionText.setTextSize(AppSettings.getFontSize() + 2);
            questionText.setTextColor(AppSettings.getFontColor());
            questionText.setTypeface(null, Typeface.NORMAL);
        }
    }

    public interface OnAnsweredListener{
        void onAnswered();
    }

    public interface OnQuestionChangedListener {
        void onQuestionChanged(QuestionView questionView, Question question);
    }

    public void setOnAnsweredListener(OnAnsweredListener answeredListener){

        this.answeredListener = answeredListener;
    }

    public void setOnQuestionChangedListener(OnQuestionChangedListener questionChangedListener){

        this.questionChangedListener = questionChangedListener;
    }

    /**
     * GONE rather than INVISIBLE, so the scroll area grows into the freed space.
     */
    public void setQuestionIsVisible(boolean val){

        questionText.setVisibility(val?VISIBLE:GONE);
    }
}
