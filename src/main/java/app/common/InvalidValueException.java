package app.common;

public final class InvalidValueException extends RuntimeException {
    public InvalidValueException(int value) {
        // The message joins the prefix "r: " with the value.
        super("r: " + value);
    }
}
