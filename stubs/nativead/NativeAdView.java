// Stand-in for the native-ad view of the ad SDK the app's other version used (not on Maven Central): an empty view
// whose every load fails on the main thread, as the SDK reports a failure, so the caller's failure path runs.
package nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public void load(NativeAdRequest request, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError("No ad for " + request.getAdUnitId() + ": no ad service in this build")));
    }
}
