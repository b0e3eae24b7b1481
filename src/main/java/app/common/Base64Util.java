/*
 * Decodes Base64 text with Android's codec, using URL-safe unpadded single-line flags or the
 * default flags, and rejects non-empty input that decodes to nothing.
 */
package app.common;

import android.util.Base64;

public abstract class Base64Util {
    public static int flagsFor(boolean urlSafe) {
        return urlSafe ? Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP : Base64.DEFAULT;
    }

    public static byte[] decodeBase64(String encoded, boolean urlSafe) {
        byte[] decoded = Base64.decode(encoded, flagsFor(urlSafe));
        if (decoded.length == 0 && encoded.length() > 0) {
            throw new IllegalArgumentException("Unable to decode ".concat(encoded));
        }
        return decoded;
    }
}
