// Stand-in for the Google Mobile Ads SDK's load error (not on Maven Central): every load of the stand-ins ends in one.
package com.google.android.libraries.ads.mobile.sdk.common;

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
