/*
 * Puts every non-final static field of AppSettings back to a start value by reflection: int, long
 * and float fields become 0 if their name is in ZERO_SENTINELS and -1 otherwise, boolean fields
 * become false, and any other field becomes null.
 */
package app.settings2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/** AppSettings caches in static fields that outlive a test: this puts them back to their first state. */
public final class SettingsReset {
    /**
     * Fields whose unset value is 0 rather than -1.
     */
    private static final List<String> ZERO_SENTINELS = Arrays.asList(
            "themeColor", "fontSize", "fontColor", "backColor", "testQuestionsCount", "speechRate");

    public static void reset() {
        try {
            for (Field field : AppSettings.class.getDeclaredFields()) {
                // Instance fields and final constants are left alone.
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                field.setAccessible(true);
                Class<?> type = field.getType();
                int value = ZERO_SENTINELS.contains(field.getName()) ? 0 : -1;
                if (type == int.class) field.setInt(null, value);
                else if (type == long.class) field.setLong(null, value);
                else if (type == float.class) field.setFloat(null, value);
                else if (type == boolean.class) field.setBoolean(null, false);
                else field.set(null, null);
            }
        } catch (IllegalAccessException e) {
            // Any access failure fails the calling test at once.
            throw new AssertionError(e);
        }
    }
}
