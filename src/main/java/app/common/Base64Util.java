package app.common;

import android.util.Base64;

public abstract class Base64Util {
    public static int encoderFor(boolean z) {
        return z ? Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP : Base64.DEFAULT;
    }

    /**
     * An empty result from non-empty input is treated as a failed decode. Empty input returns an
     * empty array.
     */
    public static byte[] decodeBase64(String str, boolean z) {
        byte[] d = Base64.decode(str, encoderFor(z));
        if (d.length == 0 && str.length() > 0) {
            throw new IllegalArgumentException("Unable to decode ".concat(str));
        }
        return d;
    }
}
