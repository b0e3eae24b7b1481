package util;

import android.view.View;

import app.language.LanguageUtils;
import app.settings2.AppSettings;

import java.util.Locale;

/** Speech of the tests and games, through the app's one engine (LanguageUtils). */
public final class TtsUtils {

    /** A text to say, its language and the speech rate. */
    public static class SpeechOptions {
        final String text;
        final Locale locale;
        final float rate;

        SpeechOptions(String text, Locale locale, float rate) {
            this.text = text;
            this.locale = locale;
            this.rate = rate;
        }
    }

    public static SpeechOptions createSpeechOptions(String text, String langCode, float rate) {
        return new SpeechOptions(text, new Locale(langCode), rate);
    }

    /** Whether a voice of each language is installed; null while the engine is not ready to tell. */
    public static Boolean[] checkVoices(Locale first, Locale second) {
        if (!LanguageUtils.isReady())
            return null;
        return new Boolean[]{LanguageUtils.isTtsSupported(first.getLanguage()), LanguageUtils.isTtsSupported(second.getLanguage())};
    }

    public static boolean isLanguageAvailable(String langCode) {
        return LanguageUtils.isTtsSupported(langCode);
    }

    public static void speak(String text, String langCode) {
        LanguageUtils.speak(text, new Locale(langCode));
    }

    /** Speaks the options; a missing voice is told over the anchor. */
    public static void speak(View anchor, SpeechOptions options) {
        LanguageUtils.speak(anchor, options.text, options.locale, options.rate / AppSettings.getSpeechRate());
    }
}
