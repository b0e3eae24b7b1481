// Stand-in for the reward listener of Google Mobile Ads (not on Maven Central): called when the user has earned the
// reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
