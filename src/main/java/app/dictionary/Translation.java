package app.dictionary;

/** A sentence of the dictionary's examples in one language. */
public class Translation {
    private final String text;

    public Translation(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
