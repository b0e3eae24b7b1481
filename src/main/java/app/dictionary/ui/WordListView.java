/*
 * A ListView showing one tab's words through a WordListAdapter, rebuilt on each setWords call.
 */
package app.dictionary.ui;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

/** The words of one tab of the word list page (mode 0 unmemorized, 1 memorized). */
class WordListView extends ListView {
    private final Context context;
    private int mode;

    WordListView(Context context) {
        super(context);
        this.context = context;
    }

    void setWords(ArrayList<Verb> words, int mode) {
        this.mode = mode;
        setAdapter(new WordListAdapter(context, words, mode));
    }

    void filter(String query) {
        // Before setWords there is no adapter, so the query is ignored.
        if (getAdapter() != null)
            ((WordListAdapter) getAdapter()).search(query);
    }

    int getMode() {
        return mode;
    }
}
