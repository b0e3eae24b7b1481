package app.common;

import compare.NullableCompare;

import java.util.Comparator;

public final class ToStringComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // A null stays null and is not turned into the text "null", so null handling is left to
        // compareNullable.
        return NullableCompare.compareNullable(left != null ? left.toString() : null, right != null ? right.toString() : null);
    }
}
