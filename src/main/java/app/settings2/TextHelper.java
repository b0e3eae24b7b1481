package app.settings2;

/** Small text clean-ups for input fields. */
public final class TextHelper {

    /** The text without the white space at its start. */
    public static String trimLeading(String text) {
        int start = 0;
        while (start < text.length() && Character.isWhitespace(text.charAt(start)))
            start++;
        return text.substring(start);
    }
}
