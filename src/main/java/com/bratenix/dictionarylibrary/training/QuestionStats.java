/*
 * Four mutable counters that round-trip through a pipe-separated string: the constructor parses it
 * and toString writes the counters back in the same order.
 */
package com.bratenix.dictionarylibrary.training;

/**
 * Answer counters of one question type, stored as text "total|correct|wrong|streak".
 */
public class QuestionStats {

    private int total;
    private int correct;
    private int wrong;
    private int streak;

    public QuestionStats(String serialized) {
        // The pipe is escaped because split takes a regex. Example: "5|3|2|1" gives total 5,
        // correct 3, wrong 2 and streak 1. Fewer than four fields throw
        // ArrayIndexOutOfBoundsException, a non-numeric field throws NumberFormatException, and
        // extra fields are ignored.
        String[] fields = serialized.split("\\|");
        total = Integer.parseInt(fields[0]);
        correct = Integer.parseInt(fields[1]);
        wrong = Integer.parseInt(fields[2]);
        streak = Integer.parseInt(fields[3]);
    }

    public int getTotal() {
        return total;
    }

    /**
     * The setters check nothing, and no relation between the counters is kept here.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    @Override
    public String toString() {
        return total + "|" + correct + "|" + wrong + "|" + streak;
    }
}
