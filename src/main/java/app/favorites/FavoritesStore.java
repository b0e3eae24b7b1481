package app.favorites;

import android.content.Context;

import java.util.ArrayList;

/**
 * The look-up history: every word shown on the search page (page 26 lists it).
 */
public class FavoritesStore {

    private final FavoritesDatabase database;

    private FavoritesStore(FavoritesDatabase database) {
        this.database = database;
    }

    public static FavoritesStore getInstance(Context context) {
        return new FavoritesStore(FavoritesDatabase.getInstance(context));
    }

    public static void save(Context context, EntryMapper entry) {
        getInstance(context).save(entry);
    }

    /** Adds a new entry, or writes back one read from the store (e.g. its filled-in translation). */
    public void save(EntryMapper entry) {
        if (entry.getId() == 0)
            database.insert(FavoritesDatabase.HISTORY, entry);
        else
            database.update(FavoritesDatabase.HISTORY, entry);
    }

    /** The looked-up words of a source language, newest first. */
    public ArrayList<EntryMapper> loadFor(String langCode) {
        return database.query(FavoritesDatabase.HISTORY, langCode, "id DESC");
    }

    public void remove(ArrayList<EntryMapper> entries) {
        database.delete(FavoritesDatabase.HISTORY, entries);
    }
}
