package app.common;

import N3.a_2;

import java.util.Comparator;

public final class BooleanComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        // Compares the strings "true" and "false" through a_2.a; a null element throws
        // NullPointerException.
        String stringValue1 = String.valueOf(((Boolean) obj1).booleanValue());
        String stringValue2 = String.valueOf(((Boolean) obj2).booleanValue());

        return a_2.a(stringValue1, stringValue2);
    }
}
