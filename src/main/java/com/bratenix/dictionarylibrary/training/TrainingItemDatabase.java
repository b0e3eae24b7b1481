/*
 * Keeps a local SQLite table of training word pairs and serves them to the training screens.
 * initialize gets the training-language entries from PhraseLoader and copies them into the table
 * on a BackgroundTask. After each row it saves a resume index, so an interrupted copy continues
 * where it stopped; it then records success in AppSettings and tells the listener. Reads turn an
 * ItemQuery filter into a SELECT, map each row's nine columns by position into a TrainingEntry,
 * and some top up short results with random rows. Callers reach one shared instance through
 * getInstance, and the row-count cache is static.
 */
package com.bratenix.dictionarylibrary.training;

import app.data.PhraseLoader;

import query.ItemQuery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Logger;

import app.tasks.BackgroundTask;

import app.settings2.AppSettings;

import app.ui.AdBannerScreen;

import java.util.ArrayList;

public class TrainingItemDatabase extends SQLiteOpenHelper {

    /**
     * Version 2 is the schema that includes hasBookmark; a database stored at an older version
     * gets that column added by onUpgrade.
     */
    private static final int DB_VERSION = 2;

    private static final String TABLE_ITEMS = "trainingItems";


    /**
     * The order matches the CREATE TABLE in onCreate, so cursor index 0 is id and index 8 is
     * hasBookmark. Every row mapper in this class reads by these positions, the SELECT * queries
     * included.
     */
    private static final String[] columns = new String[]{"id", "word1", "word2", "langCode1", "langCode2", "askingCount", "correctCount", "memorized", "hasBookmark"};

    private static TrainingItemDatabase instance;
    /**
     * Filled on the first getLanguageCodes call and kept for the life of the instance; clearItems
     * and the delete methods do not reset it.
     */
    private String[] languageCodes;

    /**
     * -1 means the row count has not been read yet. getItemCount fills it once, and insertItem and
     * deleteItem keep it in step after that; clearItems and deleteByCorrectCount set it back to -1.
     */
    private static long cachedItemCount = -1;


    private TrainingItemDatabase(Context context) {

        // The database file is named TrainingDB; SQLiteOpenHelper runs onCreate or onUpgrade when
        // the database is first opened by a get...Database call, not here.
        super(context, "TrainingDB", null, DB_VERSION);
    }


    /**
     * Inserts the entries from startIndex to the end of the list. Example: startIndex 3 with 10
     * entries inserts entries 3 to 9 and leaves the saved index at 10. Returns false when an
     * exception ends the loop, and rows inserted before it stay in the table. Runs on the
     * BackgroundTask started by insertInBackground.
     */
    private Boolean insertItems(int startIndex, ArrayList<TrainingEntry> trainingEntries) {

        SQLiteDatabase db = getWritableDatabase();

        boolean isSuccess = true;

        try {

            // When startIndex is already at or past the list size, nothing is inserted and the
            // method returns true.
            for (int i = startIndex; i < trainingEntries.size(); i++) {
                TrainingEntry item = trainingEntries.get(i);
                ContentValues values = new ContentValues();
                values.put("word1", item.getWord1());
                values.put("word2", item.getWord2());
                values.put("langCode1", item.getLangCode1());
                values.put("langCode2", item.getLangCode2());
                values.put("askingCount", item.getAskingCount());
                values.put("correctCount", item.getCorrectCount());
                values.put("memorized", item.isMemorized() ? 1 : 0);
                values.put("hasBookmark", item.hasBookmark() ? 1 : 0);
                db.insert(TABLE_ITEMS, null, values);
                // Saved after every row rather than once after the loop, so the resume point
                // follows the stored rows even if the process stops midway.
                AppSettings.saveInt("lastSavedTrainingItemIndex", i + 1);

            }
        } catch (Exception ex) {
            isSuccess = false;
            Logger.log(ex);
        }
        return isSuccess;
    }

