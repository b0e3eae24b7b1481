/*
 * Shows a list of phrase pairs with text search, and lets each row be bookmarked, marked
 * favourite, edited or deleted. PhraseListAdapter keeps the live list it handed to ArrayAdapter
 * plus a copy of the full list. PhraseFilter narrows the live list by matching the query against
 * source or translation text, and searches only the current results when a query extends the last
 * one. Rows are PhraseItemViews, recycled through bindPhrase, each with an ItemActionBar whose
 * clicks reach the row through ItemActionListener. Toggles and deletions write to PhrasesDatabase
 * at once and set the phrase's removed flag when a row should vanish, so a recycled view later
 * bound to that phrase stays hidden.
 */
package app.phrase.ui;

import widgets.ClearButton;
import widgets.Icon;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.setup.FilterState;

import data.TextSource;

import messages.Toasts;

import com.bratenix.dictionarylibrary.controls.ItemQuery;

import common.Colors;
import common.Dimens;
import common.Prefs;
import common.Strings;

import helpers.Logger;
import helpers.Pronunciations;

import java.util.ArrayList;
import java.util.Locale;

class PhraseListAdapter extends ArrayAdapter {

    /**
     * The same list passed to the ArrayAdapter constructor, so the adapter's clear and addAll
     * change it; getView and the incremental search read the current contents from here.
     */
    private final ArrayList items;
    /**
     * Shallow copy made once in the constructor: it holds the same Phrase objects but keeps every
     * original entry after items is cleared. resetFilter and non-incremental searches start from
     * it.
     */
    private final ArrayList allItems;
    private final Context context;
    private final PhraseFilter filter = new PhraseFilter();
    private final Locale sourceLocale;
    private final Locale targetLocale;
    private final PhraseItemListener listener;
    private final FilterState selection;
    /**
     * Last query run through filterPhrases; it decides whether the next query may search only the
     * current results. filteredItems holds the latest performFiltering result, which
     * publishResults adds back.
     */
    private String filterQuery;
    private ArrayList filteredItems;

    PhraseListAdapter(Context context, ArrayList items, Locale sourceLocale, Locale targetLocale, PhraseItemListener listener, FilterState selection) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
        this.allItems = (ArrayList) items.clone();
        this.context = context;
        this.sourceLocale = sourceLocale;
        this.targetLocale = targetLocale;
        this.listener = listener;
        // The same FilterState goes to every row, so each row reads the current bookmark,
        // favourite and list filters whenever it acts.
        this.selection = selection;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhraseItemView itemView;

        // A recycled row is only rebound, so bindPhrase has to reset every piece of per-row state,
        // such as the open action bar and the pronunciation line.
        if (convertView == null) {
            itemView = new PhraseItemView(context, listener, selection);
        } else {
            itemView = (PhraseItemView) convertView;
        }

        itemView.bindPhrase((Phrase) items.get(position));

