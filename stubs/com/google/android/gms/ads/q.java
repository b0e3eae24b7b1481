// Stand-in for the reward listener of Google Mobile Ads (not on Maven Central), under the name RewardAdLayout uses:
// a(item) is called when the user has earned the reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.f0.a_2;

public interface q {
    void a(a_2 rewardItem);
}
