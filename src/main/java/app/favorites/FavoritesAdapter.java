/*
 * Backs the favorites list with an ArrayAdapter whose rows are newly built cards showing an
 * entry's text and translation, plus a checkbox glyph used in selection mode. Filtering matches by
 * prefix on text or translation: matchItems picks its source list, performFiltering stores the
 * matches in filteredItems, and publishResults swaps them into the adapter's list, which is the
 * same items list that getView reads. allItems keeps the unfiltered snapshot that resetItems
 * restores. filterText remembers the last key, so a longer key can narrow the current rows instead
 * of rescanning everything.
 */
package app.favorites;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.card.CardLayout;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import java.util.ArrayList;

class FavoritesAdapter extends ArrayAdapter<EntryMapper> {
    /**
     * Static, so the flag is shared by every adapter; setItems() sets it from the list's choice
     * mode, so a new page does not inherit it from a closed one.
     */
    private static boolean checkboxVisible = false;
    private final Context context;
    /**
     * allItems is a shallow copy made at construction and never edited. items is the list given to
     * ArrayAdapter, which clear() and addAll() edit in place, so it holds the rows currently
     * shown.
     */
    private final ArrayList<EntryMapper> allItems, items;
    private final NameFilter nameFilter = new NameFilter();
    /**
     * Carries the matches from performFiltering to publishResults, which reads this field rather
     * than results.values.
     */
    private ArrayList<EntryMapper> filteredItems;
    private String filterText;

    FavoritesAdapter(Context context, ArrayList<EntryMapper> items) {
        super(context, android.R.layout.simple_list_item_multiple_choice, items);
        this.items = items;
        this.allItems = (ArrayList<EntryMapper>) items.clone();
        this.context = context;
    }

    private class NameFilter extends Filter {
        private ArrayList<EntryMapper> matchItems(String key) {
            ArrayList<EntryMapper> matches = new ArrayList<>();
            // A key that extends the previous one can only match a subset of the current rows, so
            // only items is scanned; any other key restarts from allItems. For example, after
            // "ca", the key "cat" scans items, while "c" or "do" scans allItems.
            if (filterText == null || filterText.isEmpty() || !key.startsWith(filterText)) {
                for (int i = 0; i < allItems.size(); i++) {
                    EntryMapper entry = allItems.get(i);
                    // Matching is a case-sensitive prefix test on the text or, when present, the
                    // translation.
                    if (entry.getText().startsWith(key) || (entry.getTranslation() != null && entry.getTranslation().startsWith(key))) {
                        matches.add(entry);
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    EntryMapper entry = items.get(i);
                    if (entry.getText().startsWith(key) || (entry.getTranslation() != null && entry.getTranslation().startsWith(key))) {
                        matches.add(entry);
                    }
                }
            }
            // Recorded after the scan so that the next call compares its key against this one.
            filterText = key;
            return matches;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredItems = matchItems(constraint.toString());
            FilterResults results = new FilterResults();
            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // clear() empties items. With no matches the list stays empty, and observers are told
            // the data is invalid rather than changed.
            clear();
            if (results.count > 0) {
                addAll(filteredItems);
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call creates a new row, and that row reads the current
        // checkbox flag.
        return new ItemView(context, items.get(position));
    }

    /**
     * Row view that ListView can check in choice mode. The checkbox glyph sits in the outer layout
     * at the top right, over the card, rather than inside the card.
     */
    private class ItemView extends CardLayout implements Checkable {
        private final TextView checkBox;
        private boolean checked = false;

        ItemView(Context context, EntryMapper entry) {
            super(context);

            int padding = Dimens.dp(context, 5);

            RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            checkboxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            checkboxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            checkboxParams.setMargins(0, padding * 2, padding * 3, 0);

            checkBox = new TextView(context);
            checkBox.setTypeface(IconFont.getTypeface(context));
            checkBox.setLayoutParams(checkboxParams);
            checkBox.setText(Icon.CheckBoxEmpty.glyph);
            checkBox.setTextSize(AppSettings.getFontSize() + 3);
            checkBox.setTextColor(ColorUtils.withAlpha(191, AppSettings.getFontColor()));
            checkBox.setVisibility(checkboxVisible ? VISIBLE : GONE);
            this.addView(checkBox);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 10dp of elevation puts the checkbox above the card, whose elevation is 3dp, so
                // the card does not draw over it.
                checkBox.setElevation(padding * 2);
            }

            LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            entryParams.gravity = Gravity.LEFT;
            entryParams.setMargins(padding * 3, padding, padding * 2, 0);

            TextView entryView = new TextView(context);
            entryView.setTextSize(AppSettings.getFontSize() + 2);
            entryView.setTextColor(AppSettings.getFontColor());
            entryView.setLayoutParams(entryParams);
            entryView.setText(entry.getText());
            card.addView(entryView);

            LinearLayout.LayoutParams translationParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            translationParams.gravity = Gravity.LEFT;
            // The translation is indented 35dp against the entry text's 15dp, so it reads as
            // nested under the entry.
            translationParams.setMargins(padding * 7, 0, padding * 2, padding);

            TextView translationView = new TextView(context);
            translationView.setTextSize(AppSettings.getFontSize() - 1);
            translationView.setTextColor(ColorUtils.shade(AppSettings.getFontColor(), -0.1f));
            translationView.setText(entry.getTranslation());

            translationView.setLayoutParams(translationParams);
            card.addView(translationView);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // Only the glyph changes; the checkbox's visibility is set once from the static flag
            // when the row is built.
            checkBox.setText(checked ? Icon.CheckBox.glyph : Icon.CheckBoxEmpty.glyph);
        }

        @Override
        public void toggle() {
            checked = !checked;
            checkBox.setText(checked ? Icon.CheckBox.glyph : Icon.CheckBoxEmpty.glyph);
        }
    }

    public void applyFilter(CharSequence key) {
        if(key == null) {
            return;
        }
        // Runs both filter steps on the calling thread, so the adapter is updated before this
        // returns, unlike Filter.filter, which works in the background.
        nameFilter.publishResults(key, nameFilter.performFiltering(key));
    }

    public void setCheckboxVisible(boolean visible) {
        checkboxVisible = visible;
        // Notifying makes the list call getView again, and each new row picks up the flag.
        this.notifyDataSetChanged();
    }

    public void resetItems() {
        // Restores every entry from the snapshot; filterText is left as it was.
        this.clear();
        this.addAll(allItems);
    }
}
