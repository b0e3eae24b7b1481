package app.common;

public abstract class NullChecks {
    //! Throws a ClassCastException if the given value is not null.
    public static void ensureNull(Object value) {
        Object[] values = new Object[]{value};
        for (Object maybeNull : values) {
            if (maybeNull != null) {
                // Any non-null value throws ClassCastException; null passes silently.
                throw new ClassCastException();
            }
        }
    }
}
