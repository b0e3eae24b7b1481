package app.common;

//! A runtime exception carrying an integer code.
public final class InvalidRecordException extends RuntimeException {
    public InvalidRecordException(int code) {
        // The message holds only the code, after the "r: " prefix.
        super("r: " + code);
    }
}
