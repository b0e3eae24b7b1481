/*
 * Keeps free-text translations in one SQLite table. save inserts one row per TranslateResult,
 * getAll reads every row back as TranslationEntry objects, newest first, and delete removes rows
 * by id. All three go through one shared helper per application context, which getInstance creates
 * lazily.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.language.Language;
import app.translate.TranslateResult;
import app.translate.TranslationEntry;

import java.util.ArrayList;

/**
 * The translation history: each free-text translation of the translate page (page 24 lists it).
 * Languages are kept as Language.serialize strings.
 */
public class HistoryStore extends SQLiteOpenHelper {

    private static HistoryStore instance;

    private final Context context;

    private HistoryStore(Context context) {
        super(context, "HistoryDB", null, 1);
        this.context = context;
    }

    /**
     * Keyed to the application context: when a different one arrives, a new helper replaces the
     * old one. Callers may pass any context, such as an activity.
     */
    public static synchronized HistoryStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new HistoryStore(app);
        return instance;
    }

    public static void save(Context context, TranslateResult result) {
        ContentValues values = new ContentValues();
        values.put("text", result.getText());
        values.put("output", result.getOutputText());
        // Languages are stored as serialize strings, and getAll turns them back with
        // Language.parse, so the two must stay inverse of each other.
        values.put("fromLang", Language.serialize(result.getInputLanguage()));
        values.put("toLang", Language.serialize(result.getOutputLanguage()));
        getInstance(context).getWritableDatabase().insert("translations", null, values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id only grows, so sorting by id DESC in getAll lists the newest rows
        // first.
        db.execSQL("CREATE TABLE translations (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, output TEXT, "
                + "fromLang TEXT, toLang TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Newest first. */
    public ArrayList<TranslationEntry> getAll() {
        ArrayList<TranslationEntry> entries = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("translations",
                new String[]{"id", "text", "output", "fromLang", "toLang"}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                // Column indices follow the projection order: 0 id, 1 text, 2 output, 3 fromLang,
                // 4 toLang.
                entries.add(new TranslationEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        Language.parse(cursor.getString(3)), Language.parse(cursor.getString(4))));
            }
        }
        return entries;
    }

    /** A null list (nothing checked) deletes nothing. */
    public void delete(ArrayList<TranslationEntry> entries) {
        if (entries == null)
            return;
        // Issues one delete per entry, matched by its id; an empty list deletes nothing.
        for (TranslationEntry entry : entries)
            getWritableDatabase().delete("translations", "id=?", new String[]{String.valueOf(entry.getId())});
    }
}
