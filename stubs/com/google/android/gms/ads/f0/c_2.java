// Stand-in for the rewarded-video load callback of Google Mobile Ads (not on Maven Central), under the name
// RewardAdLayout uses: a(error) when the load failed, b(ad) when an ad was loaded.
package com.google.android.gms.ads.f0;

import com.google.android.gms.ads.m;

public interface c_2 {
    void a(m loadAdError);

    void b(b_2 ad);
}
