package app.phrasal;

/**
 * One line of the asset Database/phve.mer, "verb|English meaning", split at the first '|'; a line
 * without one is all verb.
 */
public class PhrasalVerb {
    private final String verb;
    private final String meaning;

    public PhrasalVerb(String line) {
        int bar = line.indexOf('|');
        verb = bar < 0 ? line : line.substring(0, bar);
        meaning = bar < 0 ? "" : line.substring(bar + 1);
    }

    public String getVerb() {
        return verb;
    }

    public String getMeaning() {
        return meaning;
    }
}
