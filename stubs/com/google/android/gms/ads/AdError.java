// Stand-in for the show error of Google Mobile Ads (not on Maven Central): what the full-screen callback hears when a
// video cannot be shown.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
