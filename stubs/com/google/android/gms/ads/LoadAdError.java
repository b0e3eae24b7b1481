// Stand-in for the load error of Google Mobile Ads (not on Maven Central): what a failed rewarded-video load hands to
// the load callback.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
