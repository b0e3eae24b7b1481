// Stand-in for the interstitial ad of the Google Mobile Ads SDK (not on Maven Central): every load fails on the main
// thread, as the SDK reports a failure, so the caller's failure path runs and no ad is ever shown.
package interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public class InterstitialAd {
    private InterstitialCallback callback;

    private InterstitialAd() {
    }

    public static void load(AdRequest request, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError("No ad for " + request.getAdUnitId() + ": no ad service in this build")));
    }

    public void setAdEventCallback(InterstitialCallback callback) {
        this.callback = callback;
    }

    /** Reports the show error: there is no ad to show. */
    public void show(Activity activity) {
        if (callback != null)
            callback.e(new FullScreenContentError("No ad to show"));
    }
}
