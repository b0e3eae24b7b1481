package app.core.base.ads;

/** The app's ad unit ids. */
public interface AdSource {

    String getBannerAdUnit();

    String getInterstitialAdUnit();

    String getNativeAdUnit();
}
