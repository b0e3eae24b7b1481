package app.common;

public final class IndexedRuntimeException extends RuntimeException {
    public IndexedRuntimeException(int TAG) {
        // The message is the prefix "r: " joined with TAG.
        super("r: " + TAG);
    }
}
