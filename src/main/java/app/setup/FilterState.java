package app.setup;

import query.ItemQuery;

/**
 * The words and phrases a page works on: a word list (-1 all) and a mode (-1 all, 0 unknown,
 * 1 known words), plus the phrase filters (-1 off).
 */
public class FilterState extends ItemQuery {

    private int categoryId = -1;
    private int bookmark = -1;
    private int known = -1;
    private int byUser = -1;

    public FilterState(int listId, int mode) {
        correctCount = listId;
        memorized = mode;
    }

    /**
     * Up to limit unknown words in random order; queryItems tops them up with random rows of any
     * kind.
     */
    public static FilterState withLimit(int limit) {
        FilterState state = new FilterState(-1, 0);
        state.randomOrder = true;
        state.limit = limit;
        return state;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getBookmark() {
        return bookmark;
    }

    public int getKnown() {
        return known;
    }

    public int getByUser() {
        return byUser;
    }
}
