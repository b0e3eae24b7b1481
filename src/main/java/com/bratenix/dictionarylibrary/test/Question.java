package com.bratenix.dictionarylibrary.test;

/** A question of a test or game, as the answer records see it. */
public interface Question {

    /** 1 writing, 2 listening, 3 speaking, any other value reading. */
    int getTestType();

    /** The id of the training word asked, -1 for none. */
    int getWordItemId();

    void addCoins(int coins);
}
