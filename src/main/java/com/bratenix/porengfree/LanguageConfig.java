/*
 * Holds the app's single English–Portuguese language pairing and the ordered lists of main-screen
 * buttons, built once from a Context and shared through getInstance. The constructor creates both
 * Language objects, then calls setNativeLanguage with the saved "nativeLangCode" setting to decide
 * which language is native. It then fills the two button lists. activeLanguage is the studied
 * language and adLanguage the native one, and every branch of setNativeLanguage sets them to
 * different languages. All the interface getters read either those two fields or the fixed
 * english/portuguese pair, so changing the native language changes what every getter returns.
 */
package com.bratenix.porengfree;

import android.content.Context;

import app.core.base.ads.AdSource;
import app.settings2.AppSettings;
import app.settings2.Strings;
import app.language.Language;
import app.core.dictionary.language.LanguageSource;
import app.lib.features.card.ActionView;
import app.ui.widget.Icon;
import com.app.main.language.LanguagePair;
import settings.AdUnitConfig;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageConfig implements LanguageSource, AdSource, AdUnitConfig, LanguagePair {

    /**
     * Cached shared instance, created on the first getInstance call and never reset by this class.
     */
    private static LanguageConfig instance;
    public final Language english;
    public final Language portuguese;
    /**
     * The studied language; always the opposite of adLanguage.
     */
    private Language activeLanguage;
    /**
     * The native language; getNative and getTargetLanguage return it.
     */
    private Language adLanguage;
    private final ArrayList<ActionView.Item> buttonItems = new ArrayList<>();
    private final ArrayList<ActionView.Item> extraButtonItems = new ArrayList<>();

    private LanguageConfig(Context context) {
        english = new Language(Strings.get(context, "english"), "en", R.drawable.en);
        portuguese = new Language(Strings.get(context, "portuguese"), "pt", R.drawable.pt);
        // An empty default means no saved choice, which sends setNativeLanguage to its
        // device-locale branch.
        String nativeLangCode = AppSettings.getString("nativeLangCode", "");
        setNativeLanguage(nativeLangCode);
        // The main screen's buttons, by the page ids of AppsActivity: the dictionary and word pages,
        // then the tests and games.
        addItem(buttonItems, context, 1, "menuDictionary", Icon.Search);
        addItem(buttonItems, context, 2, "menuTranslator", Icon.Translate);
        addItem(buttonItems, context, 4, "menuWordIndex", Icon.List);
        addItem(buttonItems, context, 6, "menuPhrasalVerbs", Icon.ListBullet);
        addItem(buttonItems, context, 3, "favorites", Icon.Heart);
        addItem(buttonItems, context, 26, "menuLookedUp", Icon.Clock);
        addItem(buttonItems, context, 24, "history", Icon.History);
        addItem(buttonItems, context, 22, "menuWordLists", Icon.Bookmark);
        addItem(buttonItems, context, 21, "menuAddWord", Icon.Plus);
        addItem(buttonItems, context, 23, "menuSettings", Icon.Settings);
        addItem(extraButtonItems, context, 8, "menuTest", Icon.Question);
        addItem(extraButtonItems, context, 20, "menuTestResults", Icon.Award);
        addItem(extraButtonItems, context, 7, "menuFlashcards", Icon.Copy);
        addItem(extraButtonItems, context, 18, "gapFil", Icon.Edit);
        addItem(extraButtonItems, context, 10, "menuMatching", Icon.Switch);
        addItem(extraButtonItems, context, 14, "menuListening", Icon.Sound);
    }

    /**
     * The label is looked up by key through Strings, so it follows the Context's localization at
     * construction time.
     */
    private static void addItem(ArrayList<ActionView.Item> items, Context context, int pageId, String key, Icon icon) {
        items.add(new ActionView.Item(pageId, Strings.get(context, key), icon));
    }

    /**
     * Only the Context from the first call is used, to build labels and read settings; later calls
     * ignore their argument and return the same object.
     */
    public static LanguageConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageConfig(context);
        }
        return instance;
    }

    @Override
    public String getBannerAdUnit() {
        return "YOUR_AD_UNIT_ID_1";
    }

    @Override
    public Language getEnglish() {
        return english;
    }

    /**
     * A code matching "en" or "pt" makes that language native and the other one active. Any other
     * code, including empty, falls back to the device locale. Example: "pt" gives adLanguage =
     * portuguese and activeLanguage = english. Unknown code on a French device gives
     * activeLanguage = english and adLanguage = portuguese. Nothing here writes the code back to
     * AppSettings.
     */
    @Override
    public void setNativeLanguage(String langCode) {
        if (english.getLanguageCode().equals(langCode)) {
            adLanguage = english;
            activeLanguage = portuguese;
            return;
        }
        if (portuguese.getLanguageCode().equals(langCode)) {
            adLanguage = portuguese;
            activeLanguage = english;
            return;
        }
        String sysLangCode = Locale.getDefault().getLanguage();
        // Only a device language equal to English's makes English native; every other system
        // language, Portuguese included, makes Portuguese native.
        if (sysLangCode.equals(english.getLocale().getLanguage())) {
            activeLanguage = portuguese;
            adLanguage = english;
        } else {
            activeLanguage = english;
            adLanguage = portuguese;
        }
    }

    @Override
    public Language getActiveLanguage() {
        return activeLanguage;
    }

    @Override
    public Language getAdLanguage() {
        return adLanguage;
    }

    @Override
    public String getInterstitialAdUnit() {
        return "YOUR_AD_UNIT_ID_2";
    }

    boolean isInterstitialEnabled() {
        return true;
    }

    @Override
    public String getNativeAdUnit() {
        return "YOUR_AD_UNIT_ID_3";
    }

    @Override
    public Language getPortuguese() {
        return portuguese;
    }

    boolean isBannerEnabled() {
        return true;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes what later
     * callers see.
     */
    public ArrayList<ActionView.Item> getButtonItems() {
        return buttonItems;
    }

    public ArrayList<ActionView.Item> getExtraButtonItems() {
        return extraButtonItems;
    }

    /** The studied language, the one the dictionary and training pages work in. */
    public Language getDictionary() {
        return getActiveLanguage();
    }

    @Override
    public String nativeUnitId() {
        return getNativeAdUnit();
    }

    @Override
    public String interstitialUnitId() {
        return getInterstitialAdUnit();
    }

    @Override
    public Language getTrainingLanguage() {
        return getActiveLanguage();
    }

    /**
     * Lookups go from the studied language into the native one; getTargetLanguage returns the
     * other side.
     */
    @Override
    public Language getSourceLanguage() {
        return getActiveLanguage();
    }

    @Override
    public Language getTargetLanguage() {
        return getAdLanguage();
    }

    /**
     * The first and second languages are fixed as English and Portuguese, whatever native language
     * is chosen.
     */
    @Override
    public Language getFirstLanguage() {
        return getEnglish();
    }

    @Override
    public Language getSecondLanguage() {
        return getPortuguese();
    }

    @Override
    public Language getNative() {
        return getAdLanguage();
    }

    @Override
    public Language getTarget() {
        return getActiveLanguage();
    }

    /**
     * Same effect as setNativeLanguage; both names route through one method, so the two fields
     * cannot diverge.
     */
    @Override
    public void setNative(String langCode) {
        setNativeLanguage(langCode);
    }

    @Override
    public Language getFirst() {
        return getEnglish();
    }

    @Override
    public Language getSecond() {
        return getPortuguese();
    }

}
