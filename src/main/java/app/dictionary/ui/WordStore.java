package app.dictionary.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The words of the user's word lists (SQLite "WordsDB", table words). */
public class WordStore extends SQLiteOpenHelper {
    private static WordStore instance;

    private final Context context;

    private WordStore(Context context) {
        super(context, "WordsDB", null, 1);
        this.context = context;
    }

    public static synchronized WordStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new WordStore(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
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
        verb.id = getWritableDatabase().insert("words", null, values);
    }

    public int getWordCount(int listId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM words WHERE listId = ?",
                new String[]{String.valueOf(listId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** A word of any list, or null when the store is empty. */
    public Verb getRandomWord() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, word, translation, wordLang, translationLang, listId "
                + "FROM words ORDER BY RANDOM() LIMIT 1", null)) {
            if (!cursor.moveToFirst())
                return null;
            Verb verb = new Verb();
            verb.id = cursor.getLong(0);
            verb.sourceText = cursor.getString(1);
            verb.targetText = cursor.getString(2);
            verb.sourceLanguage = cursor.getString(3);
            verb.targetLanguage = cursor.getString(4);
            verb.listId = cursor.getInt(5);
            return verb;
        }
    }
}
