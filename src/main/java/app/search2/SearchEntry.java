package app.search2;

/**
 * One headword of the dictionary list (page 4) with its translations.
 */
public class SearchEntry {

    private final String word;
    private final String[] answers;

    public SearchEntry(String word, String[] answers) {
        this.word = word;
        this.answers = answers;
    }

    public String getWord() {
        return word;
    }

    public String[] getAnswers() {
        return answers;
    }

    /** The translations joined by ", ". */
    public String getTranslation() {
        return String.join(", ", answers);
    }
}
