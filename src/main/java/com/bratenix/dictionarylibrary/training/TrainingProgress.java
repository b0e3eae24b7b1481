/*
 * Keeps answer counters for the four skills (reading, writing, listening and speaking) in one
 * process-wide instance. Each skill's QuestionStats is loaded lazily from an AppSettings string
 * under its own key. recordAnswer updates the counters and raises both the static dataChanged flag
 * and the instance's modified flag. save() writes back only stats that have been loaded, and only
 * when modified. serialize() joins the four stats with '#', and load() parses that form, replaces
 * all four and saves at once.
 */
package com.bratenix.dictionarylibrary.training;

import android.text.TextUtils;
import app.settings2.AppSettings;

public class TrainingProgress {
    /**
     * Set on every recorded answer and every successful load; this class never clears it, so code
     * that reads it must reset it.
     */
    public static boolean dataChanged = false;

    // Private Vars
    private static TrainingProgress instance;

    private QuestionStats readingStats;
    private QuestionStats writingStats;
    private QuestionStats listeningStats;
    private QuestionStats speakingStats;

    /**
     * Guards save() so that unchanged counters are not written again.
     */
    private boolean modified = false;

    private TrainingProgress() {
    }

    /**
     * The instance is created on the first call and then reused.
     */
    public static TrainingProgress getInstance() {
        if (instance == null) {
            instance = new TrainingProgress();
        }
        return instance;
    }

    /**
     * Type 1 is writing, 2 listening and 3 speaking; any other value counts as reading. With total
     * 5, correct 3, wrong 2 and streak 1, a correct answer gives 6, 4, 2 and 2, while a wrong one
     * gives 6, 3, 3 and 0.
     */
    void recordAnswer(boolean isCorrect, int type) {
        QuestionStats stats;

        switch (type) {
            case 1:
                stats = getWritingStats();
                break;
            case 2:
                stats = getListeningStats();
                break;
            case 3:
                stats = getSpeakingStats();
                break;
            default:
                stats = getReadingStats();
        }

        // Update the counters
        stats.setTotal(stats.getTotal() + 1);

        if(isCorrect) {
            stats.setCorrect(stats.getCorrect() + 1);
            stats.setStreak(stats.getStreak() + 1);
        } else {
            stats.setWrong(stats.getWrong() + 1);
            stats.setStreak(0);
        }

        // Updates
        dataChanged = true;
        modified = true;
    }

    /**
     * Forces all four stats to load, giving "reading#writing#listening#speaking"; load() depends
     * on exactly this order.
     */
    public String serialize() {
        return getReadingStats().toString() + "#" +
                getWritingStats().toString() + "#" +
                getListeningStats().toString() + "#" +
                getSpeakingStats().toString();
    }

    public QuestionStats getListeningStats() {
        if(listeningStats == null) {
            // "0|0|0|0" is the stats string used when nothing has been stored yet; the other three
            // getters use the same default.
            listeningStats = new QuestionStats(AppSettings.getString("totalListeningQuestionCount", "0|0|0|0"));
        }

        return listeningStats;
    }

    public QuestionStats getReadingStats() {
        if(readingStats == null) {
            readingStats = new QuestionStats(AppSettings.getString("totalReadingQuestionCount", "0|0|0|0"));
        }

        return readingStats;
    }

    public QuestionStats getSpeakingStats() {
        if(speakingStats == null) {
            speakingStats = new QuestionStats(AppSettings.getString("totalSpeakingQuestionCount", "0|0|0|0"));
        }

        return speakingStats;
    }

    public int totalAttempts()
    {
        return getReadingStats().getTotal() + getWritingStats().getTotal() + getListeningStats().getTotal() + getSpeakingStats().getTotal();
    }

    public int totalCorrect()
    {
        return getReadingStats().getCorrect() + getWritingStats().getCorrect() + getListeningStats().getCorrect() + getSpeakingStats().getCorrect();
    }

    /**
     * This is the sum of the four current streaks, not the longest one.
     */
    public int totalStreak()
    {
        return getReadingStats().getStreak() + getWritingStats().getStreak() + getListeningStats().getStreak() + getSpeakingStats().getStreak();
    }

    public QuestionStats getWritingStats() {
        if(writingStats == null) {
            writingStats = new QuestionStats(AppSettings.getString("totalWritingQuestionCount", "0|0|0|0"));
        }

        return writingStats;
    }

    /**
     * Clears modified before writing; stats still null were never loaded or changed, so they are
     * skipped.
     */
    public void save() {
        if(modified) {
            modified = false;

            if(readingStats != null)
                AppSettings.saveString("totalReadingQuestionCount", readingStats.toString());

            if(writingStats != null)
                AppSettings.saveString("totalWritingQuestionCount", writingStats.toString());

            if(listeningStats != null)
                AppSettings.saveString("totalListeningQuestionCount", listeningStats.toString());

            if(speakingStats != null)
                AppSettings.saveString("totalSpeakingQuestionCount", speakingStats.toString());
        }
    }

    /**
     * Input that doesn't split into exactly four '#' parts is ignored and changes nothing. A valid
     * string replaces every skill's stats and is saved at once.
     */
    public void load(String serialized) {
        // Split string
        String[] stats = TextUtils.split(serialized, "#");

        if(stats.length == 4) {
            readingStats = new QuestionStats(stats[0]);
            writingStats = new QuestionStats(stats[1]);
            listeningStats = new QuestionStats(stats[2]);
            speakingStats = new QuestionStats(stats[3]);

            dataChanged = true;
            modified = true;

            save();
        }
    }
}
