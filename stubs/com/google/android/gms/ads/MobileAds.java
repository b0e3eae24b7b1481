// Stand-in for the start-up call of Google Mobile Ads (not on Maven Central): MainActivity initialises the SDK once;
// there is nothing to set up, as no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
