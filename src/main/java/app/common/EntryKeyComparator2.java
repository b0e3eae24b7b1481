package app.common;

import java.util.Comparator;
import java.util.Map;

//! Compares map entries by the string form of their keys.
public final class EntryKeyComparator2 implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // String.valueOf turns a null key into "null", so null keys sort as that text.
        String keyA = String.valueOf(((Map.Entry) a).getKey());
        String keyB = String.valueOf(((Map.Entry) b).getKey());
        return keyA.compareTo(keyB);
    }
}
