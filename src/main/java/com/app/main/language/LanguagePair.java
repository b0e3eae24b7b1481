package com.app.main.language;

import app.language.Language;

/** The language pair as the settings page sees it: native and target, first and second. */
public interface LanguagePair {

    Language getNative();

    Language getTarget();

    /** Makes the language of this code the native one (SettingsPanel passes the target's code to swap). */
    void setNative(String langCode);

    Language getFirst();

    Language getSecond();
}
