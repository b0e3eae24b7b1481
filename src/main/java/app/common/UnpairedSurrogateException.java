package app.common;

//! Exception thrown when a string contains an unpaired surrogate character.
public final class UnpairedSurrogateException extends Exception {
    //! Constructor for UnpairedSurrogateException.
    //
    //! `index`: The index of the unpaired surrogate character.
    //! `length`: The length of the string.
    public UnpairedSurrogateException(int index, int length) {
        // E.g. index 4 in a 10-char string gives "Unpaired surrogate at index 4 of 10".
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
