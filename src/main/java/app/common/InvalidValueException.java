package app.common;

public final class InvalidValueException extends RuntimeException {
    public InvalidValueException(int value) {
        // The message joins the prefix "r: " with the value through TextUtil.concat.
        super(TextUtil.concat("r: ", value));
    }
}
