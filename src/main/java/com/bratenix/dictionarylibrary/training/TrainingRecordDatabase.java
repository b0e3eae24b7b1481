/*
 * Keeps per-word answer statistics in a SQLite table and decides when a word counts as learned.
 * recordAnswer is the entry point: it updates TrainingProgress, then updateRecord loads or creates
 * the word's RecordItem, counts the answer in the QuestionStats for the test type and stores the
 * record. When that answer makes the word learned, the matching TrainingEntry in
 * TrainingItemDatabase is marked memorized, a message is shown and coins are added. Each
 * QuestionStats is stored as its toString text and rebuilt from that text when read.
 */
package com.bratenix.dictionarylibrary.training;

import app.ui.widget.Icon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import app.ui.dialog.MessageUtils;

import com.bratenix.dictionarylibrary.test.Question;

import app.settings2.Strings;

import app.ui.AdBannerScreen;

import java.util.ArrayList;

public class TrainingRecordDatabase extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static TrainingRecordDatabase instance;
    /**
     * Used by getRecordByWordId; positions 0 to 7 match the table's first eight columns, which are
     * the only ones read.
     */
    private static final String[] columns = new String[]{"id", "wordItemID", "readingCounts", "writingCounts", "listeningCounts", "speakingCounts", "isLearned", "lastAskingTime",
            "extStrColumn", "extIntColumn"};

    private TrainingRecordDatabase(Context context) {
        super(context, "TrainingRecordDB", null, DB_VERSION);
    }


    /**
     * Returns true only for the answer that turns the word learned, so later correct answers
     * return false. A word is learned when reading, writing and listening each have correct minus
     * wrong above 2; speaking is not checked. Example: reading 5/2, writing 3/0 and listening 4/1
     * give 3, 3 and 3, so the word is marked learned.
     */
    private boolean updateRecord(int wordItemID, boolean isCorrect, int testType) {

        boolean wordLearned = false;

        // -1 means the question has no stored word, so nothing is recorded.
        if (wordItemID == -1)
            return false;

        RecordItem recordItem = TrainingRecordDatabase.this.getRecordByWordId(wordItemID);
        if (recordItem == null)
            recordItem = new RecordItem(wordItemID);

        // Stored as whole minutes since the epoch, so the value fits in an int.
        recordItem.setLastAskingTime((int) (System.currentTimeMillis() / (1000 * 60)));

        QuestionStats questionStats;

        // Test type 1 is writing, 2 is listening and 3 is speaking; every other value, 0 included,
        // counts as reading.
        switch (testType) {
            case 1:
                questionStats = recordItem.getWritingCounts();
                break;
            case 2:
                questionStats = recordItem.getListeningCounts();
                break;
            case 3:
                questionStats = recordItem.getSpeakingCounts();
                break;
            default:
                questionStats = recordItem.getReadingCounts();
                break;
        }

        questionStats.setTotal(questionStats.getTotal() + 1);
        if (isCorrect) {
            questionStats.setCorrect(questionStats.getCorrect() + 1);
            questionStats.setStreak(questionStats.getStreak() + 1);
        } else {
            questionStats.setWrong(questionStats.getWrong() + 1);
            // A wrong answer resets the streak but leaves the correct count as it was.
            questionStats.setStreak(0);
        }

        // Only a correct answer can set the learned flag, and nothing here clears it once set.
        if (isCorrect && !recordItem.isLearned()) {
            int remainReading = recordItem.getReadingCounts().getCorrect() - recordItem.getReadingCounts().getWrong();
            int remainWriting = recordItem.getWritingCounts().getCorrect() - recordItem.getWritingCounts().getWrong();
            int remainListening = recordItem.getListeningCounts().getCorrect() - recordItem.getListeningCounts().getWrong();

            if (remainReading > 2 && remainWriting > 2 && remainListening > 2) {
                recordItem.setLearned(true);
                wordLearned = true;
            }
        }

        // An id of -1 is taken to mean the record has no stored row yet, so it is inserted instead
        // of updated.
        if (recordItem.getId() == -1)
            insertRecord(recordItem);
        else
            updateRecordRow(recordItem);


        return wordLearned;

    }

    public static TrainingRecordDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TrainingRecordDatabase(context);
        }
        return instance;
    }


    /**
     * Writes every tracked column of the row with this record's id, then closes the database; the
     * next get...Database call opens it again.
     */
    public void updateRecordRow(RecordItem recordItem) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("wordItemID", recordItem.getWordItemId());
        values.put("readingCounts", recordItem.getReadingCounts().toString());
        values.put("writingCounts", recordItem.getWritingCounts().toString());
        values.put("listeningCounts", recordItem.getListeningCounts().toString());
        values.put("speakingCounts", recordItem.getSpeakingCounts().toString());
        // The Boolean is stored as 1 or 0, which the readers turn back into a flag with == 1.
        values.put("isLearned", recordItem.isLearned());
        values.put("lastAskingTime", recordItem.getLastAskingTime());

        db.update("recordItems", values, " id = ?", new String[]{String.valueOf(recordItem.getId())});

        db.close();
    }

    /**
     * The new row gets its id from AUTOINCREMENT; the return value of insert is not used, so the
     * RecordItem's own id stays as it was.
     */
    public void insertRecord(RecordItem recordItem) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("wordItemID", recordItem.getWordItemId());
        values.put("readingCounts", recordItem.getReadingCounts().toString());
        values.put("writingCounts", recordItem.getWritingCounts().toString());
        values.put("listeningCounts", recordItem.getListeningCounts().toString());
        values.put("speakingCounts", recordItem.getSpeakingCounts().toString());
        values.put("isLearned", recordItem.isLearned());
        values.put("lastAskingTime", recordItem.getLastAskingTime());

        db.insert("recordItems", null, values);

        db.close();
    }

    public void clearRecords() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("recordItems", null, null);
        db.close();
    }

    /**
     * Matches on the record's row id, not on its word id.
     */
    public void deleteRecord(RecordItem recordItem) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("recordItems", "id = ?", new String[]{String.valueOf(recordItem.getId())});
        db.close();
    }

    /**
     * Reads every row with SELECT * and relies on the column order from onCreate; extIntColumn and
     * extStrColumn are not read.
     */
    public ArrayList<RecordItem> getAllRecords() {
        ArrayList<RecordItem> records = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        String queryStr = "SELECT * FROM recordItems";
        Cursor cursor = db.rawQuery(queryStr, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    RecordItem recordItem = new RecordItem();
                    recordItem.setId(cursor.getInt(0));
                    recordItem.setWordItemId(cursor.getInt(1));
                    recordItem.setReadingCounts(new QuestionStats(cursor.getString(2)));
                    recordItem.setWritingCounts(new QuestionStats(cursor.getString(3)));
                    recordItem.setListeningCounts(new QuestionStats(cursor.getString(4)));
                    recordItem.setSpeakingCounts(new QuestionStats(cursor.getString(5)));
                    recordItem.setLearned(cursor.getInt(6) == 1);
                    recordItem.setLastAskingTime(cursor.getInt(7));
                    records.add(recordItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();

        return records;
    }


    /**
     * Returns the first row for the word, or null when there is none; in that case updateRecord
     * builds a new record.
     */
    public RecordItem getRecordByWordId(int wordItemID) {

        RecordItem recordItem = null;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("recordItems", columns, " wordItemID = ?", new String[]{String.valueOf(wordItemID)}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                recordItem = new RecordItem();
                recordItem.setId(cursor.getInt(0));
                recordItem.setWordItemId(cursor.getInt(1));
                recordItem.setReadingCounts(new QuestionStats(cursor.getString(2)));
                recordItem.setWritingCounts(new QuestionStats(cursor.getString(3)));
                recordItem.setListeningCounts(new QuestionStats(cursor.getString(4)));
                recordItem.setSpeakingCounts(new QuestionStats(cursor.getString(5)));
                recordItem.setLearned(cursor.getInt(6) == 1);
                recordItem.setLastAskingTime(cursor.getInt(7));
            }
            cursor.close();
        }
        db.close();

        return recordItem;
    }


    /**
     * Progress is recorded for every answer, even when the word id is -1; the per-word record and
     * the memorized flag are updated only for real word ids. Coins are added only for a correct
     * answer on an entry not yet memorized: 25 when this answer made it learned, otherwise 0.
     */
    public void recordAnswer(Context context, Question question, boolean isCorrect, View parentView) {

        //Update training progress
        TrainingProgress.getInstance().recordAnswer(isCorrect, question.getTestType());

        if (question.getWordItemId() != -1) {

            boolean wordLearned = updateRecord(question.getWordItemId(), isCorrect, question.getTestType());

            if (isCorrect) {
                TrainingEntry entry = TrainingItemDatabase.getInstance(context).getItemById(question.getWordItemId());
                if (entry != null && !entry.isMemorized()) {

                    if (wordLearned) {
                        entry.setMemorized(true);
                        TrainingItemDatabase.getInstance(context).updateItem(entry);

                        // Shows the side of the pair that is in the training language, falling
                        // back to word2 when langCode1 differs from it.
                        String text = AdBannerScreen.getAdSettings().getTrainingLanguage().getLanguageCode().equals(entry.getLangCode1()) ? entry.getWord1() : entry.getWord2();

                        MessageUtils.show(parentView, Strings.get(context, "learnedNewWordMes") + "\t- " + text, Icon.Like);
                    }

                    question.addCoins(wordLearned ? 25 : 0);
                }
            }
        }

    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE recordItems ( id INTEGER PRIMARY KEY AUTOINCREMENT, wordItemID INTEGER, readingCounts TEXT, " +
                "writingCounts TEXT, listeningCounts TEXT, speakingCounts TEXT, isLearned INTEGER, lastAskingTime INTEGER, extIntColumn INTEGER, extStrColumn TEXT)");
    }

    /**
     * DB_VERSION is 1, so there is no version step for Android to call this for.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }


}
