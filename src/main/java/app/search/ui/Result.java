package app.search.ui;

import app.settings2.AppSettings;

/**
 * A dictionary look-up result: the entry (headword and direction) and its senses.
 */
public class Result {

    /** AppSettings key of the last shown headword, the dictionary's "current word". */
    public static final String CURRENT_WORD_KEY = "currentWord";

    private Entry entry;
    private TextSegment[] segments;
    private int[] spans;
    private String[] languages;

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public TextSegment[] getSegments() {
        return segments;
    }

    public void setSegments(TextSegment[] segments) {
        this.segments = segments;
    }

    public void setSpans(int[] spans) {
        this.spans = spans;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    /** Called when the result is shown: keeps its headword as the current word. */
    public void recordView() {
        AppSettings.saveString(CURRENT_WORD_KEY, entry.getWord());
    }
}
