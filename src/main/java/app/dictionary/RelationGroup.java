package app.dictionary;

import java.util.ArrayList;

/** Related words of one kind (a part of speech, as in TextSegment), highest score first. */
public class RelationGroup {
    private final int type;
    private final ArrayList<RelatedWord> words;

    public RelationGroup(int type, ArrayList<RelatedWord> words) {
        this.type = type;
        this.words = words;
    }

    public int getType() {
        return type;
    }

    public Iterable<RelatedWord> getWords() {
        return words;
    }
}
