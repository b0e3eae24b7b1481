// Stand-in for the load error of Google Mobile Ads (not on Maven Central), under the name RewardAdLayout uses: what a
// failed rewarded-video load hands to the load callback.
package com.google.android.gms.ads;

public class m {
    private final String message;

    public m(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
