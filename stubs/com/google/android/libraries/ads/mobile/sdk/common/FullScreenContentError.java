// Stand-in for the Google Mobile Ads SDK's full-screen show error (not on Maven Central).
package com.google.android.libraries.ads.mobile.sdk.common;

public class FullScreenContentError {
    private final String message;

    public FullScreenContentError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
