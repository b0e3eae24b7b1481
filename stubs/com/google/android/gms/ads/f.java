// Stand-in for the ad request of Google Mobile Ads (not on Maven Central), under the name RewardAdLayout uses: built
// by its builder a_2.c(); it carries nothing, as no ad is ever served.
package com.google.android.gms.ads;

public class f {

    public static class a_2 {
        public f c() {
            return new f();
        }
    }
}
