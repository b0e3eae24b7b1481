/*
 * Reports an emulator from build strings: on API 31 and up, a fingerprint containing generic or
 * emulator, or hardware containing ranchu; below that, a device name starting with generic.
 */
package app.common;

import android.os.Build;

public abstract class EmulatorDetector {

    public static boolean isEmulator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String fp = Build.FINGERPRINT;
            return fp.contains("generic") || fp.contains("emulator") || Build.HARDWARE.contains("ranchu");
        }
        return Build.DEVICE.startsWith("generic");
    }
}
