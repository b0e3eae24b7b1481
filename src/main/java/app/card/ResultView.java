/*
 * Builds a scrolling vertical list of text rows. setResult clears the list and the selection, then
 * adds the headword in bold and, for each segment, an optional italic part-of-speech label
 * followed by indented translation lines whose opacity rises with their weight. Tapping the
 * headword or a translation line moves a single shared row of action buttons to just beneath that
 * line; a button reports its action, together with the selected line, to the button listener. The
 * show* methods only append to the end of the list, so they belong after setResult for the same
 * result. Each ACTION_DOWN in the view is first reported to the layout-touched listener.
 */
package app.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.irregular.IrregularVerb;
import app.irregular.IrregularVerbView;
import app.language.Language;
import app.search.ui.Entry;
import app.search.ui.GermanVerbView;
import app.search.ui.Result;
import app.search.ui.TextSegment;
import app.search.ui.WeightedWord;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import java.util.ArrayList;

/**
 * Draws a look-up result: the headword, then each sense with its part of speech and its
 * translations (a less usual translation, of lower weight, draws fainter). A tap on a line opens
 * the action buttons under it. The not-found text, suggestions, entries of the other direction
 * and verb cards are added below by the show* calls; setResult starts over.
 */
public class ResultView extends ScrollView {

    public interface LayoutTouchedListener {
        void onLayoutTouched();
    }

    /**
     * ACTIONS and ACTION_ICONS are paired by index, so the icon array has to follow the enum's
     * declaration order and length.
     */
    private static final ResultButtonAction[] ACTIONS = ResultButtonAction.values();
    private static final Icon[] ACTION_ICONS = {Icon.Copy, Icon.Sound, Icon.Share, Icon.Translate, Icon.Search};

    private final LinearLayout list;
    /**
     * This single row is shared by all lines; it sits in the list only while a line is selected.
     */
    private final LinearLayout actionRow;
    private final int margin;
    private Result result;
    private TranslationTextView headword;
    /**
     * The line whose action buttons are open, or null; it is reset whenever the list is rebuilt.
     */
    private TranslationTextView selectedLine;

    private ResultButtonListener buttonListener;
    private SuggestionClickListener suggestionListener;
    private OtherLanguageListener otherLanguageListener;
    private LayoutTouchedListener layoutTouchedListener;

