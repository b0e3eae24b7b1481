package app.favorites;

import app.language.Language;
import app.search.ui.Result;
import app.search.ui.TextSegment;
import app.search.ui.WeightedWord;

/**
 * One favourite or one look-up of the history. The language fields hold Language.serialize
 * strings; the translation is one word and may be null until it is filled in.
 */
public class EntryMapper {

    private long id;
    private String word;
    private String translation;
    private String fromLanguage;
    private String toLanguage;

    /** A row for the result's headword and direction, with its best translation. */
    public static EntryMapper fromResult(Result result) {
        EntryMapper entry = new EntryMapper();
        entry.setWord(result.getEntry().getWord());
        entry.setFromLanguage(Language.serialize(result.getEntry().getSourceLanguage()));
        entry.setToLanguage(Language.serialize(result.getEntry().getTargetLanguage()));
        entry.setTranslation(translationOf(result));
        return entry;
    }

    /** The translation with the highest weight (the first of equals), or null when there is none. */
    public static String translationOf(Result result) {
        String best = null;
        float weight = -1;
        if (result.getSegments() != null) {
            for (TextSegment segment : result.getSegments()) {
                for (WeightedWord word : segment.getWords()) {
                    if (word.getWeight() > weight) {
                        weight = word.getWeight();
                        best = word.getText();
                    }
                }
            }
        }
        return best;
    }

    long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }
}
