/*
 * Adapts a list of Verb objects to rows, building a WordItemView for each position and binding it
 * with a fixed filter mode. The list passed in is also the superclass's storage, so clear and
 * addAll change it. A clone taken at construction keeps the full set for reset and for fresh
 * searches. search runs the WordFilter directly on the calling thread, prefix-matching the word or
 * its translation, and narrows from the current rows when the new query extends the previous one.
 */
package app.dictionary.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

// Filters words and displays them.
class WordListAdapter extends ArrayAdapter<Verb> {

    private final ArrayList<Verb> allWords;
    private final ArrayList<Verb> originalWords;
    private final Context context;
    private final int filterMode;// 0: unmemorized words only, 1: memorized words only
    private String lastQuery;
    private ArrayList<Verb> filteredWords;
    private final WordFilter filter = new WordFilter();
    private final Locale primaryLocale;
    private final Locale secondaryLocale;

    WordListAdapter(Context context, ArrayList<Verb> allWords, int filterMode) {
        super(context, android.R.layout.list_content, allWords);

        this.allWords = allWords;
        // A shallow copy that shares the Verb objects, so a change to a word shows in both lists.
        this.originalWords = (ArrayList<Verb>) allWords.clone();
        this.context = context;
        this.filterMode = filterMode;

        // The locales come from the first word alone and are used to lowercase every word. An
        // empty list falls back to English.
        if (this.originalWords.size() > 0) {
            primaryLocale = new Locale(this.originalWords.get(0).getWordLanguage());
            secondaryLocale = new Locale(this.originalWords.get(0).getLanguageCode());
        } else {
            primaryLocale = new Locale("en");
            secondaryLocale = new Locale("en");
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call, and convertView is not used. bind hides words outside
        // filterMode.
        WordItemView v = new WordItemView(context);
        v.bind(allWords.get(position), filterMode);
        return v;
    }

    public void search(CharSequence s) {
        if (s == null || s.toString().isEmpty()) {
            reset();
            return;
        }

        // Calls performFiltering and publishResults directly instead of Filter.filter, so matching
        // finishes before search returns.
        filter.publishResults(s, filter.performFiltering(s));
    }

    public void reset() {
        clear();
        addAll(originalWords);
    }

    private class WordFilter extends Filter {

        private ArrayList<Verb> matchWords(String q) {
            Verb w;
            ArrayList<Verb> verbs = new ArrayList<>();
            // When q extends the last non-empty query, only the previous matches, which
            // publishResults left in allWords, can still match. For example, after "ca", a query
            // of "cat" scans allWords, while "c" rescans originalWords.
            if (lastQuery != null && !lastQuery.isEmpty() && q.startsWith(lastQuery)) {
                for (int i = 0; i < allWords.size(); i++) {
                    w = allWords.get(i);
                    // Prefix match on the word or the translation, each lowercased in its own
                    // locale, against q lowercased in the same locale.
                    if (w.getText().toLowerCase(primaryLocale).startsWith(q.toLowerCase(primaryLocale)) || w.getTranslation().toLowerCase(secondaryLocale).startsWith(q.toLowerCase(secondaryLocale))) {
                        verbs.add(w);
                    }
                }
            } else {
                for (int i = 0; i < originalWords.size(); i++) {
                    w = originalWords.get(i);
                    if (w.getText().toLowerCase(primaryLocale).startsWith(q.toLowerCase(primaryLocale)) || w.getTranslation().toLowerCase(secondaryLocale).startsWith(q.toLowerCase(secondaryLocale))) {
                        verbs.add(w);
                    }
                }
            }
            // Remembered even when nothing matched, so the next longer query narrows an empty list
            // and again finds nothing.
            lastQuery = q;
            return verbs;
        }

        @Override
        protected FilterResults performFiltering(CharSequence s) {
            FilterResults results;

            if (s == null) {
                results = null;
            } else {
                filteredWords = matchWords(s.toString());
                results = new FilterResults();
                results.values = filteredWords;
                results.count = filteredWords.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence s, FilterResults results) {
            // Filtered words are received here.
            clear(); // removes every word from its storage, (allwords in our case.)

            // With no matches, the list stays empty and the data set is invalidated. Otherwise the
            // matches from performFiltering are added back.
            if (results == null || results.count <= 0) {
                notifyDataSetInvalidated();
            } else {
                addAll(filteredWords);
            }
        }
    }
}
