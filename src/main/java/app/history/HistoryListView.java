/*
 * Wraps a ListView of history entries and passes filtering, reset and selection queries to its
 * HistoryAdapter. Each setHistories call installs a new adapter and matches its checkbox
 * visibility to the current choice mode.
 */
package app.history;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.translate.TranslationEntry;

import java.util.ArrayList;

public class HistoryListView extends ListView {
    private final Context context;

    public HistoryListView(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Does nothing until setHistories has installed an adapter.
     */
    public void filterBy(String text) {
        if (getAdapter() == null) return;

        ((HistoryAdapter)getAdapter()).applyFilter(text);
    }

    public void clearFilter() {
        if (getAdapter() == null) return;

        ((HistoryAdapter)getAdapter()).resetItems();
    }

    public ArrayList<TranslationEntry> getSelectedItems() {
        SparseBooleanArray checked = getCheckedItemPositions();
        // Null when no positions are recorded, including outside multiple-choice mode, where the
        // ListView returns no array.
        if (checked == null || checked.size() == 0) return null;

        ArrayList<TranslationEntry> result = new ArrayList<>();
        ArrayAdapter<TranslationEntry> listAdapter = (HistoryAdapter)getAdapter();
        for (int i = 0; i < checked.size(); i++) {
            // Positions that were checked and then unchecked stay in the array as false, so only
            // true values are kept; keys index the adapter's current, possibly filtered, list.
            if (checked.valueAt(i)) {
                result.add(listAdapter.getItem(checked.keyAt(i)));
            }
        }

        return result;
    }

    public void setHistories(ArrayList<TranslationEntry> items) {
        // A null list leaves the current adapter in place.
        if (items != null) {
            setAdapter(new HistoryAdapter(context, items));
            ((HistoryAdapter) getAdapter()).setSelectionMode(getChoiceMode() == CHOICE_MODE_MULTIPLE);
        }
    }
}
