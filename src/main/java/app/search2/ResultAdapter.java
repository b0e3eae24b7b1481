/*
 * Backs the result list with an ArrayAdapter whose backing list is the entries list passed in, so
 * clear and addAll on the adapter rewrite that list in place. A shallow clone taken at
 * construction keeps the full set, which restoreEntries copies back. Queries go through the inner
 * filter, run synchronously by applyQuery. It matches words and translations by substring and
 * narrows the current results when a query extends the previous one.
 */
package app.search2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class ResultAdapter extends ArrayAdapter<SearchEntry> {

    private final ArrayList<SearchEntry> entries;
    private final ArrayList<SearchEntry> entriesCopy;

    private ArrayList<SearchEntry> filtered;
    private String lastQuery;
    private final ResultFilter filter = new ResultFilter();
    private final Context context;

    ResultAdapter(Context context, ArrayList<SearchEntry> entries) {
        super(context, android.R.layout.simple_list_item_1, entries);
        this.entries = entries;
        // Taken before any filtering, this copy stays the full set for fresh searches and
        // restores.
        this.entriesCopy = (ArrayList<SearchEntry>) entries.clone();

        this.context = context;
    }

    public void applyQuery(CharSequence constraint) {
        // A null or one-character query is ignored, leaving whatever the list last showed.
        if (constraint == null || constraint.length() < 2)  return;
        // filters synchronously on the calling thread
        filter.publishResults(constraint, filter.performFiltering(constraint));
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row view is built on every call; the recycled view argument is not reused.
        return new SearchResultView(context, entries.get(position));
    }

    public void restoreEntries() {
        clear();
        addAll(entriesCopy);
    }

    private class ResultFilter extends Filter {

        /**
         * Example: after "ca", the query "cat" scans only the current results, but "dog" or "c"
         * rescans the full copy. Matching uses case-sensitive String.contains on the word or the
         * translation.
         */
        private ArrayList<SearchEntry> matchEntries(String text) {
             ArrayList<SearchEntry> partial = new ArrayList<SearchEntry>();
            // a query that extends the previous one only narrows the current results
            if (lastQuery == null || lastQuery.isEmpty() || !text.startsWith(lastQuery)) {
                for (int i = 0; i < entriesCopy.size(); i++) {
                    SearchEntry entry = entriesCopy.get(i);
                    if (!(entry.getWord().contains(text) || entry.getTranslation().contains(text)))  continue;
                    partial.add(entry);
                }
            } else {
                for (int i = 0; i < entries.size(); i++) {
                    SearchEntry entry = entries.get(i);
                    if (!(entry.getWord().contains(text) || entry.getTranslation().contains(text)))  continue;
                    partial.add(entry);
                } 
            }
            // lastQuery is updated even when nothing matched, so a longer query after an empty
            // result scans the now-empty list and also finds nothing.
            lastQuery = text;
            return partial;
        }

        @Override
        protected FilterResults performFiltering(CharSequence search) {
            filtered = matchEntries(search.toString());
            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence search, FilterResults results) {
            clear();
            // An empty result clears the list and invalidates the data set instead of adding
            // anything.
            if (results.count > 0) addAll(filtered);
            else notifyDataSetInvalidated();
        }

    }
}
