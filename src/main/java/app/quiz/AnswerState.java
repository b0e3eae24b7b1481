package app.quiz;

/** The state of a question or of one answer option: not answered yet, right or wrong. */
public enum AnswerState { Empty, Right, Wrong }
