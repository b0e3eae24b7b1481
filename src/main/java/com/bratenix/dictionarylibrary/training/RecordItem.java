/*
 * Answer record of one word: its own row id, the id of the word, one QuestionStats per question
 * type, a learned flag and the time it was last asked. A new instance starts with zeroed stats, so
 * it can be filled and stored without further setup.
 */
package com.bratenix.dictionarylibrary.training;

/**
 * The answer record of one training word (a row of recordItems). An id of -1 marks a record not
 * stored yet.
 */
public class RecordItem {

    /**
     * QuestionStats parses this into four zeros. Each field below builds its own instance from it,
     * so changing one type's counts never touches another's.
     */
    private static final String EMPTY_STATS = "0|0|0|0";

    private int id = -1;
    /**
     * -1 means no word is linked yet; the one-argument constructor sets it.
     */
    private int wordItemId = -1;
    private QuestionStats readingCounts = new QuestionStats(EMPTY_STATS);
    private QuestionStats writingCounts = new QuestionStats(EMPTY_STATS);
    private QuestionStats listeningCounts = new QuestionStats(EMPTY_STATS);
    private QuestionStats speakingCounts = new QuestionStats(EMPTY_STATS);
    private boolean learned;
    /**
     * Stays 0 until set; the getter reads it as minutes.
     */
    private int lastAskingTime;

    public RecordItem() {
    }

    public RecordItem(int wordItemId) {
        this.wordItemId = wordItemId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWordItemId() {
        return wordItemId;
    }

    public void setWordItemId(int wordItemId) {
        this.wordItemId = wordItemId;
    }

    /**
     * The stats getters return the object held here, so updating its counters changes this record
     * directly without calling a setter.
     */
    public QuestionStats getReadingCounts() {
        return readingCounts;
    }

    public void setReadingCounts(QuestionStats readingCounts) {
        this.readingCounts = readingCounts;
    }

    public QuestionStats getWritingCounts() {
        return writingCounts;
    }

    public void setWritingCounts(QuestionStats writingCounts) {
        this.writingCounts = writingCounts;
    }

    public QuestionStats getListeningCounts() {
        return listeningCounts;
    }

    public void setListeningCounts(QuestionStats listeningCounts) {
        this.listeningCounts = listeningCounts;
    }

    public QuestionStats getSpeakingCounts() {
        return speakingCounts;
    }

    public void setSpeakingCounts(QuestionStats speakingCounts) {
        this.speakingCounts = speakingCounts;
    }

    public boolean isLearned() {
        return learned;
    }

    public void setLearned(boolean learned) {
        this.learned = learned;
    }

    /** Minutes since the epoch. */
    public int getLastAskingTime() {
        return lastAskingTime;
    }

    public void setLastAskingTime(int lastAskingTime) {
        this.lastAskingTime = lastAskingTime;
    }
}
