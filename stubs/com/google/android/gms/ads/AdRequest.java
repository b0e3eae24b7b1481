// Stand-in for the ad request of Google Mobile Ads (not on Maven Central): built by its Builder; it carries nothing,
// as no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
