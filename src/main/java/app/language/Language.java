/*
 * Holds a language code with its display name, locale and optional flag resource. It converts to
 * and from a single string made of the code and the name joined by ■.
 */
package app.language;

import java.util.Locale;

public class Language {
    private final String languageCode;
    private Locale locale;
    private final String displayName;
    private int flagResId;

    public Language(String languageCode) { // Language code such as "en"
        this.languageCode = languageCode;
        this.locale = new Locale(languageCode);
        // The name comes from Locale.getDisplayName(), so it is given in the device's default
        // locale.
        displayName = locale.getDisplayName();
    }

    private Language(String displayName, String languageCode) {
        this.displayName = displayName;
        this.languageCode = languageCode;
        this.locale = new Locale(languageCode);
    }

    public Language(String displayName, String languageCode, int flagResId) {
        this.displayName = displayName;
        this.languageCode = languageCode;
        this.flagResId = flagResId;
        this.locale = new Locale(languageCode);
    }

    public static Language parse(String languageString) {
        if(languageString == null || languageString.isEmpty()) {
            return null;
        }
        // serialize writes the code first and the name second, so arr[0] is the code; for example,
        // "en■English" gives the code "en" and the name "English". A string with no ■ has no
        // arr[1], and this line throws.
        String[] arr = languageString.split("■");
        return new Language(arr[1], arr[0]);
    }

    public static String serialize(Language language) {
        return language.languageCode + "■" +  language.displayName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Locale getLocale() {
        if(locale == null) {
            locale = new Locale(languageCode);
        }
        return locale;
    }

    public int getFlagResId() {
        // 0 unless the three-argument constructor set it.
        return flagResId;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
