package app.dictionary;

/** A word related to a headword, scored 0-100 by how closely. */
public class RelatedWord {
    private final String word;
    private final int score;

    public RelatedWord(String word, int score) {
        this.word = word;
        this.score = score;
    }

    public String getWord() {
        return word;
    }

    public int getScore() {
        return score;
    }
}
