/*
 * A ListView for favorites that creates a new FavoritesAdapter for each list of entries and passes
 * filter, reset and checked-item requests to it; filter and clearFilter do nothing while no
 * adapter is set.
 */
package app.favorites;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import java.util.ArrayList;

class FavoritesList extends ListView {
    private final Context context;

    public FavoritesList(Context context) {
        super(context);
        this.context = context;
    }

    public void filter(String key) {
        if(this.getAdapter() == null) {
            return;
        }
        ((FavoritesAdapter) this.getAdapter()).applyFilter(key);
    }

    public ArrayList<EntryMapper> getCheckedItems() {
        SparseBooleanArray checked = this.getCheckedItemPositions();
        // Returns null, not an empty list, when nothing has been checked.
        if(checked == null || checked.size() == 0) {
            return null;
        }
        ArrayList<EntryMapper> items = new ArrayList<>();

        FavoritesAdapter adapter = (FavoritesAdapter) this.getAdapter();
        for(int i = 0; i < checked.size(); i++) {
            // Positions that were unchecked can stay in the array with a false value, so they are
            // skipped.
            if(checked.valueAt(i)) {
                // Positions are indexes into the adapter's current, possibly filtered, rows.
                items.add(adapter.getItem(checked.keyAt(i)));
            }
        }

        return items;
    }

    public void setItems(ArrayList<EntryMapper> items) {
        if(items == null) {
            return;
        }
        // The new adapter's checkbox flag follows the current choice mode, so its rows match
        // whether selection is on.
        this.setAdapter(new FavoritesAdapter(context, items));
        ((FavoritesAdapter) this.getAdapter()).setCheckboxVisible(this.getChoiceMode() == CHOICE_MODE_MULTIPLE);
    }

    public void clearFilter() {
        if(this.getAdapter() == null) {
            return;
        }
        ((FavoritesAdapter) this.getAdapter()).resetItems();
    }
}
