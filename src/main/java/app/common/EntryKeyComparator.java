package app.common;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        Map.Entry entry1 = (Map.Entry) obj1;
        Map.Entry entry2 = (Map.Entry) obj2;
        // Keys must be Strings, or the cast throws ClassCastException; entries are ordered only by
        // key, a null key first, and values are ignored.
        String key1 = (String) entry1.getKey();
        String key2 = (String) entry2.getKey();

        return key1 == null ? (key2 == null ? 0 : -1) : key2 == null ? 1 : key1.compareTo(key2);
    }
}
