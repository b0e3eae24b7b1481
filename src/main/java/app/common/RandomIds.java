package app.common;

import java.util.Random;

//! Provides a random identifier.
public final class RandomIds {
    //! Provides a random non-negative identifier in the range
    //! 0 (inclusive) to Integer.MAX_VALUE (exclusive).
    public static int nextRandomInt() {
        // The bound excludes MAX_VALUE itself, and a new Random is made per call.
        return new Random().nextInt(Integer.MAX_VALUE);
    }
}
