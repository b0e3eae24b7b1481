/*
 * Example: computeOffset(2, 10, 4, 5) returns 10 + 2 - 4 + 5 = 13.
 */
package app.common;

public abstract class IntMath {
    public static int computeOffset(int initialOffset, int cursorPosition, int insertIndex, int textLength) {
        return cursorPosition + initialOffset - insertIndex + textLength;
    }
}
