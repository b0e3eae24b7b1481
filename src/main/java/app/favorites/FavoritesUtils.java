package app.favorites;

import android.content.Context;
import android.database.DatabaseUtils;

import app.settings2.AppSettings;

import java.util.ArrayList;

/**
 * The favourites: words the user starred on the search and dictionary pages.
 */
public class FavoritesUtils {

    private final FavoritesDatabase database;

    private FavoritesUtils(FavoritesDatabase database) {
        this.database = database;
    }

    public static FavoritesUtils getInstance(Context context) {
        return new FavoritesUtils(FavoritesDatabase.getInstance(context));
    }

    public static void addFavorite(Context context, EntryMapper entry) {
        FavoritesDatabase.getInstance(context).insert(FavoritesDatabase.FAVORITES, entry);
    }

    public static boolean isFavorite(Context context, String langCode, String word) {
        return DatabaseUtils.queryNumEntries(FavoritesDatabase.getInstance(context).getReadableDatabase(),
                FavoritesDatabase.FAVORITES, "langCode=? AND word=?", new String[]{langCode, word}) > 0;
    }

    /**
     * The stored translation of a word of that source language: from the favourites, else from the
     * look-up history; null when neither has one.
     */
    public static String findTranslation(Context context, String langCode, String word) {
        FavoritesDatabase database = FavoritesDatabase.getInstance(context);
        String translation = database.findTranslation(FavoritesDatabase.FAVORITES, langCode, word);
        return translation != null ? translation : database.findTranslation(FavoritesDatabase.HISTORY, langCode, word);
    }

    /** The favourites of a source language, alphabetical when AppSettings.isSortFavs, else newest first. */
    public ArrayList<EntryMapper> getEntries(String langCode) {
        return database.query(FavoritesDatabase.FAVORITES, langCode, AppSettings.isSortFavs() ? "word COLLATE NOCASE" : "id DESC");
    }

    public void update(EntryMapper entry) {
        database.update(FavoritesDatabase.FAVORITES, entry);
    }

    public void delete(ArrayList<EntryMapper> entries) {
        database.delete(FavoritesDatabase.FAVORITES, entries);
    }
}
