/*
 * Shows phrasal verbs in a list and narrows them by a prefix query on the verb or its meaning. The
 * list passed in is the one ArrayAdapter displays, so clearing and refilling it changes what
 * getView reads. A clone taken at construction holds the full set for resets and for wide
 * searches. applyFilter calls the filter's two steps synchronously, and lastQuery decides whether
 * the next search scans the shown rows or all of them.
 */
package app.phrasal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class PhrasalAdapter extends ArrayAdapter<PhrasalVerb> {

    /**
     * Displayed list shared with ArrayAdapter; the filter rewrites its contents in place.
     */
    private final ArrayList<PhrasalVerb> phrasals;
    /**
     * Shallow copy taken before any filtering, so it keeps every entry.
     */
    private final ArrayList<PhrasalVerb> allPhrasals;
    /**
     * Set by performFiltering and consumed by publishResults; the two must run in that order.
     */
    private ArrayList<PhrasalVerb> filteredPhrasals;
    private final Context context;
    private final PhrasalFilter filter = new PhrasalFilter();
    private String lastQuery;

    public PhrasalAdapter(Context context, ArrayList<PhrasalVerb> phrasals)
    {
        super(context, android.R.layout.simple_list_item_1, phrasals);
        this.context = context;
        this.phrasals = phrasals;
        this.allPhrasals = (ArrayList<PhrasalVerb>)this.phrasals.clone();
    }

    /**
     * A null or empty query shows all entries; otherwise filtering finishes before this returns.
     */
    public void applyFilter(CharSequence query) {
        if (query == null || query.toString().isEmpty())
            resetFilter();
        else
            filter.publishResults(query, filter.performFiltering(query));
    }

    private class PhrasalFilter extends Filter {

        // A query that extends the previous one only narrows the shown list; otherwise search everything
        private ArrayList<PhrasalVerb> matchPhrasals(String word){
            var phrasals = new ArrayList<PhrasalVerb>();
            // Example: "pu" then "put" scans the shown rows; "put" then "ta" scans allPhrasals.
            if(lastQuery == null || lastQuery.isEmpty() ||
                    !word.startsWith(lastQuery))
                for(int i = 0; i < allPhrasals.size(); i++){
                    // Case-sensitive prefix match on either the verb or its meaning.
                    if(allPhrasals.get(i).getVerb().startsWith(word) || allPhrasals.get(i).getMeaning().startsWith(word))
                        phrasals.add(allPhrasals.get(i));
                }
            else for(int i = 0; i < PhrasalAdapter.this.phrasals.size(); i++){
                if(PhrasalAdapter.this.phrasals.get(i).getVerb().startsWith(word) || PhrasalAdapter.this.phrasals.get(i).getMeaning().startsWith(word))
                        phrasals.add(PhrasalAdapter.this.phrasals.get(i));
                }
            // Kept even with no matches, so a longer query after an empty result stays empty.
            lastQuery = word;
            return phrasals;
        }
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            filteredPhrasals = matchPhrasals(query.toString());
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredPhrasals;
            filterResults.count = filteredPhrasals.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence query, FilterResults results) {
            // With no matches the list is left empty and the data is marked invalid.
            clear();
            if (results.count > 0) {
                addAll(filteredPhrasals);
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    @Override
    public Filter getFilter() {

        return filter;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        // A fresh card is built for every row, ignoring convertView, and filled from the displayed
        // list.
        PhrasalVerbView view = new PhrasalVerbView(context);
        view.setPhrasalVerb(phrasals.get(position));

        return view;
    }

    /**
     * Restores every entry and leaves lastQuery as it was.
     */
    public void resetFilter() {
        this.clear();
        this.addAll(this.allPhrasals);
    }
}
