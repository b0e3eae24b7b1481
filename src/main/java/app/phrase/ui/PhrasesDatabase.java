/*
 * Keeps a local SQLite store of phrase pairs and categories behind one shared helper, and fills it
 * from PhraseLoader during setup. loadPhrases installs the default categories once, then hands the
 * loaded list to a BackgroundTask that sorts it, inserts each row and saves the next index to
 * AppSettings after every insert, so a later call resumes where an interrupted run stopped.
 * finishInsert records in AppSettings whether the run finished and reports completion through the
 * Callback. The remaining methods read, filter, update and delete rows. They share a static row
 * count that mutating methods either keep in step or reset to -1, so the next getPhraseCount
 * recounts.
 */
package app.phrase.ui;

import app.data.PhraseLoader;
import app.log.Logger;

import app.setup.FilterState;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.settings2.AppSettings;
import app.tasks.BackgroundTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PhrasesDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance with the first Context it is given; later calls return the
     * same object and ignore their Context argument.
     */
    private static PhrasesDatabase instance;
    /**
     * -1 means not yet counted, so getPhraseCount queries the table on first use. addPhrase
     * changes the value only once it is counted; clearAll and the bulk inserts set it back to -1.
     */
    private static long cachedCount = -1;
    /**
     * The pair of language codes read once from a random row by getLanguageCodes; it stays null
     * until the table holds at least one row.
     */
    private String[] langCodes;

    /**
     * Order matches the phrasesItems table created in onCreate, so cursor index 0 is id and 9 is
     * extCol; the readers below only use indexes 0 to 8.
     */
    private static final String[] COLUMNS = {
            "id",
            "sentence1",
            "sentence2",
            "langCode1",
            "langCode2",
            "categoryID",
            "hasBookmark",
            "isByUser",
            "isKnown",
            "extCol"};

    /**
     * onProgress receives a percent from insertPhrases while rows are written, and onDone arrives
     * through finishInsert once the run ends, whether it succeeded or not.
     */
    public interface Callback {
        void onProgress(int percent);

        void onDone();
    }

    private PhrasesDatabase(Context context) {
        super(context, "PhrasesDB", null, 1);
    }

    public static PhrasesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PhrasesDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Boolean flags are stored as 0 or 1 integers; extCol is never written by any insert or
        // update method here.
        db.execSQL("CREATE TABLE phrasesItems ( id INTEGER PRIMARY KEY AUTOINCREMENT, sentence1 TEXT, sentence2 TEXT, langCode1 TEXT, langCode2 TEXT, categoryID INTEGER, hasBookmark INTEGER, isByUser INTEGER, isKnown INTEGER, extCol INTEGER )");
        // catID is a separate number from the row id; the default rows use catID values -1 through
        // 5.
        db.execSQL("CREATE TABLE categoriesItems ( id INTEGER PRIMARY KEY AUTOINCREMENT, catID INTEGER, nameKey TEXT, name TEXT)");
    }

    /**
     * The helper is always opened at version 1, so this is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Resetting the three AppSettings values means the next loadPhrases reinstalls the default
     * categories and starts inserting from index 0.
     */
    public void clearAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("phrasesItems", null, null);
        db.delete("categoriesItems", null, null);
        cachedCount = -1;
        // also clear same info from prefs
        AppSettings.saveBoolean("phrasesSaved", false);
        AppSettings.saveInt("lastSavedPhrasesItemIndex", 0);
        AppSettings.saveBoolean("isPhrasesCatsInstalled", false);
    }

    private void insertPhrasesAsync(ArrayList<Phrase> fullList, String targetLang, Callback callback, int lastSavedPhrasesItemIndex) {
        // insertPhrases runs through BackgroundTask; its Boolean result is handed to
        // finishInsert.
        new BackgroundTask().execute(
                () -> insertPhrases(targetLang, fullList, lastSavedPhrasesItemIndex, callback),
                result -> finishInsert(callback, result)
        );
    }

    /**
     * Returns true only when every row from the start index to the end was processed without an
     * exception; an exception is logged and false is returned, and the saved index still points at
     * the row that failed.
     */
    private Boolean insertPhrases(String targetLang, ArrayList<Phrase> fullList, int lastSavedPhrasesItemIndex, Callback callback) {
        boolean done = false;
        Integer val = 0;
        // arrange in proper order for internal use
        int sortType = targetLang.equals(fullList.get(0).getLangCode1()) ? 1 : 2;
        // The saved index counts positions in the sorted list, so a resumed run must sort the same
        // loaded list into the same order to skip exactly the rows already written; the sort
        // reorders the caller's list in place.
        Collections.sort(fullList, (s1, s2) -> compareBySentence(sortType, s1, s2));
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues;
            int max = fullList.size();
            // There is no increment clause because i is advanced inside the saveInt call at the
            // end of the body, which makes the stored value the next row still to be written.
            for (int i = lastSavedPhrasesItemIndex; i < max; ) {
                Phrase phrase = fullList.get(i);
                contentValues = new ContentValues();
                // target language goes into the first columns
                if (sortType == 1) {
                    contentValues.put("sentence1", phrase.getSentence1());
                    contentValues.put("sentence2", phrase.getSentence2());
                    contentValues.put("langCode1", phrase.getLangCode1());
                    contentValues.put("langCode2", phrase.getLangCode2());
                }
                // otherwise the columns are swapped
                else {
                    contentValues.put("sentence1", phrase.getSentence2());
                    contentValues.put("sentence2", phrase.getSentence1());
                    contentValues.put("langCode1", phrase.getLangCode2());
                    contentValues.put("langCode2", phrase.getLangCode1());
                }
                contentValues.put("categoryID", phrase.getCategoryId());
                // val is 0, so every row loaded this way starts out not bookmarked, not known and
                // not added by the user.
                contentValues.put("hasBookmark", val);
                contentValues.put("isKnown", val);
                contentValues.put("isByUser", val);
                db.insert("phrasesItems", null, contentValues);
                // Progress is reported on every tenth index using float math; e.g. max 250 and i
                // 120 gives 120*100/250 = 48, and since i stays below max the value never reaches
                // 100.
                if (i % 10 == 0) {
                    callback.onProgress((int) ((i * 100.0F) / max));
                }
                // Saving after every row means that a run killed midway leaves the resume point
                // directly after the last row that was inserted.
                AppSettings.saveInt("lastSavedPhrasesItemIndex", ++i);
            }
            done = true;
        } catch (Exception e) {
            Logger.log(e);
        }
        return done;
    }

    /**
     * The count is reset because rows were written without adjusting it. phrasesSaved becomes true
     * only for a TRUE result, so false or a null result both store false, and onDone is called in
     * every case.
     */
    private static void finishInsert(Callback callback, Boolean result) {
        cachedCount = -1;
        // store whether saving succeeded
        AppSettings.saveBoolean("phrasesSaved", Boolean.TRUE.equals(result));
        callback.onDone();
    }

    /**
     * Compares the sentences of the target language with String.compareTo, which orders by UTF-16
     * code units, so for example "Zoo" sorts before "apple".
     */
    private static int compareBySentence(int sortType, Phrase s1, Phrase s2) {
        return sortType == 1 ? s1.getSentence1().compareTo(s2.getSentence1()) : s1.getSentence2().compareTo(s2.getSentence2());
    }

    /**
     * The new catID is one above the current highest; e.g. with the defaults -1 to 5 present the
     * new category gets 6. An empty name, or a highest catID of -1 (no row or only the -1
     * default), makes it return false without inserting.
     */
    boolean addCategory(String catName) {
        if (catName.isEmpty()) {
            return false;
        }
        int catID = getMaxCategoryId();
        if (catID == -1) {
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("catID", (catID + 1));
        // Every category added here gets the fixed key "nameless", and its text goes into name.
        values.put("nameKey", "nameless");
        values.put("name", catName);
        db.insert("categoriesItems", null, values);
        return true;
    }

    private int getMaxCategoryId() {
        // The MAX aggregate yields one row, so -1 is kept only when the cursor has no row at all.
        String query = "SELECT MAX(CatID) AS CatID FROM categoriesItems";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int catID = -1;
        if (cursor.moveToFirst()) {
            catID = cursor.getInt(0);
        }
        cursor.close();
        return catID;
    }

    /**
     * Throws a RuntimeException for an empty loaded list before touching the database or settings.
     * The categories are inserted synchronously on the calling thread, and only the phrases are
     * written in the background.
     */
    public void loadPhrases(Context context, String targetLang, Callback callback) {
        // load phrases
        ArrayList<Phrase> listPhrases = PhraseLoader.getInstance().load(context, targetLang);
        if(listPhrases.isEmpty()) {
            throw new RuntimeException("Phrases count cannot be zero!");
        }

        // get last index in case adding interrupted or failed
        int lastSavedPhrasesItemIndex = AppSettings.getInt("lastSavedPhrasesItemIndex", 0);

        boolean isPhrasesCatsInstalled = AppSettings.getBoolean("isPhrasesCatsInstalled", false);
        if (!isPhrasesCatsInstalled) {
            this.insertDefaultCategories();
            // The flag is saved only after insertDefaultCategories returns, so an exception there
            // leaves it false and the categories are tried again next time.
            AppSettings.saveBoolean("isPhrasesCatsInstalled", true);
        }
        insertPhrasesAsync(listPhrases, targetLang, callback, lastSavedPhrasesItemIndex);
    }

    /**
     * Matches the row by id and overwrites every column except id and extCol. If no row has that
     * id, nothing changes, and the cached count is left alone either way.
     */
    void updatePhrase(Phrase phrase) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sentence1", phrase.getSentence1());
        values.put("sentence2", phrase.getSentence2());
        values.put("langCode1", phrase.getLangCode1());
        values.put("langCode2", phrase.getLangCode2());
        values.put("categoryID", phrase.getCategoryId());
        values.put("hasBookmark", phrase.hasBookmark() ? 1 : 0);
        values.put("isByUser", phrase.isByUser() ? 1 : 0);
        values.put("isKnown", phrase.isKnown() ? 1 : 0);
        String conditions = " id = ?";
        String[] selectionArgs = {String.valueOf(phrase.getId())};
        db.update("phrasesItems", values, conditions, selectionArgs);
    }

    /**
     * Only the name column of the matching row is rewritten; catID and nameKey keep their values.
     */
    void updateCategory(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", category.getName());
        String conditions = " id = ?";
        String[] selectionArgs = {String.valueOf(category.getId())};
        db.update("categoriesItems", values, conditions, selectionArgs);
    }

    /**
     * Refuses while fewer than 200 rows exist, so 199 rows returns false and 200 allows the
     * delete. Calling getPhraseCount first ensures the cached count is a real number before it is
     * decremented.
     */
    boolean deletePhrase(Phrase phrase) {
        if(getPhraseCount() < 200) {
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("phrasesItems",
                "id = ?",
                new String[]{String.valueOf(phrase.getId())});
        cachedCount = cachedCount - 1;
        return true;
    }

    /**
     * Deletes only the categoriesItems row with that row id; phrase rows are not touched.
     */
    public void deleteCategory(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("categoriesItems",
                "id = ?",
                new String[]{String.valueOf(category.getId())});
    }

    /**
     * Returns null when no row has that id; extCol is not copied into the Phrase.
     */
    public Phrase getPhrase(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("phrasesItems", // table
                COLUMNS, // column names
                " id = ?",  // selections
                new String[]{String.valueOf(id)}, // selection args
                null, // group by
                null, // having
                null, // order by
                null); // limit
        Phrase phrase = null;
        if (cursor.moveToFirst()) {
            phrase = new Phrase();
            phrase.setId(cursor.getInt(0));
            phrase.setSentence1(cursor.getString(1));
            phrase.setSentence2(cursor.getString(2));
            phrase.setLangCode1(cursor.getString(3));
            phrase.setLangCode2(cursor.getString(4));
            phrase.setCategoryId(cursor.getInt(5));
            phrase.setBookmark(cursor.getInt(6) == 1);
            phrase.setByUser(cursor.getInt(7) == 1);
            phrase.setKnown(cursor.getInt(8) == 1);
        }
        cursor.close();
        return phrase;
    }

    /**
     * SELECT * relies on the table column order id, catID, nameKey, name. With no rows the list
     * comes back empty, and the query sets no ordering.
     */
    ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        String query = "SELECT * FROM categoriesItems";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                category.setId(cursor.getInt(0));
                category.setCatId(cursor.getInt(1));
                category.setNameKey(cursor.getString(2));
                category.setName(cursor.getString(3));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categories;
    }

    public void addPhrase(Phrase phrase) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sentence1", phrase.getSentence1());
        values.put("sentence2", phrase.getSentence2());
        values.put("langCode1", phrase.getLangCode1());
        values.put("langCode2", phrase.getLangCode2());
        values.put("categoryID", phrase.getCategoryId());
        values.put("hasBookmark", phrase.hasBookmark() ? 1 : 0);
        values.put("isByUser", phrase.isByUser() ? 1 : 0);
        values.put("isKnown", phrase.isKnown() ? 1 : 0);
        db.insert("phrasesItems", null, values);
        // The count is only bumped when it is already known; a -1 stays -1 so the next
        // getPhraseCount recounts the table.
        cachedCount = cachedCount >= 0 ? cachedCount + 1 : cachedCount;
    }

    /**
     * Unlike insertPhrases, rows are stored exactly as given: there is no sort, column swap or
     * resume index, and the flags come from each phrase.
     */
    public void addPhrases(ArrayList<Phrase> phrases) {
        // insert phrases into the table
        SQLiteDatabase db = this.getWritableDatabase();
        for (Phrase phrase : phrases) {
            ContentValues values = new ContentValues();
            values.put("sentence1", phrase.getSentence1());
            values.put("sentence2", phrase.getSentence2());
            values.put("langCode1", phrase.getLangCode1());
            values.put("langCode2", phrase.getLangCode2());
            values.put("categoryID", phrase.getCategoryId());
            values.put("hasBookmark", phrase.hasBookmark() ? 1 : 0);
            values.put("isByUser", phrase.isByUser() ? 1 : 0);
            values.put("isKnown", phrase.isKnown() ? 1 : 0);
            // Inserting Row
            db.insert("phrasesItems", null, values);
        }
        cachedCount = -1;
    }

    /**
     * Builds seven rows with catID -1 to 5, where cats[i + 1] maps -1 to "all", 0 to "general" and
     * 5 to "health". Each name is whatever a fresh Category returns from getName. Calling this
     * twice adds a second set of rows, and loadPhrases only calls it while isPhrasesCatsInstalled
     * is false.
     */
    public void insertDefaultCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        String[] cats = {"all", "general", "shopping", "travel", "meeting", "sport", "health"};
        for (int i = -1; i < 6; i++) {
            Category category = new Category();
            category.setCatId(i);
            category.setNameKey(cats[i + 1]);
            categories.add(category);
        }
        // insert categories into the table
        SQLiteDatabase db = this.getWritableDatabase();
        for (Category cat : categories) {
            ContentValues values = new ContentValues();
            values.put("catID", cat.getCatId());
            values.put("nameKey", cat.getNameKey());
            values.put("name", cat.getName());
            // Inserting Row
            db.insert("categoriesItems", null, values);
        }
    }

    public ArrayList<Phrase> getPhrasesFiltered(FilterState filterState) {
        ArrayList<Phrase> phrases = new ArrayList<>();
        // 1. Build the query
        String query = "SELECT * FROM phrasesItems";
        // A getter value above -1 turns its filter on. The first active filter opens the WHERE
        // clause and later ones are joined with AND, in the fixed order categoryID, hasBookmark,
        // isKnown, isByUser; e.g. category -1, bookmark 1, known 0 and byUser -1 gives "SELECT *
        // FROM phrasesItems WHERE hasBookmark=1 AND isKnown=0".
        if (filterState.getCategoryId() > -1 || filterState.getBookmark() > -1 || filterState.getKnown() > -1 || filterState.getByUser() > -1) {
            // if at least one filter is set
            query = query + " WHERE";

            if (filterState.getCategoryId() > -1) {
                // if a category is set
                query = query + " categoryID=" + filterState.getCategoryId();
                if (filterState.getBookmark() > -1) {
                    query = query + " AND hasBookmark=" + filterState.getBookmark();
                }
                if (filterState.getKnown() > -1) {
                    query = query + " AND isKnown=" + filterState.getKnown();
                }
                if (filterState.getByUser() > -1) {
                    query = query + " AND isByUser=" + filterState.getByUser();
                }
            } else if (filterState.getBookmark() > -1) {
                // add filter for bookmarks
                query = query + " hasBookmark=" + filterState.getBookmark();
                if (filterState.getKnown() > -1) {
                    query = query + " AND isKnown=" + filterState.getKnown();
                }
                if (filterState.getByUser() > -1) {
                    query = query + " AND isByUser=" + filterState.getByUser();
                }
            } else if (filterState.getKnown() > -1) {
                query = query + " isKnown=" + filterState.getKnown();
                if (filterState.getByUser() > -1) {
                    query = query + " AND isByUser=" + filterState.getByUser();
                }
            } else {
                // Reached only when the outer test passed and the first three filters are off, so
                // the by-user filter must be the active one.
                query = query + " isByUser=" + filterState.getByUser();
            }
        }
        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY is given, so rows come back in whatever order SQLite produces.
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build phrase and add to list
        if (cursor.moveToFirst()) {
            do {
                Phrase phrase = new Phrase();
                phrase.setId(cursor.getInt(0));
                phrase.setSentence1(cursor.getString(1));
                phrase.setSentence2(cursor.getString(2));
                phrase.setLangCode1(cursor.getString(3));
                phrase.setLangCode2(cursor.getString(4));
                phrase.setCategoryId(cursor.getInt(5));
                phrase.setBookmark(cursor.getInt(6) == 1);
                phrase.setByUser(cursor.getInt(7) == 1);
                phrase.setKnown(cursor.getInt(8) == 1);
                phrases.add(phrase);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return phrases;
    }

    /**
     * The table is counted through queryNumEntries only on first use or after a reset; later calls
     * return the cached value without opening the database.
     */
    long getPhraseCount() {
        if (cachedCount < 0) {
            SQLiteDatabase db = this.getReadableDatabase();
            cachedCount = DatabaseUtils.queryNumEntries(db, "phrasesItems");
        }
        return cachedCount;
    }

    /**
     * Once set, the pair is kept for the life of the instance, even after clearAll. For rows
     * written by insertPhrases, index 0 holds the target language because of the column swap
     * there.
     */
    public String[] getLanguageCodes() {
        if (langCodes == null) {
            Phrase phrase = getRandomPhrase();
            if (phrase != null) {
                langCodes = new String[]{phrase.getLangCode1(), phrase.getLangCode2()};
            }
        }
        return langCodes;
    }

    /**
     * ORDER BY RANDOM() LIMIT 1 picks one row at random; an empty table gives null.
     */
    public Phrase getRandomPhrase() {
        Phrase phrase = null;
        String sql = "SELECT * FROM phrasesItems ORDER BY RANDOM() LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            phrase = new Phrase();
            phrase.setId(cursor.getInt(0));
            phrase.setSentence1(cursor.getString(1));
            phrase.setSentence2(cursor.getString(2));
            phrase.setLangCode1(cursor.getString(3));
            phrase.setLangCode2(cursor.getString(4));
            phrase.setCategoryId(cursor.getInt(5));
            phrase.setBookmark(cursor.getInt(6) == 1);
            phrase.setByUser(cursor.getInt(7) == 1);
            phrase.setKnown(cursor.getInt(8) == 1);
        }
        cursor.close();
        return phrase;
    }

    /**
     * max goes straight into LIMIT. A single query returns each row at most once, but separate
     * calls can return the same rows again.
     */
    public ArrayList<Phrase> fetchRandomPhrases(int max) {
        String query = "SELECT * FROM phrasesItems ORDER BY RANDOM() LIMIT " + max;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<Phrase> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Phrase phrase = new Phrase();
                phrase.setId(cursor.getInt(0));
                phrase.setSentence1(cursor.getString(1));
                phrase.setSentence2(cursor.getString(2));
                phrase.setLangCode1(cursor.getString(3));
                phrase.setLangCode2(cursor.getString(4));
                phrase.setCategoryId(cursor.getInt(5));
                phrase.setBookmark(cursor.getInt(6) == 1);
                phrase.setByUser(cursor.getInt(7) == 1);
                phrase.setKnown(cursor.getInt(8) == 1);
                list.add(phrase);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * The first query takes up to min random rows filtered by isKnown and an optional category.
     * The list is then topped up to max with unfiltered rows from fetchRandomPhrases, which may
     * repeat rows already in the list; e.g. min 5, max 10 and 3 matches gives 3 rows plus 7
     * unfiltered ones.
     */
    public ArrayList getRandomKnownPhrases(int min, int max, int catId, boolean isKnown) {
        // A catId of -1 drops the category clause; e.g. catId 2, isKnown true and min 5 gives
        // "SELECT * FROM phrasesItems WHERE categoryID=2 AND isKnown=1 ORDER BY RANDOM() LIMIT 5".
        String query = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s%s=%d ORDER BY RANDOM() LIMIT %d",
                "phrasesItems",
                catId == -1 ? "" : "categoryID=" + catId + " AND ",
                "isKnown",
                isKnown ? 1 : 0,
                min);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<Phrase> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Phrase phrase = new Phrase();
                phrase.setId(cursor.getInt(0));
                phrase.setSentence1(cursor.getString(1));
                phrase.setSentence2(cursor.getString(2));
                phrase.setLangCode1(cursor.getString(3));
                phrase.setLangCode2(cursor.getString(4));
                phrase.setCategoryId(cursor.getInt(5));
                phrase.setBookmark(cursor.getInt(6) == 1);
                phrase.setByUser(cursor.getInt(7) == 1);
                phrase.setKnown(cursor.getInt(8) == 1);
                list.add(phrase);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // get more if needed; an empty table gives none, and then the list stays short
        int needed = max - list.size();
        // When max is not above the size of the list, no top-up happens. A table with fewer rows
        // than needed makes the loop repeat; e.g. 4 rows and 6 needed adds 4, then the remaining
        // 2.
        while (needed > 0) {
            if (!list.addAll(fetchRandomPhrases(needed))) break;
            needed = max - list.size();
        }
        return list;
    }
}
