// Stand-in for the full-screen ad event callback of the Google Mobile Ads SDK (not on Maven Central): the default
// methods under the names the app's code overrides.
package interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface InterstitialCallback {

    default void b() {
    }

    default void d() {
    }

    default void e(FullScreenContentError error) {
    }

    default void g() {
    }

    default void h() {
    }
}
