package app.common;

import java.util.Comparator;

public final class ToStringComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // A null stays null and is not turned into the text "null"; it sorts first.
        String leftText = left != null ? left.toString() : null;
        String rightText = right != null ? right.toString() : null;
        return leftText == null ? (rightText == null ? 0 : -1) : rightText == null ? 1 : leftText.compareTo(rightText);
    }
}