        return itemView;
    }

    /**
     * Runs performFiltering and publishResults directly on the calling thread; Filter.filter would
     * instead run the search on a worker thread. A null or empty query restores the full list.
     */
    public void applyFilter(CharSequence text) {
        if (text == null || text.length() == 0) {
            resetFilter();
        } else {
            PhraseFilter phraseFilter = filter;
            phraseFilter.publishResults(text, phraseFilter.performFiltering(text));
        }
    }

    /**
     * Shows every entry of allItems again; filterQuery keeps its value, so a next query that
     * extends it searches this full list.
     */
    public void resetFilter() {

        this.clear();
        this.addAll(allItems);
    }

    /**
     * Rows call onPhraseTouched from their text touch handler and onPhraseSelected from the edit
     * button.
     */
    interface PhraseItemListener {

        /**
         * Called when a text of an item is tapped or held.
         * @param text the touched text
         * @param code language code of the touched text
         * @param type 0 for a short tap, 1 for a long press
         */
        void onPhraseTouched(String text, String code, int type);

        /**
         * Called when editing of the phrase shown in an item is requested.
         * @param itemView the item whose edit button was clicked
         */
        void onPhraseSelected(PhraseItemView itemView);
    }

    /**
     * One row: source text, an italic pronunciation line hidden by default, the translation, a
     * hidden action bar, and an expand button that toggles the bar. The phrase field is replaced
     * on each bind, and the action callbacks act on it.
     */
    static class PhraseItemView extends ItemQuery {

        private final FilterState selection;
        private final TextView sourceText, translationText, detailText;
        private final ItemActionBar actionBar;
        private final ClearButton expandButton;
        private Phrase phrase;
        /**
         * Time of the last ACTION_DOWN in milliseconds; it is pushed far ahead once a long press
         * has been reported.
         */
        private long lastTouchTime;

        public PhraseItemView(Context context, PhraseItemListener listener, FilterState selection) {

            super(context, LinearLayout.VERTICAL);

            lastTouchTime = 0;
            this.selection = selection;

            // A short tap reports type 0, holding longer than a second reports type 1 once
            OnTouchListener handleTouch = (View v, MotionEvent event) -> {

                // Only the source and translation texts carry a tag, their language code, and only
                // after a phrase has been bound, so other views are ignored.
                if (v instanceof TextView && v.getTag() != null) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            && System.currentTimeMillis() - lastTouchTime < 1000
                            && System.currentTimeMillis() - lastTouchTime > 0) {
                        // A release strictly between 0 and 1000 ms after the press reports a short
                        // tap.
                        listener.onPhraseTouched(((TextView) v).getText().toString(), v.getTag().toString(), 0);
                    } else if (System.currentTimeMillis() - lastTouchTime > 1000) {
                        // Any event arriving more than 1000 ms after the press, such as a move or
                        // the release, reports a long press. Adding 100000000 then makes the
                        // elapsed time negative, so no later event of the same gesture matches any
                        // branch. Example: down at t and a move at t + 1200 report type 1, after
                        // which the elapsed time stays near -99998800 until the next ACTION_DOWN.
                        lastTouchTime += 100000000;
                        listener.onPhraseTouched(((TextView) v).getText().toString(), v.getTag().toString(), 1);
                    }
                }

                // Returning false leaves the event unconsumed, so the TextView's own touch
                // handling still runs.
                return false;
            };

            LinearLayout.LayoutParams lpSource = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lpSource.gravity = Gravity.LEFT;
            lpSource.setMargins(spacing * 3, spacing, spacing * 9, 0);

            sourceText = new TextView(context);
            sourceText.setLayoutParams(lpSource);
            sourceText.setTextSize(Prefs.textSize() + 3);
            sourceText.setClickable(true);
            sourceText.setTextColor(Colors.primaryTextColor());
            sourceText.setOnTouchListener(handleTouch);
            container.addView(sourceText);

            LinearLayout.LayoutParams lpDetail = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lpDetail.gravity = Gravity.LEFT;
            lpDetail.setMargins(spacing * 3, 0, spacing * 9, spacing);

            detailText = new TextView(context);
            detailText.setLayoutParams(lpDetail);
            detailText.setTextSize(Prefs.textSize() - 2);
            detailText.setTextColor(Colors.secondaryTextColor());
            detailText.setTypeface(null, Typeface.ITALIC);
            detailText.setAlpha(0.8f);
            // The pronunciation line stays hidden until toggleActions finds one.
            detailText.setVisibility(GONE);
            container.addView(detailText);

            LinearLayout.LayoutParams lpTranslation = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lpTranslation.gravity = Gravity.LEFT;
            lpTranslation.setMargins(spacing * 6, spacing, spacing * 9, spacing * 2);

            translationText = new TextView(context);
            translationText.setLayoutParams(lpTranslation);
            translationText.setTextSize(Prefs.textSize() + 1);
            translationText.setClickable(true);
            translationText.setTextColor(Colors.secondaryTextColor());
            translationText.setOnTouchListener(handleTouch);
            container.addView(translationText);

            LinearLayout.LayoutParams lpActionBar = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lpActionBar.gravity = Gravity.CENTER_HORIZONTAL;

            actionBar = new ItemActionBar(context, new ItemActionListener() {

                @Override
                public boolean onBookmarkToggled() {

                    // The flipped state is saved to the database at once. While any bookmark
                    // filter is active (any value other than -1), a toggle hides the row and marks
                    // the phrase removed, so the row stays hidden if the phrase is bound again.
                    phrase.setBookmarked(!phrase.isBookmarked());
                    PhrasesDatabase.getInstance(context).updatePhrase(phrase);

                    if (PhraseItemView.this.selection.getBookmarkFilter() != -1) {
                        actionBar.setVisibility(GONE);
                        PhraseItemView.this.hideItem();
                        phrase.removed = true;
                    }

                    return phrase.isBookmarked();
                }

                @Override
                public boolean onFavoriteToggled() {

                    // Same flow as the bookmark toggle, gated by the favourite filter instead.
                    phrase.setFavorite(!phrase.isFavorite());
                    PhrasesDatabase.getInstance(context).updatePhrase(phrase);

                    if (PhraseItemView.this.selection.getFavoriteFilter() != -1) {
                        actionBar.setVisibility(GONE);
                        PhraseItemView.this.hideItem();
                        phrase.removed = true;
                    }

                    return phrase.isFavorite();
                }

                @Override
                public void onEditRequested() {
                    listener.onPhraseSelected(PhraseItemView.this);
                }

                @Override
                public void onDeleteConfirmed() {

                    // removed records whether the database actually deleted the phrase; only then
                    // does the row's removal start. A refusal enables the buttons again.
                    phrase.removed = PhrasesDatabase.getInstance(context).deletePhrase(phrase);

                    if (phrase.removed) {
                        PhraseItemView.this.startRemoval();
                        Logger.logEvent(context, "PH_removed");
                    } else {
                        // Because removed is still false, this rebinding also puts the delete
                        // button back to its trash icon and first step, so the next delete needs
                        // confirming again; the toast stays for 3000 ms.
                        actionBar.bindPhrase(phrase);
                        Toasts.show(PhraseItemView.this, Strings.get(context, "tooFewPhrases"), Icon.Exclamation, 3000);
                    }
                }
            });

            actionBar.setLayoutParams(lpActionBar);
            actionBar.setVisibility(GONE);
            container.addView(actionBar);

            RelativeLayout.LayoutParams lpExpand = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            lpExpand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpExpand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpExpand.setMargins(0, 0, spacing, spacing);

            expandButton = createButton(context, Icon.OpenDown);
            expandButton.setLayoutParams(lpExpand);
            expandButton.setBackground(Colors.backColor);
            expandButton.setForeground(Colors.iconColor());
            // The button is added to the item itself rather than to container, anchored
            // bottom-right with elevation so it draws over the row's contents.
            expandButton.setOnClickListener((View v) -> toggleActions(context, v));
            expandButton.setElevation(spacing * 2);
            addView(expandButton);
        }

        public Phrase getPhrase() {
            return phrase;
        }

        /**
         * Rebinds the current phrase and closes the action bar and pronunciation line; it does
         * nothing before the first bind. When a list filter is set (not -1) and the phrase belongs
         * to another list, e.g. filter 2 and list id 5, the row is hidden and marked removed.
         */
        public void refresh() {

            if (phrase != null) {

                sourceText.setText(phrase.getSource());
                sourceText.setTag(phrase.getSourceCode());
                translationText.setText(phrase.getTranslation());
                translationText.setTag(phrase.getTranslationCode());
                actionBar.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                actionBar.bindPhrase(phrase);
                expandButton.setSymbol(Icon.OpenDown);

                if (selection.getListFilter() != -1 && selection.getListFilter() != phrase.getListId()) {
                    this.hideItem();
                    phrase.removed = true;
                }
            }
        }

        /**
         * Shows or hides the action bar; when shown, also shows the pronunciation
         * of the source text if one is available.
         *
         * @param context used to look up the pronunciation
         * @param v the clicked view
         */
        private void toggleActions(Context context, View v) {

            actionBar.setVisibility(actionBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            expandButton.setSymbol(actionBar.getVisibility() == View.VISIBLE ? Icon.OpenUp : Icon.OpenDown);

            // Closing the bar also hides the pronunciation. Opening it leaves the line hidden when
            // the source language is unsupported or the lookup returns null.
            if (actionBar.getVisibility() == View.GONE) {
                detailText.setVisibility(View.GONE);
            } else if (phrase != null && Pronunciations.isSupported(phrase.getSourceCode())) {

                String pronunciation = Pronunciations.getPronunciation(context, phrase.getSource(), new TextSource(phrase.getSourceCode()));

                if (pronunciation != null) {
                    detailText.setText(pronunciation);
                    detailText.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Shows the given phrase in this item, or hides the item if the phrase was removed.
         * @param p the phrase to show
         */
        public void bindPhrase(Phrase p) {

            phrase = p;

            // A phrase marked removed, whether deleted or hidden by a filter, keeps any view bound
            // to it hidden; the rest of the row is left as it was.
            if (phrase.removed) {
                setVisibility(GONE);
                return;
            }

            // A recycled view may still carry a horizontal offset or hidden state from an earlier
            // removal, so both are reset before the new phrase shows.
            if (getTranslationX() != 0) {
                setTranslationX(0);
            }

            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            sourceText.setText(p.getSource());
            sourceText.setTag(p.getSourceCode());
            translationText.setText(p.getTranslation());
            translationText.setTag(p.getTranslationCode());
            // Clearing the pronunciation and closing the bar keep a recycled row from showing
            // another phrase's details or actions.
            detailText.setText("");
            detailText.setVisibility(GONE);
            actionBar.setVisibility(View.GONE);
            actionBar.bindPhrase(p);
            expandButton.setSymbol(Icon.OpenDown);
        }
    }

    /**
     * Row of delete, edit, favourite and bookmark buttons. It sets its own icons from the states
     * ItemActionListener returns, and bindPhrase resets it for each phrase.
     */
    private static class ItemActionBar extends LinearLayout {

        private final ClearButton deleteButton, editButton, bookmarkButton, favoriteButton;

        public ItemActionBar(Context context, ItemActionListener listener) {

            super(context);

            this.setOrientation(HORIZONTAL);
            int margin5 = Dimens.dpToPx(context, 5);

            LinearLayout.LayoutParams lpButtons = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lpButtons.setMargins(margin5, margin5, margin5, margin5);
            deleteButton = ItemQuery.createButton(context, Icon.TrashBold);
            deleteButton.setTag("delete");
            deleteButton.setLayoutParams(lpButtons);
            // The first click asks for confirmation, the second one deletes
            deleteButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag holds the confirmation step. On the first click, "delete" turns the
                    // icon into a check and moves to "ok". In "ok", a click disables all four
                    // buttons before reporting, so no further toggle or delete starts while the
                    // deletion is handled. Only bindPhrase sets the tag back to "delete".
                    if ("delete".equals(deleteButton.getTag())) {
                        deleteButton.setSymbol(Icon.Check);
                        deleteButton.setTag("ok");
                    } else if ("ok".equals(deleteButton.getTag())) {
                        deleteButton.setEnabled(false);
                        editButton.setEnabled(false);
                        favoriteButton.setEnabled(false);
                        bookmarkButton.setEnabled(false);
                        listener.onDeleteConfirmed();
                    }
                }
            });

            editButton = ItemQuery.createButton(context, Icon.Pencil);
            editButton.setLayoutParams(lpButtons);
            editButton.setOnClickListener((View v) -> onEditClicked(listener, v));

            favoriteButton = ItemQuery.createButton(context, Icon.HeartEmpty);
            favoriteButton.setLayoutParams(lpButtons);
            favoriteButton.setOnClickListener((v) -> onFavoriteClicked(listener, v));

            bookmarkButton = ItemQuery.createButton(context, Icon.BookmarkEmpty);
            bookmarkButton.setLayoutParams(lpButtons);
            bookmarkButton.setOnClickListener((v) -> onBookmarkClicked(listener, v));

            addView(deleteButton);
            addView(editButton);
            addView(favoriteButton);
            addView(bookmarkButton);
        }

        private static void onEditClicked(ItemActionListener listener, View v) {
            listener.onEditRequested();
        }

        private void onBookmarkClicked(ItemActionListener listener, View v) {

            // The state comes back from the listener after it has saved the toggle; a bookmarked
            // phrase gets the filled icon in the accent colour at alpha 200.
            boolean isBookmarked = listener.onBookmarkToggled();
            bookmarkButton.setSymbol(isBookmarked ? Icon.Bookmark : Icon.BookmarkEmpty);
            bookmarkButton.setForeground(Colors.withAlpha(200, isBookmarked ? Colors.accentColor() : Colors.primaryTextColor()));
        }

        private void onFavoriteClicked(ItemActionListener listener, View v) {

            boolean isFavorite = listener.onFavoriteToggled();
            favoriteButton.setSymbol(isFavorite ? Icon.Heart : Icon.HeartEmpty);
            favoriteButton.setForeground(isFavorite ? Colors.favoriteColor : Colors.inactiveColor());
        }

        public void bindPhrase(Phrase p) {

            // A null or removed phrase leaves every button disabled. Otherwise the delete button
            // returns to its first step, and the icons and colours follow the phrase's bookmark
            // and favourite states, using the same choices as the click handlers.
            if (p == null || p.removed) {

                deleteButton.setEnabled(false);
                editButton.setEnabled(false);
                favoriteButton.setEnabled(false);
                bookmarkButton.setEnabled(false);

            } else {

                deleteButton.setSymbol(Icon.TrashBold);
                deleteButton.setTag("delete");
                deleteButton.setEnabled(true);
                editButton.setEnabled(true);
                favoriteButton.setEnabled(true);
                bookmarkButton.setEnabled(true);
                bookmarkButton.setSymbol(p.isBookmarked() ? Icon.Bookmark : Icon.BookmarkEmpty);
                bookmarkButton.setForeground(Colors.withAlpha(200, p.isBookmarked() ? Colors.accentColor() : Colors.primaryTextColor()));
                favoriteButton.setSymbol(p.isFavorite() ? Icon.Heart : Icon.HeartEmpty);
                favoriteButton.setForeground(p.isFavorite() ? Colors.favoriteColor : Colors.inactiveColor());
            }
        }
    }

    interface ItemActionListener {
        /**
         * Called when deletion of the phrase has been confirmed.
         */
        void onDeleteConfirmed();

        /**
         * Called when the edit button is clicked.
         */
        void onEditRequested();

        /**
         * Toggles the favorite state of the phrase.
         *
         * @return the new favorite state
         */
        boolean onFavoriteToggled();

        /**
         * Toggles the bookmark state of the phrase.
         *
         * @return the new bookmark state
         */
        boolean onBookmarkToggled();
    }

    private class PhraseFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The result is kept in filteredItems as well as in the returned FilterResults,
            // because publishResults adds from the field.
            filteredItems = filterPhrases(constraint.toString());
            FilterResults filteredPhrases = new FilterResults();
            filteredPhrases.values = filteredItems;
            filteredPhrases.count = filteredItems.size();
            return filteredPhrases;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared before adding, so a query with no match leaves the list empty
            // rather than unchanged.
            clear();

            if (results.count > 0) {
                addAll(filteredItems);
            }
        }

        private ArrayList filterPhrases(String filterText) {

            ArrayList filteredPhrases = new ArrayList<>();
            ArrayList<Phrase> originalPhrases;

            // The query is lower-cased once per locale, so each side is compared under its own
            // language's case rules. A phrase matches if its source contains the source form or
            // its translation contains the translation form.
            String sourceQuery = filterText.toLowerCase(sourceLocale);
            String translationQuery = filterText.toLowerCase(targetLocale);

            // A query extending the previous one only needs to search the current results
            if (filterQuery != null && !filterQuery.isEmpty() && filterText.startsWith(filterQuery)) {

                // After "ca", typing "cat" checks only the rows that matched "ca"; any other
                // query, e.g. "dog" after "cat" or a shorter one, searches allItems again.
                originalPhrases = items;

                for (Phrase phrase : originalPhrases) {

                    if (phrase.getSource().toLowerCase(sourceLocale).contains(sourceQuery)
                            || phrase.getTranslation().toLowerCase(targetLocale).contains(translationQuery)) {
                        filteredPhrases.add(phrase);
                    }
                }
            } else {

                originalPhrases = allItems;

                for (Phrase phrase : originalPhrases) {

                    if (phrase.getSource().toLowerCase(sourceLocale).contains(sourceQuery)
                            || phrase.getTranslation().toLowerCase(targetLocale).contains(translationQuery)) {
                        filteredPhrases.add(phrase);
                    }
                }
            }

            // Stored even when nothing matched, so a following extension searches an empty list
            // and also finds nothing.
            filterQuery = filterText;

            return filteredPhrases;
        }
    }
}
