/*
 * Shows suggested entries in the search field's drop-down, each as an ItemView row that keeps its
 * Entry so a picked row gives back the entry itself. ArrayAdapter's built-in filter, started by
 * updateFilter, compares the typed text with each item's toString, which for Entry is its word.
 */
package app.search.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Dimens;

import java.util.ArrayList;

/**
 * The drop-down of the search field: one {@link ItemView} per suggested entry.
 */
public class SuggestionAdapter extends ArrayAdapter<Entry> {

    public SuggestionAdapter(Context context, int resource, ArrayList<Entry> entries) {
        super(context, resource, entries);
    }

    /** Filters the items by the text, as the field does while typing. */
    public void updateFilter(CharSequence text) {
        getFilter().filter(text);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ItemView can be reused; any other view is replaced by a new row.
        ItemView view = convertView instanceof ItemView ? (ItemView) convertView : new ItemView(getContext());
        view.setEntry(getItem(position));
        return view;
    }

    public static class ItemView extends TextView {

        private Entry entry;

        /**
         * Size and colour are read from AppSettings when a row is built, so a reused row keeps the
         * style it was built with.
         */
        public ItemView(Context context) {
            super(context);
            int padding = Dimens.dp(context, 10);
            setPadding(padding, padding, padding, padding);
            setTextSize(AppSettings.getFontSize());
            setTextColor(AppSettings.getFontColor());
        }

        public Entry getEntry() {
            return entry;
        }

        void setEntry(Entry entry) {
            this.entry = entry;
            setText(entry.getWord());
        }
    }
}
