/*
 * Wraps a ListView whose adapter is a ResultAdapter and forwards query and reset calls to it; both
 * do nothing until entries have been set.
 */
package app.search2;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class ResultListView extends ListView {

    private final Context context;

    public ResultListView(Context context) {
        super(context);
        this.context = context;
    }

    // queries and switchers
    public void filterByQuery(String query) {
        if (getAdapter() == null)  return;
        ((ResultAdapter) getAdapter()).applyQuery(query);
    }

    public void setEntries(ArrayList<SearchEntry> entries) {

        if (entries != null) {
            // Each non-null list gets a fresh adapter, dropping earlier filter state, while null
            // keeps the current one.
            setAdapter(new ResultAdapter(context, entries));
        }
    }

    public void resetEntries() {
        if (getAdapter() == null)  return;
        ((ResultAdapter) getAdapter()).restoreEntries();
    }
}
