// Stand-in for the rewarded video of Google Mobile Ads (not on Maven Central), under the name RewardAdLayout uses:
// every load a(...) fails on the main thread, as the SDK reports a failure, so no video is shown and no reward given.
package com.google.android.gms.ads.f0;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.q;

public class b_2 {
    private l callback;

    private b_2() {
    }

    public static void a(Activity activity, final String adUnitId, f request, final c_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.a(new m("No ad for '" + adUnitId + "': no ad service in this build"));
            }
        });
    }

    public void b(l callback) {
        this.callback = callback;
    }

    public void c(Activity activity, q rewardListener) {
        if (callback != null)
            callback.b(new a_2("No ad to show"));
    }
}
