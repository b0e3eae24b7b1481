package app.common;

public abstract class NullChecks {
    //! Throws a ClassCastException if the given value is not null.
    public static void ensureNull(Object value) {
        Object[] p = new Object[]{value};
        for (Object maybeNull : p) {
            if (maybeNull != null) {
                // Any non-null value throws ClassCastException; null passes silently.
                throw new ClassCastException();
            }
        }
    }
}
