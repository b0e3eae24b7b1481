package app.common;

import java.util.Comparator;

public final class BooleanComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        // Compares the strings "true" and "false"; a null element throws
        // NullPointerException.
        String stringValue1 = String.valueOf(((Boolean) obj1).booleanValue());
        String stringValue2 = String.valueOf(((Boolean) obj2).booleanValue());

        return stringValue1.compareTo(stringValue2);
    }
}
