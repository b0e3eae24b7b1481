/*
 * Runs TranslatePopup for English to Portuguese against a TranslationServer started for each test,
 * whose address is stored under TranslationService.ADDRESS_KEY, and checks translating, error
 * messages, the input limit, direction swap, copy, translate back, share, speech in and out,
 * history and an opening word. setUp clears and initialises AppSettings and starts the server;
 * each test then calls open, which builds the activity with an optional intent, attaches the
 * popup, makes it visible and drains every looper. Buttons are reached by view tag, and the
 * private inputField and outputText fields are read by reflection; tearDown stops the server.
 */
package app.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.card.LanguageBar;
import app.history.HistoryStore;
import app.language.Language;
import app.language.LanguageUtils;
import app.settings2.AppSettings;
import app.settings2.SettingsReset;
import app.translate.stub.TranslationServer;

import com.bratenix.porengfree.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TranslatePopupTest {
    private final Language en = new Language("English", "en", R.drawable.en);
    private final Language pt = new Language("Portuguese", "pt", R.drawable.pt);
    private TranslationServer server;
    private Activity activity;
    private TranslatePopup page;

    @Before
    public void setUp() throws Exception {
        SettingsReset.reset();
        AppSettings.init(RuntimeEnvironment.getApplication());
        server = TranslationServer.start(0);
        // The address is stored before any popup is built, so every request the popup sends goes
        // to this server.
        AppSettings.saveString(TranslationService.ADDRESS_KEY, server.getAddress());
    }

    @After
    public void tearDown() {
        server.stop();
        LanguageUtils.release();
    }

    /**
     * A null intent gives the activity its default launch intent; an intent with extras lets the
     * popup act on them as it opens.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        page = new TranslatePopup(activity, en, pt);
        activity.setContentView(page.getContentView());
        page.setVisible(true);
        idle();
    }

    /**
     * Drains all loopers and then the main looper again, so the server's answer and anything
     * posted back from it reach the views.
     */
    private static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers())
            shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String tag) {
        // The view is found by tag and clicked, then the loopers are drained so the request and
        // its answer finish before the caller asserts.
        page.getContentView().findViewWithTag(tag).performClick();
        idle();
    }

    private TextView field(String name) throws Exception {
        // Reads a private field by its name, so renaming the field in TranslatePopup breaks these
        // helpers.
        Field field = TranslatePopup.class.getDeclaredField(name);
        field.setAccessible(true);
        return (TextView) field.get(page);
    }

    private void translate(String text) throws Exception {
        field("inputField").setText(text);
        click("translate");
    }

    private String output() throws Exception {
        return field("outputText").getText().toString();
    }

    private LanguageBar languageBar() {
        // The language bar is expected to be the first child of the popup's top layout.
        return (LanguageBar) page.getTopLayout().getChildAt(0);
    }

    /**
     * True if any TextView with exactly this text is shown; a hidden match does not stop the
     * search, and its siblings and later branches are still checked.
     */
    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text))
                return true;
        }
        return false;
    }

    @Test
    public void translatesTheTypedTextAndKeepsItInHistory() throws Exception {
        open(null);
        translate("Good day, my friend");
        assertEquals("Bom dia, my amigo", output());
        // The output is tagged with the target language code, and the typed text becomes the
        // newest history entry.
        assertEquals("pt", field("outputText").getTag());
        assertEquals("Good day, my friend", HistoryStore.getInstance(activity).getAll().get(0).getText());
    }

    @Test
    public void emptyTextSendsNothing() throws Exception {
        open(null);
        assertFalse(page.getContentView().findViewWithTag("translate").isEnabled());
        // performClick still runs a disabled view's listener, so the popup's own empty-text check
        // is what keeps the output and history empty.
        click("translate");
        assertEquals("", output());
        assertTrue(HistoryStore.getInstance(activity).getAll().isEmpty());
    }

    @Test
    public void failingServiceShowsTheError() throws Exception {
        open(null);
        // Stopping the server after opening makes the request fail: an error is shown and neither
        // output nor history is written.
        server.stop();
        translate("water");
        assertTrue(shown(activity.getWindow().getDecorView(), "Error!"));
        assertEquals("", output());
        assertTrue(HistoryStore.getInstance(activity).getAll().isEmpty());

        // With no address stored, a click shows its own message instead of trying a request.
        AppSettings.saveString(TranslationService.ADDRESS_KEY, null);
        click("translate");
        assertTrue(shown(activity.getWindow().getDecorView(), "No translation service address is set."));
    }

    @Test
    public void inputIsCappedAt400Characters() throws Exception {
        open(null);
        char[] text = new char[450];
        Arrays.fill(text, 'a');
        field("inputField").setText(new String(text));
        // Of the 450 characters only 400 are kept, and the counter reads "400/400".
        assertEquals(400, field("inputField").length());
        assertTrue(shown(page.getContentView(), "400/400"));
    }

    @Test
    public void swapsTheDirection() throws Exception {
        open(null);
        click("changeDirection");
        // After the swap Portuguese is the source, so "casa" comes back as "house".
        assertEquals("pt", languageBar().getFromLanguage().getLanguageCode());
        translate("casa");
        assertEquals("house", output());
    }

    @Test
    public void copiesTheTranslation() throws Exception {
        open(null);
        translate("big cat");
        click("copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the current translation on the clipboard.
        assertEquals("grande gato", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void copyThenTranslatesBack() throws Exception {
        open(null);
        translate("big cat");
        click("copy");
        click("translateBack");
        // Translate back swaps the direction, moves the translation into the input and translates
        // it, bringing back the original text.
        assertEquals("pt", languageBar().getFromLanguage().getLanguageCode());
        assertEquals("grande gato", field("inputField").getText().toString());
        assertEquals("big cat", output());
    }

    @Test
    public void sharesTheTranslation() throws Exception {
        open(null);
        translate("water");
        click("share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser that wraps a send intent carrying the translation.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("água", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speaksInputAndTranslation() throws Exception {
        LanguageUtils.applyLanguage(RuntimeEnvironment.getApplication(), "en");
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Both languages are registered and onInit is called by hand, so the engine is ready
        // before the popup asks it to speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        open(null);
        translate("water");
        // The listen button for the translation is enabled once a translation exists; it speaks
        // the output, and the other speaks the input.
        assertTrue(page.getContentView().findViewWithTag("toListen").isEnabled());
        click("toListen");
        assertEquals("água", shadowOf(tts).getLastSpokenText());
        click("fromListen");
        assertEquals("water", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void speechInputIsTranslated() throws Exception {
        // With the microphone permission granted, the speech button starts recognition instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open(null);
        click("speech");
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("good night")));
        // The recognizer's first result becomes the input and is translated at once.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
        assertEquals("good night", field("inputField").getText().toString());
        assertEquals("bom noite", output());
    }

    @Test
    public void historyButtonOpensPage24() {
        open(null);
        click("history");
        // A default of 0 makes the check fail if the pageId extra is missing.
        assertEquals(24, shadowOf(activity).getNextStartedActivity().getIntExtra("pageId", 0));
    }

    @Test
    public void wordExtraIsTranslatedOnOpening() throws Exception {
        open(new Intent().putExtra("word", "red  apple"));
        // The opening word's double space is cut to one before it fills the input and is
        // translated.
        assertEquals("red apple", field("inputField").getText().toString());
        assertEquals("vermelho maçã", output());
    }
}
