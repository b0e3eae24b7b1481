package app.common;

import encoding.TextEncoding;

public abstract class Base64Util {
    public static TextEncoding encoderFor(boolean z) {
        return z ? TextEncoding.alternate().variant() : TextEncoding.standard();
    }

    /**
     * An empty result from non-empty input is treated as a failed decode. Empty input returns an
     * empty array.
     */
    public static byte[] decodeBase64(String str, boolean z) {
        byte[] d = encoderFor(z).decode(str);
        if (d.length == 0 && str.length() > 0) {
            throw new IllegalArgumentException("Unable to decode ".concat(str));
        }
        return d;
    }
}
