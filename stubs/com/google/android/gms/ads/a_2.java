// Stand-in for the show error of Google Mobile Ads (not on Maven Central), under the name RewardAdLayout uses: what
// the full-screen callback hears when a video cannot be shown.
package com.google.android.gms.ads;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
