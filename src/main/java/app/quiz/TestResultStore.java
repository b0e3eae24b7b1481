/*
 * Keeps finished test results in the single results table of the SQLite database TestResultDB at
 * version 1. add writes one ResultItem as a row, getAll reads every row back newest first, and
 * getHighScore takes the largest points of one type. getInstance hands out one shared instance per
 * application context.
 */
package app.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The results of every test and game (page 20 lists them). */
public class TestResultStore extends SQLiteOpenHelper {

    private static TestResultStore instance;

    private final Context context;

    private TestResultStore(Context context) {
        super(context, "TestResultDB", null, 1);
        this.context = context;
    }

    public static synchronized TestResultStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keeping the application context means no activity is held; a new instance is made only
        // on first use or when a different application context arrives.
        if (instance == null || instance.context != app)
            instance = new TestResultStore(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE results (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, answeredCount INTEGER, "
                + "rightCount INTEGER, wrongCount INTEGER, points INTEGER, seconds INTEGER, date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(ResultItem result) {
        ContentValues values = new ContentValues();
        values.put("type", result.getType());
        values.put("answeredCount", result.getAnsweredCount());
        values.put("rightCount", result.getRightCount());
        values.put("wrongCount", result.getWrongCount());
        values.put("points", result.getPoints());
        values.put("seconds", result.getSeconds());
        values.put("date", result.getDate());
        // The id column is filled by AUTOINCREMENT, so each later row gets a larger id, which is
        // what getAll sorts on.
        getWritableDatabase().insert("results", null, values);
    }

    /** Newest first. */
    public ArrayList<ResultItem> getAll() {
        ArrayList<ResultItem> results = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("results", new String[]{"type", "answeredCount",
                "rightCount", "wrongCount", "points", "seconds", "date"}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order above, which matches the ResultItem
                // constructor's argument order.
                results.add(new ResultItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)));
            }
        }
        return results;
    }

    /** The most points of a test type so far, 0 before its first result. */
    public int getHighScore(int type) {
        // The type is bound as a string parameter instead of being joined into the SQL text; the
        // column's INTEGER affinity converts it before the comparison.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(points) FROM results WHERE type=?",
                new String[]{String.valueOf(type)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
