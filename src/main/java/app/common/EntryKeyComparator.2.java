package app.common;

import compare.NullableCompare;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by key alone. Keys must be Strings, or the cast throws ClassCastException.
 */
public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Map.Entry entry1 = (Map.Entry) o1;
        Map.Entry entry2 = (Map.Entry) o2;
        // Null keys are passed through to compareNullable, which decides how they rank.
        return NullableCompare.compareNullable((String) entry1.getKey(), (String) entry2.getKey());
    }
}
