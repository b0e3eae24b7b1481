/*
 * checkActivated throws IllegalStateException until OmSdkHolder.state.a is true, and
 * requireNonNull throws IllegalArgumentException carrying the given message when the object is
 * null.
 */
package app.common;

public abstract class OmSdkChecks {
    public static void checkActivated() {
        if (!OmSdkHolder.state.a) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
    }

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
