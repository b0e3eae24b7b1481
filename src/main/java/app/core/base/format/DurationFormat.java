package app.core.base.format;

import java.util.Locale;

/** A duration as hours:minutes:seconds, e.g. 90061000 ms as "25:01:01". */
public final class DurationFormat {

    public static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
