/*
 * Checks the static cache and stored preferences behind AppSettings: what happens before init,
 * sentinel values that force a fresh read, the clamped ranges of speech rate and user level, and
 * the ad-free end time. Each test begins from SettingsReset, and tests that must see stored values
 * call reset and init again so the getters go back to preferences.
 */
package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private Context context;

    @Before
    public void setUp() {
        SettingsReset.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void beforeInitReadsDefaultsAndDropsWrites() {
        AppSettings.saveInt("testQuestionsCount", 3);
        // Before init the save is dropped and the getter gives its default of 10.
        assertEquals(10, AppSettings.getTestQuestionsCount());
        AppSettings.init(context);
        SettingsReset.reset();
        AppSettings.init(context);
        // Re-initialising from preferences still gives 10, so the early save never reached
        // storage.
        assertEquals(10, AppSettings.getTestQuestionsCount());
    }

    @Test
    public void storedSentinelIsRereadFromPrefs() {
        AppSettings.init(context);
        // With nothing stored, the theme colour defaults to this blue.
        assertEquals(Color.argb(255, 26, 115, 232), AppSettings.getThemeColor());
        // A theme colour of 0 is the unset sentinel: it is not cached, so prefs are read again.
        AppSettings.setThemeColor(0);
        AppSettings.saveInt("themeColor", Color.RED);
        assertEquals(Color.RED, AppSettings.getThemeColor());
        // -1 is the sentinel of randomWordStatus: a stored -1 is read again from prefs each call.
        AppSettings.setRandomWordStatus(-1);
        AppSettings.saveInt("randomWordStatu", 0);
        assertEquals(0, AppSettings.getRandomWordStatus());
    }

    @Test
    public void speechRateIsClamped() {
        AppSettings.init(context);
        AppSettings.setSpeechRate(2.0f);
        // 2.0 is held to the upper bound 1.5, and 0.1 to the lower bound 0.5, which is also the
        // value stored.
        assertEquals(1.5f, AppSettings.getSpeechRate(), 0f);
        AppSettings.setSpeechRate(0.1f);
        assertEquals(0.5f, AppSettings.getFloat("SpeechRate", 0f), 0f);
    }

    @Test
    public void userLevelWrapsOnSetAndClampsOnRead() {
        AppSettings.init(context);
        AppSettings.setUserLevel(5);
        // Levels run from 1 to 4 and wrap on set: 5 becomes 1 and 0 becomes 4.
        assertEquals(1, AppSettings.getUserLevel());
        AppSettings.setUserLevel(0);
        assertEquals(4, AppSettings.getUserLevel());
        AppSettings.saveInt("userLevelKey", 7);
        SettingsReset.reset();
        AppSettings.init(context);
        // A stored 7, read after reload, is clamped to 4 rather than wrapped.
        assertEquals(4, AppSettings.getUserLevel());
    }

    @Test
    public void adFreeTimeAddsFromNowOrFromItsEndAndLapses() {
        AppSettings.init(context);
        assertFalse(AppSettings.isAdFree());
        long before = System.currentTimeMillis();
        // The first minute counts from now; the second is added to the existing end, giving end +
        // 60,000.
        AppSettings.addNoAdsTime(60_000);
        long end = AppSettings.getNoAdsTime();
        assertTrue(end >= before + 60_000 && end <= System.currentTimeMillis() + 60_000);
        AppSettings.addNoAdsTime(60_000);
        assertEquals(end + 60_000, AppSettings.getNoAdsTime());
        assertTrue(AppSettings.isAdFree());

        // An end just in the past: after reload the app is not ad-free and the stored end is reset
        // to 0, which the default of -5 tells apart from a missing key.
        AppSettings.saveLong("noAdsTimeKey", before - 1);
        AppSettings.saveLong("lastAddingAdsTime", before - 2);
        SettingsReset.reset();
        AppSettings.init(context);
        assertFalse(AppSettings.isAdFree());
        assertEquals(0, AppSettings.getLong("noAdsTimeKey", -5));
    }

    @Test
    public void clockSetBackShortensTheAdFreePeriod() {
        AppSettings.init(context);
        long now = System.currentTimeMillis();
        // A last-add time 40,000 ms ahead of now means the clock was set back, so the end is cut
        // from 100,000 ms ahead to at most 60,000 ms ahead, and the last-add time is brought back
        // to no later than now.
        AppSettings.saveLong("noAdsTimeKey", now + 100_000);
        AppSettings.saveLong("lastAddingAdsTime", now + 40_000);
        long end = AppSettings.getNoAdsTime();
        assertTrue(end >= now + 60_000 && end <= System.currentTimeMillis() + 60_000);
        assertTrue(AppSettings.getLastAddingAdsTime() <= System.currentTimeMillis());
    }

    @Test
    public void premiumMakesAdFree() {
        AppSettings.init(context);
        AppSettings.setPremium(true);
        // Premium alone counts as ad-free, with no ad-free time added.
        assertTrue(AppSettings.isAdFree());
    }
}
