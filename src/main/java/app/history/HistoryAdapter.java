/*
 * Adapts a list of translation history entries for a ListView, with a prefix filter and a per-row
 * checkbox that shows only in selection mode. The adapter keeps two lists: items, the live list it
 * displays and changes through clear and addAll, and allItems, a copy taken at construction that
 * filtering and resetItems rebuild from. Each row view reads the static selectionMode flag when it
 * is built, and getView builds a new row on each call, so notifyDataSetChanged after
 * setSelectionMode redraws every row with the new checkbox visibility. Rows implement Checkable,
 * so the ListView's check state drives their checkbox glyph.
 */
package app.history;

import android.annotation.SuppressLint;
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
import app.translate.TranslationEntry;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<TranslationEntry> {
    /**
     * Static, so the value is shared by every adapter instance. setHistories sets it from the
     * list's choice mode, so a new page does not inherit it from a closed one.
     */
    private static boolean selectionMode;
    /**
     * The same list object the ArrayAdapter was given, so clear and addAll on the adapter change
     * it too; it always holds what is displayed.
     */
    private final ArrayList<TranslationEntry> items;
    /**
     * Snapshot taken at construction; entries not in it never appear after a filter or reset.
     */
    private final ArrayList<TranslationEntry> allItems;
    private final WordFilter wordFilter = new WordFilter();
    private final Context context;
    /**
     * The previous filter text, used to search only the current results when the new text extends
     * it.
     */
    private String filterText;
    /**
     * The last result of performFiltering, which publishResults reads.
     */
    private ArrayList<TranslationEntry> filteredItems;

    HistoryAdapter(Context context, ArrayList<TranslationEntry> items) {
        super(context, android.R.layout.simple_list_item_multiple_choice, items);
        this.items = items;
        // A shallow clone: the entries are shared and only the list is separate, so later clear
        // calls on items leave it intact.
        this.allItems = (ArrayList<TranslationEntry>)items.clone();
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return wordFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new row on every call without reusing convertView, so each row reflects the
        // current selectionMode.
        return new HistoryItemView(context, items.get(position));
    }

    /**
     * Runs both halves of the filter directly on the calling thread instead of through
     * Filter.filter, so the list is updated before this returns; null leaves the list as it is.
     */
    public void applyFilter(CharSequence filter) {
        if (filter == null) return;

        wordFilter.publishResults(filter, wordFilter.performFiltering(filter));
    }

    public void setSelectionMode(boolean isSelection) {
        selectionMode = isSelection;
        // Rows read the static flag only when they are built, so the redraw is what applies the
        // change.
        notifyDataSetChanged();
    }

    /**
     * Restores every entry; filterText is kept, which still works because items is then the full
     * list.
     */
    public void resetItems() {
        clear();
        addAll(allItems);
    }

    private class WordFilter extends Filter {

        /**
         * Case-sensitive prefix match on the entry text. For example, after "ca" matched "cat" and
         * "car", typing "cat" scans only those two; backspacing to "c" does not start with "ca",
         * so allItems is scanned again.
         */
        private ArrayList<TranslationEntry> filterItems(String filter) {
            ArrayList<TranslationEntry> filtered = new ArrayList<>();

            // A filter that extends the previous one only needs to search the current results
            if (filterText != null && !filterText.isEmpty() && filter.startsWith(filterText)) {
                for (int i = 0; i < items.size(); i++) {
                    TranslationEntry entry = items.get(i);
                    if (entry.getText().startsWith(filter)) {
                        filtered.add(entry);
                    }
                }
            } else {
                for (int i = 0; i < allItems.size(); i++) {
                    TranslationEntry entry = allItems.get(i);
                    if (entry.getText().startsWith(filter)) {
                        filtered.add(entry);
                    }
                }
            }

            // Stored even when empty; an empty previous text turns off narrowing on the next call,
            // and "" itself matches every entry.
            filterText = filter;

            return filtered;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // constraint must not be null; applyFilter screens out null before calling this.
            filteredItems = filterItems(constraint.toString());

            final FilterResults filterResults = new FilterResults();
            filterResults.values = filteredItems;
            filterResults.count = filteredItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            HistoryAdapter.this.clear();
            if (results.count > 0) {
                addAll(filteredItems);
            } else {
                // With no matches the list stays empty and observers are told the data is invalid.
                notifyDataSetInvalidated();
            }
        }
    }

    @SuppressLint("ViewConstructor")
   private class HistoryItemView extends CardLayout implements Checkable {
        private final TextView checkView;
        private boolean checked = false;

        public HistoryItemView(Context context, TranslationEntry translationEntry) {
            super(context);

            int internalMargin = Dimens.dp(context, 5);

            RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            checkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // With internalMargin at 5dp, this gives a 10dp top margin and a 15dp right margin.
            checkParams.setMargins(0, 2 * internalMargin, 3 * internalMargin, 0);
            checkView = new TextView(context);
            checkView.setTypeface(IconFont.getTypeface(context));
            checkView.setLayoutParams(checkParams);
            checkView.setText(Icon.CheckBoxEmpty.glyph);
            checkView.setTextSize(AppSettings.getFontSize() + 3);
            // An alpha of 191 out of 255 makes the glyph about three quarters opaque.
            checkView.setTextColor(ColorUtils.withAlpha(191, AppSettings.getFontColor()));
            // Visibility is fixed at construction from the static flag, so a later mode change
            // needs a rebuilt row.
            checkView.setVisibility(selectionMode ? VISIBLE : GONE);

            addView(checkView);

            // setElevation exists only from Lollipop on, so older versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                checkView.setElevation(2 * internalMargin);

            // A null entry yields a row holding only the checkbox.
            if (translationEntry != null) {
                LinearLayout.LayoutParams languageParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                languageParams.gravity = Gravity.CENTER_HORIZONTAL;
                languageParams.setMargins(0, internalMargin, 0, 0);
                TextView languageView = new TextView(context);
                languageView.setLayoutParams(languageParams);
                languageView.setTextSize(AppSettings.getFontSize() - 4);
                languageView.setTextColor(ColorUtils.withAlpha(200, AppSettings.getFontColor()));
                languageView.setTypeface(IconFont.getTypeface(context));

                // The two language names are joined by an arrow glyph, which renders because this
                // view uses the icon font.
                String langsText = translationEntry.getFromLanguage().getDisplayName() + Icon.RightArrow.glyph
                        + translationEntry.getToLanguage().getDisplayName();

                languageView.setText(langsText);
                card.addView(languageView);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.LEFT;
                textParams.setMargins(2 * internalMargin, internalMargin, 2 * internalMargin, 2 * internalMargin);
                TextView textView = new TextView(context);
                textView.setTextColor(AppSettings.getFontColor());
                textView.setTextSize(AppSettings.getFontSize());
                textView.setLayoutParams(textParams);
                textView.setLines(1);
                textView.setText(translationEntry.getText());

                card.addView(textView);
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            // The ListView calls this in choice mode, and the glyph is swapped to match.
            this.checked = checked;
            checkView.setText(checked ? Icon.CheckBox.glyph : Icon.CheckBoxEmpty.glyph);
        }

        @Override
        public void toggle() {
            checked = !checked;
            checkView.setText(checked ? Icon.CheckBox.glyph : Icon.CheckBoxEmpty.glyph);
        }
    }
}
