package com.bratenix.dictionarylibrary.test;

/** A question of a test or game, as the question cards and the answer records see it. */
public interface Question {

    /** 1 writing, 2 listening, 3 speaking, any other value reading. */
    int getTestType();

    /** The id of the training word asked, -1 for none. */
    int getWordItemId();

    void addCoins(int coins);

    /** The text shown as the question; a gap question holds "_____" in place of the answer. */
    String getQuestionText();

    String getPrompt();

    String getAnswer();

    String getUserAnswer();

    AnswerResult getState();

    void markDone();

    boolean isDone();

    int getItemId();

    void setPoints(int points);

    int getPoints();

    int getRepeatCount();
}