    public ResultView(Context context) {
        super(context);
        margin = Dimens.dp(context, 5);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is four margins, 20 dp, against 5 dp on the other sides.
        list.setPadding(margin, margin, margin, margin * 4);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        actionRow = new LinearLayout(context);
        actionRow.setGravity(Gravity.CENTER_VERTICAL);
        // Each button captures its own action but reads selectedLine only when tapped, so it
        // always acts on the line the row currently sits under.
        for (int i = 0; i < ACTIONS.length; i++) {
            final ResultButtonAction action = ACTIONS[i];
            IconFont button = new IconFont(context);
            button.setSymbol(ACTION_ICONS[i]);
            button.setSize(Dimens.dp(context, 40));
            button.setForeground(AppSettings.getThemeColor());
            button.setPressedForeground(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
            button.setPressedBackground(ColorUtils.withAlpha(30, AppSettings.getThemeColor()));
            button.setTag(action);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is dropped when there is no listener or no selected line.
                    if (buttonListener != null && selectedLine != null)
                        buttonListener.onButtonClick(selectedLine, action);
                }
            });
            actionRow.addView(button);
        }
    }

    public void setOnButtonClickListener(ResultButtonListener listener) {
        buttonListener = listener;
    }

    public void setOnSuggestionClickedListener(SuggestionClickListener listener) {
        suggestionListener = listener;
    }

    public void setOnOtherLangBtnClickListener(OtherLanguageListener listener) {
        otherLanguageListener = listener;
    }

    public void setOnLayoutTouchedListener(LayoutTouchedListener listener) {
        layoutTouchedListener = listener;
    }

    public Result getResult() {
        return result;
    }

    /** Draws the result; null leaves the view empty. */
    public void setResult(Result result) {
        this.result = result;
        // Removing all views also detaches the action row, so selectedLine is cleared to match.
        list.removeAllViews();
        headword = null;
        selectedLine = null;
        // Returns to the top so that a new result does not appear at the old scroll offset.
        scrollTo(0, 0);
        if (result == null)
            return;

        Entry entry = result.getEntry();
        // The headword is in the source language at the base font size plus 6 sp; the translations
        // below are in the target language at the base size plus 2.
        headword = addLine(entry.getWord(), entry.getSourceLanguage(), AppSettings.getFontSize() + 6, 1f);
        headword.setTypeface(Typeface.DEFAULT_BOLD);
        if (result.getSegments() == null)
            return;
        for (TextSegment segment : result.getSegments()) {
            // An empty part of speech adds no label, so its translations follow the previous row
            // directly.
            if (!segment.getPartOfSpeech().isEmpty()) {
                TextView label = addText(segment.getPartOfSpeech(), AppSettings.getFontSize() - 2);
                label.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                label.setTextColor(AppSettings.getThemeColor());
            }
            if (segment.getWords() == null)
                continue;
            for (WeightedWord word : segment.getWords()) {
                // The weight is clamped to 0..1 and mapped to an opacity of 0.5..1. A weight of
                // 0.4 gives 0.5 + 0.2 = 0.7, and a weight of 3 or -1 gives 1 or 0.5. The params
                // that addLine created then get a 20 dp left margin, which indents the line.
                TranslationTextView line = addLine(word.getText(), entry.getTargetLanguage(), AppSettings.getFontSize() + 2,
                        0.5f + 0.5f * Math.max(0f, Math.min(1f, word.getWeight())));
                ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = margin * 4;
            }
        }
    }

    /** Opens (or closes) the action buttons of the headword. */
    public void showMenu() {
        // Before any result, or after setResult(null), there is no headword and nothing opens.
        if (headword != null)
            toggleActions(headword);
    }

    public void showNotFound(String term) {
        // Appended after whatever the list already holds; the label text comes from Strings under
        // the notFound key.
        TextView text = addText(Strings.get(getContext(), "notFound") + " : " + term, AppSettings.getFontSize() + 2);
        text.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** Words close to one that was not found; nothing for a null or empty list. */
    public void showSuggestions(ArrayList<Entry> suggestions) {
        if (suggestions == null || suggestions.isEmpty())
            return;
        addHeading(Strings.get(getContext(), "didYouMean"));
        // Each row captures its own entry, so the listener receives the entry whose word was
        // tapped.
        for (final Entry entry : suggestions) {
            TextView item = addText(entry.getWord(), AppSettings.getFontSize() + 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (suggestionListener != null)
                        suggestionListener.onSuggestionClick(v, entry);
                }
            });
        }
    }

    /** Entries of the other direction; nothing for a null or empty list. */
    public void showOtherLanguages(ArrayList<Entry> entries) {
        if (entries == null || entries.isEmpty())
            return;
        addHeading(Strings.get(getContext(), "otherLanguages"));
        for (final Entry entry : entries) {
            // Each row shows the word followed by its direction, for example a word (English →
            // Portuguese).
            TextView item = addText(entry.getWord() + "  (" + entry.getSourceLanguage().getDisplayName() + " → "
                    + entry.getTargetLanguage().getDisplayName() + ")", AppSettings.getFontSize() + 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherLanguageListener != null)
                        otherLanguageListener.onOtherLanguageClick(entry);
                }
            });
        }
    }

    public void showIrregularVerb(IrregularVerb verb, String word) {
        addHeading(word + " : " + Strings.get(getContext(), "irregularVerb"));
        // A new IrregularVerbView is built on every call, so two calls show two tables.
        list.addView(new IrregularVerbView(getContext(), verb));
    }

    public void showGermanVerb(GermanVerbView view) {
        // The view is detached from any earlier parent first, because adding a view that already
        // has a parent throws IllegalStateException.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        list.addView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a gesture is reported, and before the children handle it. The event
        // still goes to super unchanged, so scrolling and taps work as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN && layoutTouchedListener != null)
            layoutTouchedListener.onLayoutTouched();
        return super.dispatchTouchEvent(event);
    }

    private TranslationTextView addLine(String text, Language language, float size, float alpha) {
        final TranslationTextView line = new TranslationTextView(getContext(), text, language);
        style(line, size);
        line.setAlpha(alpha);
        line.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActions(line);
            }
        });
        // Each line gets its own new params; setResult edits them in place afterwards to indent
        // translations.
        list.addView(line, params());
        return line;
    }

    /** The action buttons go under the line; a second tap on the same line closes them. */
    private void toggleActions(TranslationTextView line) {
        // open is true only when the row is already showing under this same line; in that case the
        // tap closes it.
        boolean open = actionRow.getParent() != null && selectedLine == line;
        // The row is always removed first, because it may still sit under another line and a view
        // can have just one parent.
        if (actionRow.getParent() != null)
            ((ViewGroup) actionRow.getParent()).removeView(actionRow);
        selectedLine = open ? null : line;
        // The index is read after the removal. If the row sat above this line, removing it moved
        // the line up by one, so indexOfChild gives the current position and + 1 puts the row just
        // beneath it.
        if (!open)
            list.addView(actionRow, list.indexOfChild(line) + 1, params());
    }

    private void addHeading(String text) {
        // Headings are smaller than body text (base size minus 2) and in the theme colour, with a
        // 15 dp top margin to set sections apart.
        TextView heading = addText(text, AppSettings.getFontSize() - 2);
        heading.setTextColor(AppSettings.getThemeColor());
        ((LinearLayout.LayoutParams) heading.getLayoutParams()).topMargin = margin * 3;
    }

    private TextView addText(String text, float size) {
        TextView view = new TextView(getContext());
        view.setText(text);
        style(view, size);
        list.addView(view, params());
        return view;
    }

    /**
     * Gives every row the same look, with 5 dp of padding on all four sides.
     */
    private void style(TextView view, float size) {
        view.setTextSize(size);
        view.setTextColor(AppSettings.getFontColor());
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setPadding(margin, margin, margin, margin);
    }

    /**
     * Full width and the row's own height. A new object is made on each call, so changing one
     * row's margins leaves the others alone.
     */
    private LinearLayout.LayoutParams params() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
