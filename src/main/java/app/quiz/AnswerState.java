package app.quiz;

/** The state of an answer once its question is evaluated. */
public enum AnswerState {
    Empty, Right, Wrong
}
