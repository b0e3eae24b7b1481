package app.dictionary;

import java.util.ArrayList;

/** The words related to a headword, in groups. */
public class RelatedWords {
    private final ArrayList<RelationGroup> groups;

    public RelatedWords(ArrayList<RelationGroup> groups) {
        this.groups = groups;
    }

    public Iterable<RelationGroup> getGroups() {
        return groups;
    }
}
