/*
 * Fills an array once at class load, indexed by MessageLevel ordinal: ERROR gets 1, WARNING 2,
 * DEBUG 3, and every other level stays 0.
 */
package app.common;

import android.webkit.ConsoleMessage;

// Switch table from console message levels to case indices.
public abstract class ConsoleLevelMapping {
    public static final int[] LEVEL_INDICES;

    static {
        int[] mapping = new int[ConsoleMessage.MessageLevel.values().length];
        // Each entry is guarded on its own, so a constant missing at run time skips only that
        // entry.
        try {
            mapping[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        LEVEL_INDICES = mapping;
    }
}
