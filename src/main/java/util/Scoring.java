package util;

import app.settings2.AppSettings;

/** The score of a test or game round, and the running totals the rounds add to. */
public final class Scoring {

    private static final String SCORE_KEY = "totalScore";
    private static final String POINTS_KEY = "totalPoints";

    /**
     * Ten for each right answer, five off for each wrong one, and one for each second under five
     * seconds a question; never below 0.
     */
    public static int calculate(int total, int right, int wrong, int seconds) {
        return Math.max(0, right * 10 - wrong * 5 + Math.max(0, total * 5 - seconds));
    }

    /** A game's star for a right answer. */
    public static int getAnswerScore(boolean correct) {
        return correct ? 1 : 0;
    }

    public static void recordScore(int score) {
        AppSettings.saveInt(SCORE_KEY, AppSettings.getInt(SCORE_KEY, 0) + score);
    }

    public static void addPoints(int points) {
        AppSettings.saveInt(POINTS_KEY, AppSettings.getInt(POINTS_KEY, 0) + points);
    }
}
