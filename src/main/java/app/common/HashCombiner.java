package app.common;

/**
 * Integer.hashCode returns its int unchanged, so combine(3, 5, 31) is 248.
 */
public abstract class HashCombiner {
    public static int combine(int hash1, int hash2, int factor) {
        return (Integer.hashCode(hash1) + hash2) * factor;
    }
}
