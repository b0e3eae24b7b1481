/*
 * Holds one sentence pair with its two language codes, its category's catID and three flags as
 * plain mutable fields; nothing is checked or derived here, so callers fill an object through the
 * setters and read it back through the getters.
 */
package app.phrase.ui;

/** A sentence pair of the phrasesItems table with its category and flags. */
public class Phrase {

    /**
     * Starts at -1 and changes only through setId, so -1 means setId was never called on this
     * object.
     */
    private int id = -1;
    private String sentence1;
    private String sentence2;
    /**
     * langCode1 belongs to sentence1 and langCode2 to sentence2; nothing here checks that the
     * codes are set or differ.
     */
    private String langCode1;
    private String langCode2;
    private int categoryId;
    /**
     * All three flags are false until their setters run.
     */
    private boolean bookmark;
    private boolean byUser;
    private boolean known;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSentence1() {
        return sentence1;
    }

    public void setSentence1(String sentence1) {
        this.sentence1 = sentence1;
    }

    public String getSentence2() {
        return sentence2;
    }

    public void setSentence2(String sentence2) {
        this.sentence2 = sentence2;
    }

    public String getLangCode1() {
        return langCode1;
    }

    public void setLangCode1(String langCode1) {
        this.langCode1 = langCode1;
    }

    public String getLangCode2() {
        return langCode2;
    }

    public void setLangCode2(String langCode2) {
        this.langCode2 = langCode2;
    }

    /** The catID of its category (categoriesItems), -1 for none. */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean hasBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public boolean isByUser() {
        return byUser;
    }

    public void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    public boolean isKnown() {
        return known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }
}
