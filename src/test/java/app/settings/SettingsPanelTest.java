/*
 * Builds SettingsPanel on a Robolectric activity and checks each settings card: controls are found
 * by their shown label text, acted on, and their effect read back from AppSettings. Many tests
 * call reload() before reading, which clears the static cache and re-initialises, so the values
 * come from stored preferences rather than from what the panel just cached. setUp clears that
 * cache, initialises AppSettings with the activity, fetches the LanguageConfig singleton and
 * lowers two static SettingsPanel flags the tests assert on. text, control and under locate views
 * by label, pickColour and swatch tap a colour in the dialog on top, seek drives a seek bar
 * through its listener, and verb builds words for WordStore.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.billing.stub.UnpaidStore;
import app.dictionary.ui.Verb;
import app.dictionary.ui.WordLists;
import app.dictionary.ui.WordStore;
import app.language.LanguageUtils;
import app.settings2.AppSettings;
import app.settings2.RewardedAdHelper;
import app.settings2.SettingsReset;
import app.settings2.Strings;

import com.bratenix.porengfree.LanguageConfig;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {
    private Activity activity;
    private LanguageConfig config;

    @Before
    public void setUp() {
        SettingsReset.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.init(activity);
        config = LanguageConfig.getInstance(activity);
        // These flags are static and outlive a test, so they are lowered here; the tests then
        // assert that the panel raised them.
        SettingsPanel.themeChanged = false;
        SettingsPanel.overlayPermissionRequested = false;
    }

    @After
    public void tearDown() {
        LanguageUtils.release();
    }

    /**
     * Each call builds a fresh panel and replaces the content view, so a test can change settings
     * and open again to see how a new panel renders them.
     */
    private SettingsPanel open() {
        SettingsPanel page = new SettingsPanel(activity, config);
        activity.setContentView(page.getContentView());
        return page;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Depth-first search for a shown TextView whose text equals the string exactly; views that are
     * hidden themselves or under a hidden ancestor are skipped. Returns null when none is found.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The button or row whose label is this text. */
    private View control(String label) {
        // The label's direct parent is taken as the clickable row, so the label must sit directly
        // inside it; a missing or hidden label gives a NullPointerException.
        return (View) text(root(), label).getParent();
    }

    /** The control placed under a section label. */
    private View under(String key) {
        // The section label is looked up by its localised string, and the control is assumed to be
        // the very next sibling in the same parent; if the label is the last child, null is
        // returned.
        TextView label = text(root(), Strings.get(activity, key));
        ViewGroup parent = (ViewGroup) label.getParent();
        return parent.getChildAt(parent.indexOfChild(label) + 1);
    }

    private void click(View view) {
        view.performClick();
        // Draining the main looper lets dialogs, toasts and posted saves finish before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the n-th colour of the colour dialog on top and returns that colour. */
    private int pickColour(int n) {
        // The newest child of the content frame is treated as the open colour dialog.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View swatch = swatch(content.getChildAt(content.getChildCount() - 1), new int[]{n});
        click(swatch);
        // The swatch's Integer tag is the colour it stands for, so the test can compare it with
        // what was saved.
        return (Integer) swatch.getTag();
    }

    /**
     * n is a one-element array so the countdown is shared across the recursion; only views tagged
     * with an Integer decrement it. With n = 2 the first swatch turns it to 1, the second to 0,
     * and the third is returned, so the index is zero-based in depth-first order.
     */
    private static View swatch(View view, int[] n) {
        if (view.getTag() instanceof Integer && n[0]-- == 0)
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = swatch(((ViewGroup) view).getChildAt(i), n);
            if (found != null)
                return found;
        }
        return null;
    }

    private static void seek(View bar, int progress) {
        // The listener is called directly, as a user drag would call it: a change marked fromUser,
        // then the end of tracking; the bar's own progress is not set.
        SeekBar.OnSeekBarChangeListener listener = shadowOf((SeekBar) bar).getOnSeekBarChangeListener();
        listener.onProgressChanged((SeekBar) bar, progress, true);
        listener.onStopTrackingTouch((SeekBar) bar);
    }

    /**
     * After this the getters read stored preferences instead of values the panel left in the
     * cache.
     */
    private void reload() {
        SettingsReset.reset();
        AppSettings.init(activity);
    }

    /**
     * Builds one word pair in a list; the tests insert these into WordStore to give the panel
     * words to count and speak.
     */
    private static Verb verb(String text, String from, String translation, String to, int listId) {
        Verb verb = new Verb();
        verb.setSourceText(text);
        verb.setSourceLanguage(from);
        verb.setTargetText(translation);
        verb.setTargetLanguage(to);
        verb.setListId(listId);
        return verb;
    }

    @Test
    public void removeAdsCardVideoFailsUpgradeAnswersUnpaidAndPremiumHidesIt() {
        // Binding the store's intent to UnpaidStore gives RewardedAdHelper.init a store service to
        // connect to that reports no purchase.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RewardedAdHelper.STORE_ACTION).setPackage(RewardedAdHelper.STORE_PACKAGE),
                new ComponentName(RewardedAdHelper.STORE_PACKAGE, "Store"), new UnpaidStore());
        RewardedAdHelper.init(activity);
        open();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(root(), "Remove ads") != null);

        click(control(Strings.get(activity, "showVideoAd")));
        // The video ad fails, a rewardFail toast is shown and no ad-free time is added.
        assertEquals(Strings.get(activity, "rewardFail"), ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.isAdFree());
        assertEquals(0, AppSettings.getNoAdsTime());

        View upgrade = control(Strings.get(activity, "preUpg"));
        click(upgrade);
        ViewGroup card = (ViewGroup) upgrade.getParent();
        // After the upgrade click, the view just after the button in its card is hidden and the
        // button disabled.
        assertEquals(View.GONE, card.getChildAt(card.indexOfChild(upgrade) + 1).getVisibility());
        assertFalse(upgrade.isEnabled());
        reload();
        // The unpaid answer must not have stored premium.
        assertFalse(AppSettings.isPremium());

        AppSettings.setPremium(true);
        open();
        // A panel opened with premium set leaves out the Remove ads card.
        assertNull(text(root(), "Remove ads"));
    }

    @Test
    public void themeCardSavesFontSizeColourMenuStyleAndTheme() {
        open();
        // Progress 6 is expected to store a font size of 16, checked below through both
        // getFontSize and the raw fontSize key.
        seek(under("fontSize"), 6);

        click(under("themeColor"));
        // The third swatch, index 2, becomes the theme colour and raises themeChanged.
        int colour = pickColour(2);
        assertTrue(SettingsPanel.themeChanged);

        View style = under("menuStyle");
        click(style);
        assertEquals("List", ((TextView) text(style, "List")).getText().toString());
        // The two reads use different defaults, 0 here and 1 below, so each passes only if a value
        // was stored: the first click stores 1 and shows List, the second stores 0.
        assertEquals(1, AppSettings.getInt("MainMenuMode", 0));
        click(style);
        assertEquals(0, AppSettings.getInt("MainMenuMode", 1));

        // Lowered again so the theme switch is shown to raise the flag by itself.
        SettingsPanel.themeChanged = false;
        click(control(Strings.get(activity, "lightTheme")));
        assertTrue(SettingsPanel.themeChanged);

        reload();
        assertEquals(16f, AppSettings.getFontSize(), 0f);
        assertEquals(16f, AppSettings.getFloat("fontSize", 0f), 0f);
        assertEquals(colour, AppSettings.getThemeColor());
        // One click on the light theme switch leaves the stored theme not light, with this dark
        // back colour.
        assertEquals(Color.argb(255, 41, 41, 41), AppSettings.getBackColor());
        assertFalse(AppSettings.isLightTheme());
    }

    @Test
    public void storedMenuStyleOutOfRangeShowsTheFirstStyle() {
        AppSettings.saveInt("MainMenuMode", 7);
        open();
        // A stored style of 7 has no match, and the panel shows the first style, Grid.
        assertTrue(text(under("menuStyle"), "Grid") != null);
    }

    @Test
    public void functionsCardSavesLanguageLevelSwitchesCountAndAsksOverlayPermission() {
        open();
        String before = config.getNative().getLanguageCode();
        click(under("yourLang"));
        String after = config.getNative().getLanguageCode();
        // The click moves the native language to a different code, stores it under nativeLangCode
        // and raises themeChanged.
        assertNotEquals(before, after);
        assertEquals(after, AppSettings.getString("nativeLangCode", ""));
        assertTrue(SettingsPanel.themeChanged);

        View level = under("yourLevel");
        click(level);
        // The level row shows the number, two tabs and the level's label; level 1 is also what
        // reload reads back.
        assertTrue(text(level, "1\t\t" + Strings.get(activity, "userLevel1")) != null);

        // Each of these three switches is clicked once and expected to read true after reload.
        click(control(Strings.get(activity, "oneWaySearch")));
        click(control(Strings.get(activity, "startWithDictionary")));
        click(control(Strings.get(activity, "autoPaste")));
        NumberPicker picker = (NumberPicker) under("testQueCount");
        // The picker's listener is called directly going from 10 to 25, and 25 is stored.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 10, 25);

        click(control("Copy to translate"));
        assertTrue(SettingsPanel.overlayPermissionRequested);
        // The overlay option raises the flag and starts the system overlay permission screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        reload();
        assertEquals(1, AppSettings.getUserLevel());
        assertTrue(AppSettings.hasLangButton());
        assertTrue(AppSettings.canStartDictionary());
        assertTrue(AppSettings.canPasteClipboard());
        assertEquals(25, AppSettings.getTestQuestionsCount());
    }

    @Test
    public void wordListIsLockedUnlessAdFreeThenCyclesAndWarnsOfFewWords() {
        open();
        View locked = under("askList");
        // Without ad-free time the word list control is disabled and labelled as premium.
        assertFalse(locked.isEnabled());
        assertTrue(text(locked, "Default List (Premium)") != null);

        // Two lists, ids 0 and 3, with ten words in list 0 and none in list 3, plus a minute of
        // ad-free time so the control is enabled.
        AppSettings.saveString("wordLists", "[{\"id\":0,\"name\":\"Default List\"},{\"id\":3,\"name\":\"Travel\"}]");
        for (int i = 0; i < 10; i++)
            WordStore.getInstance(activity).insert(verb("w" + i, "en", "p" + i, "pt", 0));
        AppSettings.addNoAdsTime(60_000);
        open();
        View list = under("askList");
        assertTrue(list.isEnabled());
        ViewGroup panel = (ViewGroup) list.getParent();
        // The warning is the sibling just after the list control.
        View warning = panel.getChildAt(panel.indexOfChild(list) + 1);

        click(list);
        assertEquals(3, WordLists.getInstance().getCurrent().getId());
        // List 3 holds no words, so the warning shows; back on list 0, with ten words, it is
        // hidden again.
        assertEquals(View.VISIBLE, warning.getVisibility());
        click(list);
        assertEquals(0, WordLists.getInstance().getCurrent().getId());
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void speechCardSavesRateSpeaksInstallsVoiceDataAndSelectsAccents() {
        config.setNativeLanguage("pt");
        WordStore.getInstance(activity).insert(verb("casa", "pt", "house", "en", 0));
        LanguageUtils.applyLanguage(activity, "en");
        ShadowTextToSpeech.addVoice(new Voice("en-GB", Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Collections.<String>emptySet()));
        ShadowTextToSpeech.addVoice(new Voice("en-US", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Collections.<String>emptySet()));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Two English voices are registered and the engine is marked ready before the panel is
        // opened, so the accent choices can list them.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        open();

        seek(under("speRate"), 15);
        // Progress 15 is expected to store a speech rate of 1.5.
        assertEquals(1.5f, AppSettings.getFloat("SpeechRate", 0f), 0f);

        click(control(Strings.get(activity, "installVoiceData")));
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());

        View accents = under("selectAccents");
        // Tapping the English row opens its accent choices; choosing the UK display name stores
        // the voice name "en-GB" under the accent key for "en".
        click((View) text(accents, "English").getParent());
        click(control(Locale.UK.getDisplayName()));
        assertEquals("en-GB", AppSettings.getString(LanguageUtils.ACCENT_KEY + "en", ""));
        click(control(Strings.get(activity, "listen")));
        // Listen speaks the stored word's English side, "house", with the chosen UK locale.
        assertEquals("house", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.UK, shadowOf(tts).getCurrentLanguage());

        // No Portuguese voice: the install prompt opens the voice data installer.
        click((View) text(accents, "Portuguese").getParent());
        // "Install" is the button of that prompt.
        click(control("Install"));
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void widgetCardSavesBackgroundAndTextColours() {
        open();
        click(under("wiBaCo"));
        int back = pickColour(0);
        click(under("wiTeCo"));
        // Index 0 and index 19 are two different swatches, so the dialog must offer at least
        // twenty colours and the two saved values must differ.
        int text = pickColour(19);
        assertEquals(back, AppSettings.getInt("widgetBackColor", 0));
        assertEquals(text, AppSettings.getInt("widgetTextColor", 0));
        assertNotEquals(back, text);
    }
}
