// Stand-in for the reward item of Google Mobile Ads (not on Maven Central): the reward's type and amount. No reward
// is ever given in this build.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
