package app.time;

import java.time.Duration;

/** The time results are dated with. */
public final class Clock {

    /** The time since 1 January 1970 (UTC). */
    public static Duration now() {
        return Duration.ofMillis(System.currentTimeMillis());
    }
}
