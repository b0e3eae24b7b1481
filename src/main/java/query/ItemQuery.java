package query;

/**
 * Which rows of the training words a query asks for. -1 leaves a column unfiltered; correctCount
 * holds the word-list id of a row and memorized 0 (unknown) or 1 (known).
 */
public class ItemQuery {

    protected int correctCount = -1;
    protected int hasBookmark = -1;
    protected int memorized = -1;
    protected int maxAskingCount = -1;
    protected int limit = -1;
    protected boolean randomOrder;

    /** True when no column is filtered. */
    public boolean isUnfiltered() {
        return correctCount < 0 && hasBookmark < 0 && memorized < 0 && maxAskingCount < 0;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getHasBookmark() {
        return hasBookmark;
    }

    public int getMemorized() {
        return memorized;
    }

    public int getMaxAskingCount() {
        return maxAskingCount;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isRandomOrder() {
        return randomOrder;
    }
}
