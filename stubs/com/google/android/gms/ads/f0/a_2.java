// Stand-in for the reward item of Google Mobile Ads (not on Maven Central), under the name RewardAdLayout uses: a()
// the reward type, b() the amount. No reward is ever given in this build.
package com.google.android.gms.ads.f0;

public interface a_2 {
    String a();

    int b();
}
