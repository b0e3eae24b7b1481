/*
 * Tests the favorites and look-up history stores directly, without pages. FavoritesUtils keeps
 * starred entries per source language and can update and delete them, while FavoritesStore keeps
 * look-ups newest first. Both feed Translator.findStored, which returns the stored result for a
 * word and language pair.
 */
package app.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.language.Language;
import app.search.ui.Result;
import app.search.ui.Translator;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private final Language en = new Language("en");
    private final Language pt = new Language("pt");
    private Context context;

    @Before
    public void setUp() {
        SettingsReset.reset();
        context = RuntimeEnvironment.getApplication();
        AppSettings.init(context);
    }

    /**
     * Joins "word=translation" pairs with spaces; a missing translation prints as null.
     */
    private static String texts(ArrayList<EntryMapper> entries) {
        StringBuilder text = new StringBuilder();
        for (EntryMapper entry : entries)
            text.append(entry.getText()).append('=').append(entry.getTranslation()).append(' ');
        return text.toString().trim();
    }

    @Test
    public void favouritesAreKeptPerSourceLanguage() {
        assertFalse(FavoritesUtils.isFavorite(context, "en", "home"));
        // Adds home from a real translation, bread built by hand with no translation, and casa
        // from Portuguese to English.
        FavoritesUtils.addFavorite(context, EntryMapper.fromResult(Translator.translate(context, "home", en, pt)));
        EntryMapper star = new EntryMapper();
        star.setFromLanguage(Language.serialize(en));
        star.setToLanguage(Language.serialize(pt));
        star.setWord("bread");
        FavoritesUtils.addFavorite(context, star);
        FavoritesUtils.addFavorite(context, EntryMapper.fromResult(Translator.translate(context, "casa", pt, en)));

        assertTrue(FavoritesUtils.isFavorite(context, "en", "home"));
        // casa was stored under "pt", but that does not make home a Portuguese favourite.
        assertFalse(FavoritesUtils.isFavorite(context, "pt", "home"));
        FavoritesUtils favorites = FavoritesUtils.getInstance(context);
        assertEquals("bread=null home=lar", texts(favorites.getEntries("en")));
        AppSettings.setSortFavs(false);
        ArrayList<EntryMapper> entries = favorites.getEntries("en");
        assertEquals("en", Language.parse(entries.get(0).getFromLanguage()).getLanguageCode());
        assertEquals("pt", Language.parse(entries.get(0).getToLanguage()).getLanguageCode());

        // A favourite without a translation has no stored result until it is filled in.
        assertNull(Translator.findStored(context, "bread", en, pt));
        entries.get(0).setTranslation("pão");
        favorites.update(entries.get(0));
        // After update, the stored result's first segment has pão as its first word.
        assertEquals("pão", Translator.findStored(context, "bread", en, pt).getSegments()[0].getWords()[0].getText());

        // Deleting null must not throw, and deleting bread then leaves only home.
        favorites.delete(null);
        favorites.delete(new ArrayList<>(entries.subList(0, 1)));
        assertEquals("home=lar", texts(favorites.getEntries("en")));
    }

    @Test
    public void historyKeepsLookUpsNewestFirst() {
        FavoritesStore.save(context, EntryMapper.fromResult(Translator.translate(context, "water", en, pt)));
        FavoritesStore.save(context, EntryMapper.fromResult(Translator.translate(context, "give up", en, pt)));
        FavoritesStore history = FavoritesStore.getInstance(context);
        ArrayList<EntryMapper> entries = history.loadFor("en");
        // Newest first: give up was saved after water; saving history does not star a word.
        assertEquals("give up=desistir water=água", texts(entries));
        assertFalse(FavoritesUtils.isFavorite(context, "en", "water"));

        Result stored = Translator.findStored(context, "water", en, pt);
        assertEquals("água", EntryMapper.translationOf(stored));

        // Index 1 is water; saving it again changes its translation, and removing index 0 drops
        // give up.
        entries.get(1).setTranslation("a água");
        history.save(entries.get(1));
        history.remove(new ArrayList<>(entries.subList(0, 1)));
        assertEquals("water=a água", texts(history.loadFor("en")));
    }
}
