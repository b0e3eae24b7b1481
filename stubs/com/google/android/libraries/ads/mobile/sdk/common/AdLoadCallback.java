// Stand-in for the Google Mobile Ads SDK's load callback (not on Maven Central): the shape the app's ad code uses.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback {

    default void onAdLoaded(Object ad) {
    }

    default void onAdFailedToLoad(LoadAdError error) {
    }
}
