package app.common;

public final class IndexedRuntimeException extends RuntimeException {
    public IndexedRuntimeException(int index) {
        // The message is the prefix "r: " joined with the index.
        super("r: " + index);
    }
}
