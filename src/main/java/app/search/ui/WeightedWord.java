package app.search.ui;

/**
 * One translation of a sense with its weight (0 to 1, higher is the more usual translation).
 */
public class WeightedWord {

    private final String text;
    private final float weight;

    public WeightedWord(String text, float weight) {
        this.text = text;
        this.weight = weight;
    }

    public String getText() {
        return text;
    }

    public float getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return text;
    }
}
