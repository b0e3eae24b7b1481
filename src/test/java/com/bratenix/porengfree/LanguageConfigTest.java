/*
 * Tests LanguageConfig on a freshly set-up activity: which language a saved native code gives for
 * ads and which becomes the active one, and that AdBannerScreen uses the config placed in
 * AdUnitHolder.languageConfig. Settings are reset and initialised before each test; the default
 * locale and the two statics that tests change are restored after.
 */
package com.bratenix.porengfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Locale;

import app.rewards.AdUnitHolder;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.ui.AdBannerScreen;

@RunWith(RobolectricTestRunner.class)
public class LanguageConfigTest {
    private Activity activity;
    private LanguageConfig config;
    /**
     * Taken when the test object is built, before any test changes the default, so tearDown can
     * put it back.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @Before
    public void setUp() {
        SettingsReset.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppSettings.init(activity);
        config = LanguageConfig.getInstance(activity);
    }

    @After
    public void tearDown() {
        Locale.setDefault(deviceLocale);
        AdBannerScreen.setActive(false);
        AdUnitHolder.languageConfig = null;
    }

    @Test
    public void savedCodeChoosesNativeLanguageElseDeviceLocale() {
        config.setNativeLanguage("en");
        assertEquals("en", config.getAdLanguage().getLanguageCode());
        assertEquals("pt", config.getActiveLanguage().getLanguageCode());

        config.setNativeLanguage("pt");
        assertEquals("pt", config.getAdLanguage().getLanguageCode());
        assertEquals("en", config.getActiveLanguage().getLanguageCode());

        // An empty code falls back to the device locale: with Locale.UK the ad language is en.
        Locale.setDefault(Locale.UK);
        config.setNativeLanguage("");
        assertEquals("en", config.getAdLanguage().getLanguageCode());

        // A code that is neither en nor pt, on a German device, ends with pt for ads and en
        // active, the same as native pt.
        Locale.setDefault(Locale.GERMANY);
        config.setNativeLanguage("fr");
        assertEquals("pt", config.getAdLanguage().getLanguageCode());
        assertEquals("en", config.getActiveLanguage().getLanguageCode());
    }

    @Test
    public void screenReadsTheConfigSetAsLanguageConfig() {
        AdUnitHolder.languageConfig = config;
        AdBannerScreen.setActive(true);
        // The empty braces make an anonymous subclass of AdBannerScreen.
        AdBannerScreen screen = new AdBannerScreen(activity, false, false, false) {};
        activity.setContentView(screen.getContentView());

        assertSame(config, AdBannerScreen.getAdSettings());
        // The native ad (its unit id read from the config) fails to load: the upgrade button shows.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(screen.getContentView(), "Upgrade to premium"));
    }

    /**
     * Walks the view tree depth first and returns true at the first TextView whose whole text
     * equals the given one.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
