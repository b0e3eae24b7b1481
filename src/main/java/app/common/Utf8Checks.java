/*
 * Signed bytes -128 to -65 are 0x80 to 0xBF, the continuation range; anything above is not.
 */
package app.common;

public abstract class Utf8Checks {
    public static boolean isNotContinuationByte(byte b) {
        return b > -65;
    }
}
