package app.core.dictionary.language;

import app.language.Language;

/** The two languages of the app; the native one is the ad language, the other the one studied. */
public interface LanguageSource {

    Language getEnglish();

    Language getPortuguese();

    void setNativeLanguage(String langCode);

    Language getActiveLanguage();

    Language getAdLanguage();
}
