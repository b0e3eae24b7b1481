package app.common;

import N3.a_2;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        Map.Entry entry1 = (Map.Entry) obj1;
        Map.Entry entry2 = (Map.Entry) obj2;
        // Keys must be Strings; entries are ordered only by key through a_2.a, and values are
        // ignored.
        String key1 = (String) entry1.getKey();
        String key2 = (String) entry2.getKey();

        return a_2.a(key1, key2);
    }
}
