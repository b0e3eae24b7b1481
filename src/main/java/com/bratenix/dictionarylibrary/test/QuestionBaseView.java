package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the question cards. A card shows one question at a time; choosing an answer reports
 * onAnswerSelected, and checking it (checkAnswer, or a second tap on the chosen answer) locks the
 * card, marks the question done and reports onQuestionAnswered.
 */
public abstract class QuestionBaseView extends LinearLayout {

    /** What a card reports to its screen. */
    public interface QuestionActionListener {
        /** A question was set: nothing is chosen yet. */
        void onQuestionShown(Question question);

        /** The answer was checked and the card shows whether it was right. */
        void onQuestionAnswered(Question question);

        /** The card's speaker asked to hear the question, slowly or not. */
        void onListenRequested(Question question, boolean slowly);

        /** An answer was chosen and can be checked. */
        void onAnswerSelected(Question question);
    }

    protected Question question;
    protected boolean enabled = true;
    protected QuestionActionListener listener;

    public QuestionBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnQPActionListener(QuestionActionListener listener) {
        this.listener = listener;
    }

    /** Shows the question; one already answered is shown locked with its answer. */
    public void setQuestionItem(Question question) {
        this.question = question;
        setIsEnable(!question.isDone());
        update();
        if (listener != null)
            listener.onQuestionShown(question);
    }

    /** The question shown, null before the first and after reset(). */
    public Question getQuestionItem() {
        return question;
    }

    /** Clears the card: no question, unlocked. */
    public void reset() {
        question = null;
        setIsEnable(true);
    }

    public void checkAnswer() {
        if (question == null || !enabled)
            return;
        question.markDone();
        setIsEnable(false);
        if (listener != null)
            listener.onQuestionAnswered(question);
    }

    /** A tap on the answer already chosen checks it. */
    protected void onAnswerTapped() {
        checkAnswer();
    }

    protected void notifyAnswerChanged() {
        if (listener != null)
            listener.onAnswerSelected(question);
    }

    /** Shows the question's texts and the chosen answer. */
    protected abstract void update();

    /** Unlocks the card, or locks it and shows which answer was right. */
    protected abstract void setIsEnable(boolean enable);
}
