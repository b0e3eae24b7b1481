/*
 * Stores favourites and history rows in two tables of one SQLite database, reading and writing
 * them as EntryMapper objects. Both tables share a schema. insert() fills the langCode column from
 * the entry's source language, and query() and findTranslation() filter on it. update() and
 * delete() match rows by the id that insert() put back on the entry, and getInstance hands out a
 * single helper per application context.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.language.Language;

import java.util.ArrayList;

/**
 * The SQLite store behind FavoritesUtils (table favorites) and FavoritesStore (table history,
 * the words looked up on the search page). Both tables have the same columns; langCode is the
 * plain code of the source language, by which the pages list them.
 */
class FavoritesDatabase extends SQLiteOpenHelper {

    /**
     * Table names passed as the table argument of the methods below.
     */
    static final String FAVORITES = "favorites";
    static final String HISTORY = "history";

    private static FavoritesDatabase instance;

    private final Context context;

    private FavoritesDatabase(Context context) {
        super(context, "FavoritesDB", null, 1);
        this.context = context;
    }

    static synchronized FavoritesDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Replaced only when absent or when the application context differs.
        if (instance == null || instance.context != app)
            instance = new FavoritesDatabase(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One statement per table keeps the two schemas identical.
        for (String table : new String[]{FAVORITES, HISTORY}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, "
                    + "translation TEXT, fromLang TEXT, toLang TEXT, langCode TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void insert(String table, EntryMapper entry) {
        ContentValues values = values(entry);
        // Parses the serialized language to keep only its plain code, which query and
        // findTranslation filter on.
        values.put("langCode", Language.parse(entry.getFromLanguage()).getLanguageCode());
        // The row id is set back on the entry so update() and delete() can find the row; it is -1
        // when the insert fails.
        entry.setId(getWritableDatabase().insert(table, null, values));
    }

    void update(String table, EntryMapper entry) {
        // values() leaves out langCode, so the row keeps the code it got at insert even if the
        // entry's source language has changed.
        getWritableDatabase().update(table, values(entry), "id=?", new String[]{String.valueOf(entry.getId())});
    }

    /** A null list (nothing checked) deletes nothing. */
    void delete(String table, ArrayList<EntryMapper> entries) {
        if (entries == null)
            return;
        // One delete per entry, each by its id.
        for (EntryMapper entry : entries)
            getWritableDatabase().delete(table, "id=?", new String[]{String.valueOf(entry.getId())});
    }

    ArrayList<EntryMapper> query(String table, String langCode, String orderBy) {
        ArrayList<EntryMapper> entries = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(table,
                new String[]{"id", "word", "translation", "fromLang", "toLang"},
                "langCode=?", new String[]{langCode}, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                EntryMapper entry = new EntryMapper();
                entry.setId(cursor.getLong(0));
                entry.setWord(cursor.getString(1));
                entry.setTranslation(cursor.getString(2));
                entry.setFromLanguage(cursor.getString(3));
                entry.setToLanguage(cursor.getString(4));
                entries.add(entry);
            }
        }
        return entries;
    }

    /** The newest non-null translation of the word in the table, or null. */
    String findTranslation(String table, String langCode, String word) {
        // id DESC with limit "1" picks the newest matching row.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"translation"},
                "langCode=? AND word=? AND translation IS NOT NULL", new String[]{langCode, word},
                null, null, "id DESC", "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static ContentValues values(EntryMapper entry) {
        ContentValues values = new ContentValues();
        values.put("word", entry.getText());
        values.put("translation", entry.getTranslation());
        values.put("fromLang", entry.getFromLanguage());
        values.put("toLang", entry.getToLanguage());
        return values;
    }
}
