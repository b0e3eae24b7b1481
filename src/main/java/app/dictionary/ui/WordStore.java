/*
 * Keeps the words of the user's lists in one SQLite table and turns its rows into Verb objects.
 * One shared instance per application context is reached through getInstance. Every query names
 * its columns in COLUMNS order, which read() relies on to fill a Verb by position. Instance
 * methods serve the list pages, and the static helpers act on single words or the whole table
 * through the same instance; each cursor is closed by try-with-resources.
 */
package app.dictionary.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratenix.porengfree.LanguageConfig;

import java.util.ArrayList;

/** The words of the user's word lists (SQLite "WordsDB", table words). */
public class WordStore extends SQLiteOpenHelper {
    /**
     * read() takes these by index 0 to 6, so any change here must change it too; the table's own
     * column order (memorized before listId) does not matter because queries name the columns.
     */
    private static final String COLUMNS = "id, word, translation, wordLang, translationLang, listId, memorized";
    private static WordStore instance;

    private final Context context;

    private WordStore(Context context) {
        super(context, "WordsDB", null, 1);
        this.context = context;
    }

    public static synchronized WordStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is made only when none exists or the application context changed.
        if (instance == null || instance.context != app)
            instance = new WordStore(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // memorized defaults to 0, so a freshly inserted word is unmemorized.
        db.execSQL("CREATE TABLE words (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, translation TEXT, "
                + "wordLang TEXT, translationLang TEXT, memorized INTEGER DEFAULT 0, listId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(Verb verb) {
        ContentValues values = new ContentValues();
        values.put("word", verb.sourceText);
        values.put("translation", verb.targetText);
        values.put("wordLang", verb.sourceLanguage);
        values.put("translationLang", verb.targetLanguage);
        values.put("listId", verb.listId);
        // The new row id goes back onto the verb, where updateWord and deleteWord match on it;
        // SQLiteDatabase.insert gives -1 when the insert fails.
        verb.id = getWritableDatabase().insert("words", null, values);
    }

    public int getWordCount(int listId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM words WHERE listId = ?",
                new String[]{String.valueOf(listId)})) {
            // COUNT(*) always yields one row; the 0 covers only an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** A word of any list, or null when the store is empty. */
    public Verb getRandomWord() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM words ORDER BY RANDOM() LIMIT 1", null)) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /** The words of a list that are (or are not) memorized, oldest first. */
    public ArrayList<Verb> getWords(int listId, boolean memorized) {
        ArrayList<Verb> words = new ArrayList<>();
        // memorized is bound as exactly "1" or "0", so only rows holding one of those values are
        // returned.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM words WHERE listId = ? AND memorized = ? ORDER BY id",
                new String[]{String.valueOf(listId), memorized ? "1" : "0"})) {
            while (cursor.moveToNext())
                words.add(read(cursor));
        }
        return words;
    }

    /** Whether the list holds the word on either side, in that language. */
    public boolean exists(String langCode, String word, int listId) {
        // word and langCode are each bound twice, once for each side of the pair; LIMIT 1 stops at
        // the first match.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM words WHERE listId = ? AND "
                        + "((word = ? AND wordLang = ?) OR (translation = ? AND translationLang = ?)) LIMIT 1",
                new String[]{String.valueOf(listId), word, langCode, word, langCode})) {
            return cursor.moveToFirst();
        }
    }

    /** {word language, translation language} of the stored words, else the app's pair (English first). */
    public String[] getLanguages(Context context) {
        // Takes the language pair of whichever row SQLite returns first.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT wordLang, translationLang FROM words LIMIT 1", null)) {
            if (cursor.moveToFirst())
                return new String[]{cursor.getString(0), cursor.getString(1)};
        }
        LanguageConfig config = LanguageConfig.getInstance(context);
        return new String[]{config.getEnglish().getLanguageCode(), config.getPortuguese().getLanguageCode()};
    }

    public void deleteByList(int listId) {
        getWritableDatabase().delete("words", "listId = ?", new String[]{String.valueOf(listId)});
    }

    /** Saves the memorized flag of the word. */
    public static void updateWord(Context context, Verb verb) {
        ContentValues values = new ContentValues();
        values.put("memorized", verb.memorized);
        // Only memorized is written; other fields changed on the verb are not saved.
        getInstance(context).getWritableDatabase().update("words", values, "id = ?", new String[]{String.valueOf(verb.id)});
    }

    public static void deleteWord(Context context, Verb verb) {
        getInstance(context).getWritableDatabase().delete("words", "id = ?", new String[]{String.valueOf(verb.id)});
    }

    /** The words of all lists. */
    public static long getWordCount(Context context) {
        // Unlike the instance overload, counts across all lists and returns a long.
        try (Cursor cursor = getInstance(context).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM words", null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private static Verb read(Cursor cursor) {
        Verb verb = new Verb();
        verb.id = cursor.getLong(0);
        verb.sourceText = cursor.getString(1);
        verb.targetText = cursor.getString(2);
        verb.sourceLanguage = cursor.getString(3);
        verb.targetLanguage = cursor.getString(4);
        verb.listId = cursor.getInt(5);
        verb.memorized = cursor.getInt(6);
        return verb;
    }
}
