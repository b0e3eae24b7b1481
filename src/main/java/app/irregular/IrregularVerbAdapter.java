/*
 * Shows irregular verbs in a list and narrows them by a prefix query. The list handed to the
 * constructor is the one ArrayAdapter displays, so every clear() and addAll() rewrites it, and
 * getView reads from it. A clone taken at construction keeps the full set for wide searches and
 * for resets. applyFilter runs the filter's two steps directly on the caller's thread instead of
 * going through Filter.filter. lastQuery carries over between calls and decides whether a search
 * narrows the shown rows or scans the full set.
 */
package app.irregular;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class IrregularVerbAdapter extends ArrayAdapter<IrregularVerb> {

    /**
     * Same list object ArrayAdapter displays; the filter's clear() and addAll() change its
     * contents.
     */
    private final ArrayList<IrregularVerb> verbs;
    /**
     * Shallow copy made before any filtering, so clearing the displayed list never empties it.
     */
    private final ArrayList<IrregularVerb> allVerbs;
    /**
     * Written by performFiltering and read by publishResults, so publishResults must run after
     * performFiltering.
     */
    private ArrayList<IrregularVerb> filteredVerbs;
    private final Context context;
    private final VerbFilter filter = new VerbFilter();
    /**
     * Previous non-empty query; resetFilter leaves it unchanged.
     */
    private String lastQuery;

    IrregularVerbAdapter(Context context, ArrayList<IrregularVerb> verbs)
    {
        super(context, android.R.layout.simple_list_item_1, verbs);
        this.context = context;
        this.verbs = verbs;
        this.allVerbs = (ArrayList<IrregularVerb>)verbs.clone();
    }

    /**
     * A null or empty query restores every verb; otherwise matching and publishing happen
     * synchronously before this returns.
     */
    public void applyFilter(CharSequence query) {
        if (query == null || query.toString().isEmpty())
            resetFilter();
        else
            filter.publishResults(query, filter.performFiltering(query));
    }

    private class VerbFilter extends Filter {

        // A query that extends the previous one only narrows the shown list; otherwise search everything
        private ArrayList<IrregularVerb> matchVerbs(String word){
            var verbs = new ArrayList<IrregularVerb>();
            // Example: after "g", the query "go" scans only the rows now shown; after "go", the
            // query "b" scans allVerbs.
            if(lastQuery == null || lastQuery.isEmpty() ||
                    !word.startsWith(lastQuery))
                for(var verb : allVerbs){
                    // Case-sensitive prefix test on any of six forms, translation included, so a
                    // query in either language can match.
                    if( verb.getInfinitive().startsWith(word) ||
                        verb.getTranslation().startsWith(word) ||
                        verb.getPastParticiple().startsWith(word) ||
                        verb.getPastSimple().startsWith(word) ||
                        verb.getPresentParticiple().startsWith(word) ||
                        verb.getThirdPerson().startsWith(word)){
                        verbs.add(verb);
                    }
                }
            else for(var verb : IrregularVerbAdapter.this.verbs){
                    if( verb.getInfinitive().startsWith(word) ||
                        verb.getTranslation().startsWith(word) ||
                        verb.getPastParticiple().startsWith(word) ||
                        verb.getPastSimple().startsWith(word) ||
                        verb.getPresentParticiple().startsWith(word) ||
                        verb.getThirdPerson().startsWith(word)){
                        verbs.add(verb);
                    }
                }
            // Stored even when nothing matched, so extending a query with no matches scans an
            // empty list and stays empty.
            lastQuery = word;
            return verbs;
        }
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            filteredVerbs = matchVerbs(query.toString());
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredVerbs;
            filterResults.count = filteredVerbs.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence query, FilterResults results) {
            // With zero results the displayed list stays empty and observers are told the data is
            // invalid.
            clear();
            if (results.count > 0) {
                addAll(filteredVerbs);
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
        // A new view is built on every call and convertView is not reused.
        return new IrregularVerbView(context, verbs.get(position));
    }

    /**
     * Refills the displayed list with every verb from the full copy.
     */
    public void resetFilter() {
        this.clear();
        this.addAll(allVerbs);
    }
}
