package settings;

import app.language.Language;

/**
 * The ad units and languages the screens read through AdBannerScreen.getAdSettings(). The studied
 * language is the training and source language, the native one the target; first and second are
 * the pair in its fixed order.
 */
public interface AdUnitConfig {

    String nativeUnitId();

    String interstitialUnitId();

    Language getTrainingLanguage();

    Language getSourceLanguage();

    Language getTargetLanguage();

    Language getFirstLanguage();

    Language getSecondLanguage();
}
