package app.quiz;

/**
 * One multiple-choice question: its text, the right answer shown in option slot answerIndex, and
 * the wrong answers for the other slots in order.
 */
public class Question {
    private final String text;
    private final String answer;
    private final String[] wrongAnswers;
    private final int answerIndex;
    private String selectedAnswer;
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

    public AnswerState getState() {
        return state;
    }

    public boolean isAnswered() {
        return state != AnswerState.Empty;
    }

    /** Marks the question answered: right when the selected answer is the right one. */
    public void evaluate() {
        state = answer.equals(selectedAnswer) ? AnswerState.Right : AnswerState.Wrong;
    }
}
