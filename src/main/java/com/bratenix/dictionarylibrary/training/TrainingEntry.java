/*
 * Plain data holder for one word pair, with its two languages, two counters and two flags. Every
 * field has a getter and setter, and none of them checks its value. Strings start null, counters
 * at zero and flags false, while the id starts at -1.
 */
package com.bratenix.dictionarylibrary.training;

/**
 * A word pair of the trainingItems table: word1 in langCode1 (the training language when
 * installed), word2 its translation in langCode2. correctCount holds the word-list id (0 the
 * default list).
 */
public class TrainingEntry {

    /**
     * Stays -1 until the id of a stored row is set.
     */
    private int id = -1;
    private String word1;
    private String word2;
    private String langCode1;
    private String langCode2;
    private int askingCount;
    private int correctCount;
    private boolean memorized;
    private boolean hasBookmark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord1() {
        return word1;
    }

    /**
     * The setters accept null and empty strings, and nothing here checks that the words match
     * their language codes.
     */
    public void setWord1(String word1) {
        this.word1 = word1;
    }

    public String getWord2() {
        return word2;
    }

    public void setWord2(String word2) {
        this.word2 = word2;
    }

    public String getLangCode1() {
        return langCode1;
    }

    public void setLangCode1(String langCode1) {
        this.langCode1 = langCode1;
    }

    public String getLangCode2() {
        return langCode2;
    }

    public void setLangCode2(String langCode2) {
        this.langCode2 = langCode2;
    }

    public int getAskingCount() {
        return askingCount;
    }

    public void setAskingCount(int askingCount) {
        this.askingCount = askingCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public boolean isMemorized() {
        return memorized;
    }

    public void setMemorized(boolean memorized) {
        this.memorized = memorized;
    }

    public boolean hasBookmark() {
        return hasBookmark;
    }

    public void setHasBookmark(boolean hasBookmark) {
        this.hasBookmark = hasBookmark;
    }
}
