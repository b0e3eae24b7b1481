/*
 * Holds one question's text, its right answer, its wrong answers and the slot for the right one,
 * plus the user's pick; evaluate marks the question answered and turns the pick into a state.
 */
package app.quiz;

/**
 * One multiple-choice question of QuestionView: the answer goes to slot answerIndex among the
 * wrong answers.
 */
public class Question {
    private final String text;
    private final String answer;
    private final String[] wrongAnswers;
    /**
     * Stored as given; nothing here checks it against the length of wrongAnswers.
     */
    private final int answerIndex;
    private String selectedAnswer;
    private boolean answered = false;
    private AnswerState state = AnswerState.Empty;

    public Question(String text, String answer, String[] wrongAnswers, int answerIndex) {
        this.text = text;
        this.answer = answer;
        this.wrongAnswers = wrongAnswers;
        this.answerIndex = answerIndex;
    }

    public String getText() {
        return text;
    }

    public String getAnswer() {
        return answer;
    }

    public String[] getWrongAnswers() {
        return wrongAnswers;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public boolean isAnswered() {
        return answered;
    }

    /** Empty until evaluated, and after it when nothing was chosen. */
    public AnswerState getState() {
        return state;
    }

    /**
     * Can run more than once; each call recomputes the state from the current pick.
     */
    public void evaluate() {
        answered = true;
        // A null or empty pick counts as no answer, so the state is Empty while answered is true;
        // otherwise exact, case-sensitive equality with answer decides between Right and Wrong.
        if (selectedAnswer == null || selectedAnswer.isEmpty())
            state = AnswerState.Empty;
        else
            state = selectedAnswer.equals(answer) ? AnswerState.Right : AnswerState.Wrong;
    }
}