    /**
     * Receives the BackgroundTask result. A null result is stored as false in trainingItemsSaved,
     * while the listener still gets the raw value, null included.
     */
    private static void notifyResult(BackgroundTask.LanguageListener languageListener, Boolean result) {
        AppSettings.saveBoolean("trainingItemsSaved", Boolean.TRUE.equals(result));
        if (languageListener != null)
            languageListener.onResult(result);
    }


    /**
     * Creates the instance on the first call and returns that same instance afterwards; the
     * context passed on later calls is not used.
     */
    public static TrainingItemDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TrainingItemDatabase(context);
        }
        return instance;
    }


    /**
     * Moves the insert off the calling thread and hands its Boolean result to notifyResult; offset
     * is the index of the first entry to insert.
     */
    private void insertInBackground(ArrayList<TrainingEntry> entryItems, BackgroundTask.LanguageListener languageListener, int offset) {
        new BackgroundTask().execute(() -> insertItems(offset, entryItems),
                result -> notifyResult(languageListener, result));
    }

    /**
     * Queries the table only while the cache is negative; after that the cached number is
     * returned. deleteItem is the only caller, and uses the count to decide whether a delete is
     * allowed.
     */
    private long getItemCount() {
        if (cachedItemCount < 0) {
            SQLiteDatabase db = getReadableDatabase();
            cachedItemCount = DatabaseUtils.queryNumEntries(db, TABLE_ITEMS);
        }

        return cachedItemCount;
    }

    /**
     * Joins the filters whose value is above -1 with AND, always in the order correctCount,
     * hasBookmark, memorized, askingCount. The else-if chain picks the first filter present to
     * open the WHERE clause, so only the ones after it get a leading AND. Example: correctCount
     * -1, hasBookmark 1, memorized 0 and maxAskingCount 3 give WHERE hasBookmark=1 AND memorized=0
     * AND askingCount<3.
     */
    private String buildQuery(ItemQuery itemQuery) {

        String query = "SELECT * FROM " + TABLE_ITEMS;

        // An unfiltered query returns here before ORDER BY and LIMIT are appended, so its random
        // order and limit are not applied.
        if (itemQuery.isUnfiltered())
            return query;


        query += " WHERE";


        if (itemQuery.getCorrectCount() > -1) {
            query += " correctCount=" + itemQuery.getCorrectCount();

            if (itemQuery.getHasBookmark() > -1)
                query += " AND hasBookmark=" + itemQuery.getHasBookmark();


            if (itemQuery.getMemorized() > -1)
                query += " AND memorized=" + itemQuery.getMemorized();

            // The bound is exclusive: a maxAskingCount of 3 keeps rows asked 0, 1 or 2 times.
            if (itemQuery.getMaxAskingCount() > -1)
                query += " AND askingCount<" + itemQuery.getMaxAskingCount();


        } else if (itemQuery.getHasBookmark() > -1) {

            query += " hasBookmark=" + itemQuery.getHasBookmark();


            if (itemQuery.getMemorized() > -1)
                query += " AND memorized=" + itemQuery.getMemorized();

            if (itemQuery.getMaxAskingCount() > -1)
                query += " AND askingCount<" + itemQuery.getMaxAskingCount();


        } else if (itemQuery.getMemorized() > -1) {

            query += " memorized=" + itemQuery.getMemorized();

            if (itemQuery.getMaxAskingCount() > -1)
                query += " AND askingCount<" + itemQuery.getMaxAskingCount();


        } else if (itemQuery.getMaxAskingCount() > -1) {
            query += " askingCount<" + itemQuery.getMaxAskingCount();
        }


        // Ordering by RANDOM() before LIMIT makes the limit take a random subset of the matching
        // rows.
        if (itemQuery.isRandomOrder())
            query += " ORDER BY RANDOM() ";


        // A limit of -1 adds no LIMIT clause, so every matching row is returned.
        if (itemQuery.getLimit() > -1)
            query += " LIMIT " + itemQuery.getLimit();

        return query;
    }


    /**
     * Looks for the word on either side of a pair, matching word1 with langCode1 or word2 with
     * langCode2. With a correctCount of -1 any match counts; otherwise the matching rows are
     * scanned until one has that correctCount. Example: matches with counts 0 and 2 give true for
     * 2 and false for 1.
     */
    public boolean existsWithCount(String langCode, String word, int correctCount) {
        SQLiteDatabase db = getReadableDatabase();
        boolean isExists = false;

        String queryStr = "SELECT correctCount FROM " + TABLE_ITEMS + " WHERE (word1 = ? AND langCode1 = ?)" +
                " OR (word2 = ? AND langCode2 = ?)";
        Cursor cursor = db.rawQuery(queryStr, new String[]{word, langCode, word, langCode});

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                if (correctCount != -1) {
                    do {
                        if (correctCount == cursor.getInt(0)) {
                            isExists = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                } else
                    isExists = true;


            }
            cursor.close();
        }
        return isExists;
    }


    /**
     * Returns null when no row has that id; otherwise the nine columns are read by their position
     * in columns.
     */
    public TrainingEntry getItemById(int id) {

        SQLiteDatabase db = getReadableDatabase();
        TrainingEntry item = null;
        Cursor cursor = db.query(TABLE_ITEMS, columns, " id = ?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new TrainingEntry();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7) == 1);
                item.setHasBookmark(cursor.getInt(8) == 1);
            }
            cursor.close();
        }

        return item;
    }


    /**
     * Runs the buildQuery SELECT, then tops the list up with random rows from the whole table
     * while it is shorter than the query's limit. Example: limit 10 with 7 matches adds
     * getRandomItems(3). The random rows ignore the filters and can repeat rows already in the
     * list.
     */
    public ArrayList<TrainingEntry> queryItems(ItemQuery query) {

        ArrayList<TrainingEntry> entries = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(buildQuery(query), null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TrainingEntry item = new TrainingEntry();
                    item.setId(cursor.getInt(0));
                    item.setWord1(cursor.getString(1));
                    item.setWord2(cursor.getString(2));
                    item.setLangCode1(cursor.getString(3));
                    item.setLangCode2(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7) == 1);
                    item.setHasBookmark(cursor.getInt(8) == 1);
                    entries.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        //Add random items if need
        while (entries.size() < query.getLimit()) {
            // Recomputed on each pass. A limit of -1 never enters the loop, because the list size
            // can never be below it.
            int lastCount = query.getLimit() - entries.size();
            // An empty table gives no rows, and the list stays short.
            if (!entries.addAll(getRandomItems(lastCount)))
                break;
        }

        return entries;
    }


    /**
     * Asks PhraseLoader for entries in the training language, passing 0 and 5000, and starts the
     * background copy at the saved lastSavedTrainingItemIndex. It returns before the copy ends;
     * completion is reported through languageListener. If the saved index already equals the list
     * size, the copy inserts nothing and reports true.
     */
    public void initialize(Context context, BackgroundTask.LanguageListener languageListener) {
        ArrayList<TrainingEntry> entryItems = PhraseLoader.getInstance().loadTrainingItems(context, AdBannerScreen.getAdSettings().getTrainingLanguage().getLanguageCode(),
                0, 5000);

        // An empty list throws on the calling thread instead of being reported through the
        // listener.
        if (entryItems.isEmpty()) {
            throw new RuntimeException("TrainingItems count cannot be zero!");
        }

        // clearItems does not reset this index, so a call after clearing still resumes from the
        // stored position.
        int startIndex = AppSettings.getInt("lastSavedTrainingItemIndex", 0);

        this.insertInBackground(entryItems, languageListener, startIndex);
    }


    /**
     * Overwrites all eight data columns of the row whose id equals item.getId(); if no row has
     * that id, nothing changes.
     */
    public void updateItem(TrainingEntry item) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("word1", item.getWord1());
        values.put("word2", item.getWord2());
        values.put("langCode1", item.getLangCode1());
        values.put("langCode2", item.getLangCode2());
        values.put("askingCount", item.getAskingCount());
        values.put("correctCount", item.getCorrectCount());
        values.put("memorized", item.isMemorized() ? 1 : 0);
        values.put("hasBookmark", item.hasBookmark() ? 1 : 0);

        db.update(TABLE_ITEMS, values, " id = ?", new String[]{String.valueOf(item.getId())});
    }


    /**
     * Unlike existsWithCount, this matches only the word1 side and needs the exact correctCount.
     * It returns the first matching row, or null when none match.
     */
    public TrainingEntry findItem(String langCode, String word, int correctCount) {
        SQLiteDatabase db = getReadableDatabase();

        TrainingEntry item = null;

        String query = "SELECT * FROM " + TABLE_ITEMS + " WHERE word1=? AND langCode1=? AND correctCount=?";
        Cursor cursor = db.rawQuery(query, new String[]{word, langCode, String.valueOf(correctCount)});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new TrainingEntry();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7) == 1);
                item.setHasBookmark(cursor.getInt(8) == 1);
            }
            cursor.close();
        }
        return item;
    }

    /**
     * Like queryItems, but without the random top-up, so the result can be shorter than the limit
     * or empty.
     */
    public ArrayList<TrainingEntry> queryItemList(ItemQuery query) {

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(buildQuery(query), null);
        ArrayList<TrainingEntry> items = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TrainingEntry item = new TrainingEntry();
                    item.setId(cursor.getInt(0));
                    item.setWord1(cursor.getString(1));
                    item.setWord2(cursor.getString(2));
                    item.setLangCode1(cursor.getString(3));
                    item.setLangCode2(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7) == 1);
                    item.setHasBookmark(cursor.getInt(8) == 1);
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Returns the new row id cast to int; SQLiteDatabase.insert returns -1 when the row is not
     * stored.
     */
    public int insertItem(TrainingEntry item) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("word1", item.getWord1());
        values.put("word2", item.getWord2());
        values.put("langCode1", item.getLangCode1());
        values.put("langCode2", item.getLangCode2());
        values.put("askingCount", item.getAskingCount());
        values.put("correctCount", item.getCorrectCount());
        values.put("memorized", item.isMemorized() ? 1 : 0);
        values.put("hasBookmark", item.hasBookmark() ? 1 : 0);

        int id = (int) db.insert(TABLE_ITEMS, null, values);

        // Adjusted only when a count is already cached; -1 means it will be read fresh from the
        // table later.
        if (cachedItemCount >= 0)
            cachedItemCount++;

        return id;
    }


    /**
     * Counts by running the full SELECT and reading the cursor's row count, so a LIMIT in the
     * query also caps the count.
     */
    public int countItems(ItemQuery query) {
        SQLiteDatabase db = getReadableDatabase();
        int count = 0;
        Cursor cursor = db.rawQuery(buildQuery(query), null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public void clearItems() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_ITEMS, null, null);
        cachedItemCount = -1;
    }

    /**
     * Returns false without deleting while the table holds fewer than 1000 rows. Example: with 999
     * rows nothing is removed; with exactly 1000 the row is deleted and the cached count becomes
     * 999.
     */
    public boolean deleteItem(TrainingEntry entry) {
        if (getItemCount() < 1000)
            return false;

        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_ITEMS, "id = ?", new String[]{String.valueOf(entry.getId())});

        cachedItemCount--;

        return true;
    }


    /**
     * Takes langCode1 and langCode2, in that order, from a random stored entry. With an empty
     * table it falls back to the first and second languages in the ad settings. The result is
     * cached after the first call.
     */
    public String[] getLanguageCodes() {
        if (languageCodes == null) {

            TrainingEntry item = getRandomItem();

            if (item != null) {
                languageCodes = new String[]{item.getLangCode1(), item.getLangCode2()};
            } else {

                String langCode1 = AdBannerScreen.getAdSettings().getFirstLanguage().getLanguageCode();
                String langCode2 = AdBannerScreen.getAdSettings().getSecondLanguage().getLanguageCode();

                languageCodes = new String[]{langCode1, langCode2};
            }
        }
        return languageCodes;
    }

    /**
     * Does nothing for 0. For any other value it removes every row with that correctCount and
     * resets the cache, so the count is read again.
     */
    public void deleteByCorrectCount(int correctCount) {
        if (correctCount == 0)
            return;

        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_ITEMS, "correctCount = ?", new String[]{String.valueOf(correctCount)});
        cachedItemCount = -1;
    }


    /**
     * Returns one random row, or null when the table is empty.
     */
    public TrainingEntry getRandomItem() {

        SQLiteDatabase db = getReadableDatabase();

        TrainingEntry item = null;

        String query = "SELECT * FROM " + TABLE_ITEMS + " ORDER BY RANDOM() LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new TrainingEntry();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7) == 1);
                item.setHasBookmark(cursor.getInt(8) == 1);
            }
            cursor.close();
        }

        return item;
    }


    /**
     * Uses the filtered query only when it is in random order with a limit of 1 or more, and takes
     * just its first row. Otherwise, or when the filtered query finds nothing, it returns any
     * random row, so the result is null only when the table is empty.
     */
    public TrainingEntry getNextItem(ItemQuery itemQuery) {
        TrainingEntry item = null;

        if (!itemQuery.isRandomOrder() || itemQuery.getLimit() < 1) {
            return getRandomItem();
        }

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(buildQuery(itemQuery), null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new TrainingEntry();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7) == 1);
                item.setHasBookmark(cursor.getInt(8) == 1);
            }
            cursor.close();
        }
        if (item != null) {
            return item;
        } else {
            return getRandomItem();
        }

    }


    /**
     * Runs once, when the database file is first created; the column order here fixes the cursor
     * positions used throughout the class.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_ITEMS + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, word1 TEXT, word2 TEXT, langCode1 TEXT, langCode2 TEXT, askingCount INTEGER, correctCount INTEGER, memorized INTEGER , hasBookmark INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Runs when the stored version is below DB_VERSION. It adds hasBookmark with a default of
        // 0, so existing rows read as not bookmarked.
        sqLiteDatabase.execSQL("ALTER TABLE trainingItems ADD COLUMN hasBookmark INTEGER DEFAULT 0");


    }




    /**
     * Returns up to count distinct random rows, fewer when the table is smaller. In SQLite a
     * negative LIMIT means no limit, so a negative count returns every row.
     */
    public ArrayList<TrainingEntry> getRandomItems(int count) {

        ArrayList<TrainingEntry> randomList = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_ITEMS + " ORDER BY RANDOM() LIMIT " + count;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    TrainingEntry item = new TrainingEntry();
                    item.setId(cursor.getInt(0));
                    item.setWord1(cursor.getString(1));
                    item.setWord2(cursor.getString(2));
                    item.setLangCode1(cursor.getString(3));
                    item.setLangCode2(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7) == 1);
                    item.setHasBookmark(cursor.getInt(8) == 1);
                    randomList.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return randomList;
    }

    /**
     * limit is the SQL LIMIT on matching rows, while count is the total size to top up to with
     * random rows from the whole table. For example, limit 5 and count 10 with 4 matches returns
     * those 4 plus 6 random rows.
     */
    public ArrayList<TrainingEntry> queryItemsByCount(int limit, int count, int correctCount, boolean memorized) {

        ArrayList<TrainingEntry> entries = new ArrayList<>();

        // memorized is written as 1 or 0, the same way the insert methods store the flag.
        String query = "SELECT * FROM " + TABLE_ITEMS + " WHERE correctCount=" + correctCount + " AND memorized=" + (memorized ? "1" : "0") +
                " ORDER BY RANDOM() LIMIT " + limit;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TrainingEntry item = new TrainingEntry();
                    item.setId(cursor.getInt(0));
                    item.setWord1(cursor.getString(1));
                    item.setWord2(cursor.getString(2));
                    item.setLangCode1(cursor.getString(3));
                    item.setLangCode2(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7) == 1);
                    item.setHasBookmark(cursor.getInt(8) == 1);
                    entries.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        //Add random items if need
        while (entries.size() < count) {
            // The random rows ignore correctCount and memorized. The loop ends once the list
            // reaches count, or when a pass adds nothing.
            int lastCount = count - entries.size();
            if (!entries.addAll(getRandomItems(lastCount)))
                break;
        }

        return entries;
    }


}
