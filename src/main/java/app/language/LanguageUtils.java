package app.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;

import app.settings2.AppSettings;
import app.settings2.Strings;
import app.ui.dialog.MessageUtils;
import app.ui.widget.Icon;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

/**
 * The app language, and speech through the device's one text-to-speech engine. The engine starts
 * once a context is known (applyLanguage at start, or a speak with a view) and is ready when it
 * has initialised; a text asked for before that is spoken then.
 */
public final class LanguageUtils {

    /** Setting key prefix of the voice a language is spoken with, e.g. "accent_en" = "en-GB" (LanguageDialog). */
    public static final String ACCENT_KEY = "accent_";

    private static Context appContext;
    private static TextToSpeech engine;
    private static boolean ready;
    private static String pendingText;
    private static Locale pendingLocale;
    /** The share of the set speech rate for the next text. */
    private static float rate = 1f;

    /** Shows the app in the language of the given code. */
    public static void applyLanguage(Context context, String code) {
        appContext = context.getApplicationContext();
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(code));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        engine();
    }

    /** The plain language code of a code or tag, e.g. "pt" for "pt-BR". */
    public static String getCode(String code) {
        return Locale.forLanguageTag(code.replace('_', '-')).getLanguage();
    }

    /** Whether the engine has started and can answer for its voices. */
    public static boolean isReady() {
        return engine != null && ready;
    }

    public static boolean isTtsSupported(String code) {
        TextToSpeech tts = engine();
        return tts != null && ready && tts.isLanguageAvailable(new Locale(code)) >= TextToSpeech.LANG_AVAILABLE;
    }

    /** Speaks the text; when the engine has no voice for the language, says so over the anchor. */
    public static void speak(View anchor, CharSequence text, Locale locale) {
        if (appContext == null)
            appContext = anchor.getContext().getApplicationContext();
        TextToSpeech tts = engine();
        if (ready && tts.isLanguageAvailable(locale) < TextToSpeech.LANG_AVAILABLE) {
            MessageUtils.show(anchor, Strings.get(anchor.getContext(), "missingVoiceData"), Icon.VolumeOff);
            return;
        }
        speak(text.toString(), locale);
    }

    /** Speaks the text at a share of the set speech rate (0.5 half as fast). */
    public static void speak(View anchor, CharSequence text, Locale locale, float rate) {
        LanguageUtils.rate = rate;
        speak(anchor, text, locale);
    }

    public static void speak(String text, Locale locale) {
        String accent = AppSettings.getString(ACCENT_KEY + locale.getLanguage(), "");
        if (!accent.isEmpty())
            locale = Locale.forLanguageTag(accent);
        TextToSpeech tts = engine();
        if (tts == null)
            return;
        if (!ready) {
            pendingText = text;
            pendingLocale = locale;
            return;
        }
        tts.setLanguage(locale);
        tts.setSpeechRate(AppSettings.getSpeechRate() * rate);
        rate = 1f;
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
    }

    /** Applies the speech rate setting after it changed. */
    public static void reloadSpeech() {
        if (engine != null && ready)
            engine.setSpeechRate(AppSettings.getSpeechRate());
    }

    /** The locales of the installed voices; null while the engine is not ready. */
    public static ArrayList<Locale> getInstalledLocales() {
        TextToSpeech tts = engine();
        if (tts == null || !ready)
            return null;
        Set<Voice> voices = tts.getVoices();
        ArrayList<Locale> locales = new ArrayList<>();
        if (voices != null) {
            for (Voice voice : voices) {
                if (!voice.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED) && !locales.contains(voice.getLocale()))
                    locales.add(voice.getLocale());
            }
        }
        return locales;
    }

    public static void release() {
        if (engine != null)
            engine.shutdown();
        engine = null;
        ready = false;
        pendingText = null;
    }

    private static TextToSpeech engine() {
        if (engine == null && appContext != null) {
            engine = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS && engine != null;
                    if (!ready)
                        return;
                    engine.setSpeechRate(AppSettings.getSpeechRate());
                    if (pendingText != null) {
                        String text = pendingText;
                        pendingText = null;
                        speak(text, pendingLocale);
                    }
                }
            });
        }
        return engine;
    }
}
