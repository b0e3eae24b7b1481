// Stand-in for the Google Mobile Ads SDK's full-screen show error (not on Maven Central; the name is the one the
// app's code uses).
package com.google.android.libraries.ads.mobile.sdk.common;

public class r_2 {
    private final String message;

    public r_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
