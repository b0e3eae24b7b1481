package app.common;

//! Checked exception, optionally wrapping a cause.
public final class SignalException extends Exception {
    public SignalException() {}

    /**
     * Keeps the exception as the cause; the no-argument form has none.
     */
    public SignalException(Exception exception) {
        super(exception);
    }
}
