/*
 * Runs a dictionary lookup dialog that translates a typed word between two languages and saves the
 * word and its translation to a user word list. Text typed in the search box drives the suggestion
 * drop-down through refreshSuggestions, while Enter, a paste or a picked suggestion reaches
 * showResult, which fills the translation box with the highest-weighted translation and its
 * alternatives. The toolbar listener saves the pair, swaps direction, clears the search or starts
 * a background import of favorites that reports progress on the UI thread and stops when the
 * shared cancelled flag is set. The list button's tag holds the index of the chosen word list and
 * is read by saving, importing and the duplicate check, and pendingSave's languages are filled
 * only by the direction listener. The inner ListManagerDialog builds ListNameRow rows to add,
 * rename and delete lists, and ResultAdapter lists the translation alternatives.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.card.LanguageBar;
import app.dialog.AdListener;
import app.dialog.AdResult;
import app.dialog.BaseDialog;
import app.ui.dialog.Dialog;
import app.ui.dialog.Expandable;
import app.ui.dialog.MessageUtils;
import app.ui.dialog.StateListener;
import app.favorites.EntryMapper;
import app.favorites.FavoritesUtils;
import app.language.Language;
import app.progress.ProgressView;
import app.rewards.AdUnitHolder;
import app.rewards.RewardAdLayout;
import app.search.ui.Entry;
import app.search.ui.Result;
import app.search.ui.DictionaryLoader;
import app.search.ui.SuggestionAdapter;
import app.search.ui.SuggestionCache;
import app.search.ui.TextSegment;
import app.search.ui.Translator;
import app.search.ui.WeightedWord;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.settings2.TextHelper;
import app.tasks.BackgroundTask;
import app.toolbar.ToolbarItem;
import app.toolbar.ToolbarListener;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Provides inputs to search the selected word. The word is translated and showed on screen.
 */
public class WordSearchDialog extends AdUnitHolder {
    /**
     * Set to true when any button of the favorites progress dialog is clicked; the background
     * import loop checks it before each entry and returns as soon as it is true.
     */
    private boolean cancelled = false;
    /**
     * Recomputed on every change in onTextChanged: true when more than one character is inserted
     * at position 0 with nothing replaced. Pasting "hello" into an empty box gives start 0, before
     * 0, count 5, so true; typing "h" gives count 1, so false. afterTextChanged uses it to strip
     * leading spaces and to translate at once.
     */
    private boolean pasting = false;
    /**
     * When true, the next text change is treated as a paste whatever its size, and the flag is
     * cleared in the same onTextChanged call.
     */
    private boolean suppressNextSelect = false;

    /**
     * Supplies the entries for the search drop-down; refreshSuggestions asks it first whether the
     * current text has any suggestions.
     */
    private final SuggestionCache suggestionCache;
    /**
     * Holds saved word pairs; its first language from getLanguages decides which side of a pair is
     * stored as source, both when saving and when importing favorites.
     */
    private final WordStore wordDb;
    /**
     * Scratch holder for the trimmed texts of the two boxes and the current direction, read by the
     * "save" toolbar action.
     */
    private final SaveState pendingSave;
    /**
     * Holds the current from and to languages; its direction listener keeps the flags, suggestions
     * and pendingSave in step with it.
     */
    private final LanguageBar directionView;
    private final IconFont clearButton;
    private final AutoCompleteTextView searchInput;
    private final ImageView fromFlag;
    private final AutoCompleteTextView translationInput;
    private final ImageView toFlag;
    /**
     * Its tag is the index of the selected list in WordLists' lists, stored as an Integer and read
     * back with toString and parseInt.
     */
    private final ColorButton listButton;
    /**
     * Cached so the state listener can switch the "search" toolbar item between search and delete
     * captions without looking the strings up again.
     */
    private final String searchLabel;
    private final String deleteLabel;

    /**
     * Dispatches on the tag strings passed to addItem and addItemRight in the constructor, so a
     * tag renamed there must be renamed here.
     */
    private final ToolbarListener toolbarListener = new ToolbarListener() {
        @Override
        public void onToolbarItemClick(ToolbarItem item, String tag) {
            // While the dialog is expanded the state listener shows the Cancel symbol, so the same
            // item then clears the text; in both states it brings the keyboard up on the search
            // box.
            if (tag.equals("search")) {
                if (item.getSymbol() == Icon.Cancel)
                    searchInput.setText("");

                showKeyboard(searchInput);
            } else if (tag.equals("save")) {
                // A null text counts as empty, and surrounding spaces are trimmed so a box holding
                // only spaces is rejected by the check below.
                pendingSave.source = searchInput.getText() != null ? searchInput.getText().toString().trim() : "";
                pendingSave.target = translationInput.getText() != null ? translationInput.getText().toString().trim() : "";

                // Both sides are required; focus goes to the first empty box, the search box when
                // both are empty.
                if (pendingSave.source.isEmpty() || pendingSave.target.isEmpty()) {
                    Dialog.showMessage(getAnchorView(), "Cannot be saved!", "Please enter the words into the text boxes.");
                    (pendingSave.source.isEmpty() ? searchInput : translationInput).requestFocus();
                    return;
                }

                // Orients the pair by the store's first language. With that language "en" and a de
                // to en search of "Haus" giving "house", "en" differs from "de", so the word is
                // stored with source en "house" and target de "Haus".
                String fromLang = wordDb.getLanguages(context)[0];
                // The list button's tag holds the index of the chosen list in WordLists' lists.
                // It is parsed back from its string form, and a missing tag falls back to index 0.
                int pos = listButton.getTag() != null ? Integer.parseInt(listButton.getTag().toString()) : 0;
                // The list button may have been cycled, so the index comes from its tag rather
                // than from WordLists' current list.
                WordLists.WordList userList = WordLists.getInstance().getLists().get(pos);
                Verb verb = new Verb();

                if (fromLang.equals(pendingSave.fromLanguage.getLanguageCode())) {
                    verb.setSourceLanguage(pendingSave.fromLanguage.getLanguageCode());
                    verb.setTargetLanguage(pendingSave.toLanguage.getLanguageCode());
                    verb.setSourceText(pendingSave.source);
                    verb.setTargetText(pendingSave.target);
                } else {
                    verb.setSourceLanguage(pendingSave.toLanguage.getLanguageCode());
                    verb.setTargetLanguage(pendingSave.fromLanguage.getLanguageCode());
                    verb.setSourceText(pendingSave.target);
                    verb.setTargetText(pendingSave.source);
                }

                // A missing list is stored under list id 0.
                verb.setListId(userList != null ? userList.getId() : 0);
                wordDb.insert(verb);

                // Reads the text back from the verb, so the message shows the pair in its stored
                // orientation.
                MessageUtils.show(getAnchorView(), "Saved : " + verb.getText() + " - " + verb.getTranslation(), Icon.Save);
            }  else if (tag.equals("changeDirection")) {
                directionView.swapDirection();
            }  else if (tag.equals("addFavs"))  {
                // Disabled before the import starts so a second tap cannot start another import on
                // top of it.
                item.setEnabled(false);
                addFavorites();
            }
        }
    };

    /**
     * Creates an instance.
     * @param context Activity that hosts the dialog.
     * @param fromLang Input language.
     * @param toLang Output language.
     */
    public WordSearchDialog(Activity context, Language fromLang, Language toLang){
        super(context, false, true);
        DictionaryLoader.load(this.context);

        suggestionCache = new SuggestionCache();
        wordDb = WordStore.getInstance(this.context);
        pendingSave = new SaveState();

        // imageSize is 36dp, used for the flags, the clear button and the input margins; margin is
        // 5dp and is multiplied as a spacing unit throughout, for example margin * 2 gives 10dp.
        int imageSize = Dimens.dp(this.context, 36);
        int margin = Dimens.dp(this.context, 5);

        // Asks for the soft keyboard to be shown when the window appears; the null check covers a
        // host activity without a window.
        if (activity.getWindow() != null)
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Create the language direction selector.
        RelativeLayout.LayoutParams dirParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dirParams.addRule(RelativeLayout.CENTER_VERTICAL);
        directionView = new LanguageBar(this.context);
        directionView.setLayoutParams(dirParams);
        // fromFlag and toFlag are assigned only later in this constructor, so the null check skips
        // the flag update if the listener runs before then; the languages are always copied into
        // pendingSave for the save action.
        directionView.setDirectionChangedListener(new LanguageBar.DirectionListener() {
            @Override
            public void onDirectionChanged(Language from, Language to) {
                refreshSuggestions();
                if (fromFlag != null) {
                    fromFlag.setImageResource(from.getFlagResId());
                    toFlag.setImageResource(to.getFlagResId());
                }
                pendingSave.fromLanguage = from;
                pendingSave.toLanguage = to;
            }
        });

        // Create text deletion button on the right side of the text input.
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clearButton = new IconFont(this.context);
        clearButton.setSymbol(Icon.Cancel1);
        clearButton.setLayoutParams(clearParams);
        clearButton.setSize(imageSize);
        clearButton.setForeground(Color.rgb(10, 10, 10));
        clearButton.setPressedBackground(Color.TRANSPARENT);
        clearButton.setPressedForeground(Color.argb(180, 10, 10, 10));
        // Hidden at start; afterTextChanged shows it whenever the search text is non-empty.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                showKeyboard(searchInput);
            }
        });

        // Create two textbox which is used to write from and to words.
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin of imageSize leaves room for the flag drawn at the left edge; a right
        // margin of the same size is added only when the target language code is "ar".
        // translationInput reuses these same params.
        inputParams.setMargins(imageSize, 0, "ar".equals(toLang.getLanguageCode()) ? imageSize : 0, 0);

        searchInput = new AutoCompleteTextView(this.context);
        searchInput.setLayoutParams(inputParams);
        searchInput.setBackgroundColor(Color.TRANSPARENT);
        searchInput.setTextColor(Color.rgb(10, 10, 10));
        searchInput.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
        searchInput.setSingleLine(true);
        // The IME search action and Enter are handled by the key listener below, which runs the
        // translation.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setTextSize(AppSettings.getFontSize());
        searchInput.setHint(Strings.get(this.context, "searchHint"));
        searchInput.setHintTextColor(Color.argb(120, 10, 10, 10));
        // The drop-down background is the app's background color shaded by -0.03.
        searchInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.shade(AppSettings.getBackColor(), -0.03f)));
        // Starts with an empty adapter; refreshSuggestions replaces it with one built from the
        // cache.
        searchInput.setAdapter(new SuggestionAdapter(this.context, android.R.layout.simple_dropdown_item_1line, new ArrayList<Entry>()));

        // Sets TextView's private mCursorDrawableRes field to 0 by reflection so the cursor is
        // drawn without a drawable resource; if the field is missing or cannot be set, the
        // exception is ignored and the default cursor stays.
        try {
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(searchInput, Integer.valueOf(0));
        } catch (Exception e) {
            //Does not matter
        }

        // Fixes each flag to a 36dp square at the left, centered vertically; the same params
        // object is shared by both flags.
        RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flagParams.addRule(RelativeLayout.CENTER_VERTICAL);
        flagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        flagParams.height = imageSize;
        flagParams.width = imageSize;
        fromFlag = new ImageView(this.context);
        fromFlag.setLayoutParams(flagParams);
        // Tapping either flag swaps the direction, which runs the direction listener and so
        // updates both flags.
        fromFlag.setClickable(true);
        fromFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directionView.swapDirection();
            }
        });

        RelativeLayout.LayoutParams inputHolderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout box = new RelativeLayout(this.context);
        box.setLayoutParams(inputHolderParams);

        // Light grey background with 5dp rounded corners for the search box.
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.argb(0xFF, 0xF5, 0xF5, 0xF5));
        border.setCornerRadius(margin);
        // translationBox below gets a copy of it, as each box sets its own bounds on the drawable.
        box.setBackground(border);

        box.addView(searchInput);
        box.addView(clearButton);
        box.addView(fromFlag);
        // The search box goes into the top layout, while the translation panel and list controls
        // go into the content layout.
        getTopLayout().addView(box);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout root = new LinearLayout(this.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(layoutParams);
        getContentLayout().addView(root);

        translationInput = new AutoCompleteTextView(this.context);
        translationInput.setLayoutParams(inputParams);
        translationInput.setBackgroundColor(Color.TRANSPARENT);
        translationInput.setTextColor(Color.rgb(10, 10, 10));
        translationInput.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
        translationInput.setSingleLine(true);
        translationInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        translationInput.setTextSize(AppSettings.getFontSize());
        // The translation box can be edited only in the ad-free state; the rewarded-ad callback
        // below re-checks this.
        translationInput.setEnabled(AppSettings.isAdFree());
        translationInput.setHintTextColor(Color.argb(120, 10, 10, 10));
        translationInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.shade(AppSettings.getBackColor(), -0.03f)));

        // Same cursor reflection as for the search box, with failures ignored.
        try {
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(translationInput, Integer.valueOf(0));
        } catch (Exception e) {
            //Does not matter
        }

        toFlag = new ImageView(this.context);
        // toFlag shares flagParams with fromFlag and is placed at the left of its own box.
        toFlag.setLayoutParams(flagParams);
        toFlag.setClickable(true);
        toFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directionView.swapDirection();
            }
        });


        RelativeLayout.LayoutParams translationHolderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Insets the translation box 45dp on each side and 10dp above and below inside the
        // theme-colored panel.
        translationHolderParams.setMargins(Dimens.dp(this.context, 45), margin * 2, Dimens.dp(this.context, 45), margin * 2);
        RelativeLayout translationBox = new RelativeLayout(this.context);
        translationBox.setLayoutParams(translationHolderParams);
        translationBox.setBackground(border.getConstantState().newDrawable());

        translationBox.addView(translationInput);
        translationBox.addView(toFlag);

        RelativeLayout.LayoutParams translationParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout translationPanel = new RelativeLayout(this.context);
        translationPanel.setLayoutParams(translationParams);
        // The panel behind the translation box is filled with the theme color.
        translationPanel.setBackgroundColor(AppSettings.getThemeColor());
        translationPanel.addView(translationBox);
        root.addView(translationPanel);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.LEFT;
        textParams.setMargins(margin * 3, margin, 0, 0);

        TextView label = new TextView(this.context);
        label.setLayoutParams(textParams);
        label.setTextColor(ColorUtils.withAlpha(200, AppSettings.getFontColor()));
        label.setTextSize(AppSettings.getFontSize() - 1);
        label.setText(Strings.get(this.context, "selectList"));
        root.addView(label);

        LinearLayout listBox = new LinearLayout(this.context);
        listBox.setOrientation(LinearLayout.HORIZONTAL);
        listBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a weight sum of 1, the list button's width of 0 and weight of 1 make it take all
        // the width the edit button leaves.
        listBox.setWeightSum(1);
        root.addView(listBox);

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.setMargins(margin * 2, margin * 2, 0, 0);
        listParams.width = 0;
        listParams.weight = 1;

        listButton = new ColorButton(this.context);
        listButton.setLayoutParams(listParams);
        listButton.setMinimumHeight(Dimens.dp(this.context, 59));
        // Shows the current list's name, with " (Premium)" appended when not ad-free; the click
        // handler later sets the plain name without the suffix.
        listButton.setText(WordLists.getInstance().getCurrent().getName() + (AppSettings.isAdFree() ? "" : " (Premium)"));
        // Starts the selection at the current list's position in WordLists' lists.
        listButton.setTag(WordLists.getInstance().getLists().indexOf(WordLists.getInstance().getCurrent()));
        listButton.setSymbol(Icon.List);
        listButton.setEnabled(AppSettings.isAdFree());
        listBox.addView(listButton);

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the lists and wraps to the first; with three lists a tag of 2
                // gives next 3, which is not below 3, so it becomes 0.
                int next = Integer.parseInt(listButton.getTag().toString()) + 1;

                if (next >= WordLists.getInstance().getLists().size())
                    next = 0;

                listButton.setTag(next);
                listButton.setText(WordLists.getInstance().getLists().get(next).getName());
            }
        });

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(margin * 2, margin * 2, margin * 2, 0);

        ColorButton chooseButton = new ColorButton(this.context);
        chooseButton.setSymbol(Icon.Edit);
        chooseButton.setSize(Dimens.dp(this.context, 59));
        chooseButton.setLayoutParams(buttonParams);
        chooseButton.setFontColor(AppSettings.getThemeColor());
        chooseButton.setEnabled(AppSettings.isAdFree());
        listBox.addView(chooseButton);

        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is reset to index 0 as soon as show returns, so the button names
                // the first list whatever was picked before.
                ListManagerDialog dialog = new ListManagerDialog(WordSearchDialog.this.context);
                dialog.show(getAnchorView());
                listButton.setTag(0);
                listButton.setText(WordLists.getInstance().getLists().get(0).getName());
            }
        });

        // The explanatory text is added only when fewer than two lists exist at construction time
        // and is not updated afterwards.
        if (WordLists.getInstance().getLists().size() < 2) {
            TextView listInfo = new TextView(this.context);
            listInfo.setLayoutParams(textParams);
            listInfo.setTextColor(ColorUtils.withAlpha(200, AppSettings.getFontColor()));
            listInfo.setTextSize(AppSettings.getFontSize() - 2);
            listInfo.setText(Strings.get(this.context, "DBListExpo"));
            root.addView(listInfo);
        }

        // The upgrade button exists only while the app is not ad-free.
        if (!AppSettings.isAdFree()) {
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.gravity = Gravity.CENTER_HORIZONTAL;
            adParams.setMargins(0, margin * 10, 0, 0);

            ColorButton tipButton = new ColorButton(this.context);
            tipButton.setText(Strings.get(this.context, "preUpg"));
            tipButton.setBackColor(Color.rgb(255, 165, 0));
            tipButton.setFontColor(Color.rgb(10, 10, 10));
            tipButton.setLayoutParams(adParams);
            root.addView(tipButton);

            tipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog dialog = RewardAdLayout.createDialog(activity);
                    dialog.setAdListener(new AdListener() {
                        @Override
                        public void onResult(AdResult result, boolean skipped) {
                            // After an ad that was not skipped, each premium control is enabled or
                            // disabled from AppSettings' ad-free state at that moment, so it is
                            // enabled only if the result changed that state.
                            if (!skipped) {
                                translationInput.setEnabled(AppSettings.isAdFree());
                                listButton.setEnabled(AppSettings.isAdFree());
                                chooseButton.setEnabled(AppSettings.isAdFree());
                            }
                        }
                    });
                    dialog.show(getAnchorView());
                }
            });
        }

        // Captions kept for the state listener, which swaps the "search" item between them.
        searchLabel = Strings.get(this.context, "search");
        deleteLabel = Strings.get(this.context, "delete");

        // The third argument of each item is the tag toolbarListener dispatches on.
        getToolbar().addItem(Icon.Search, searchLabel, "search");
        getToolbar().addItem(Icon.Save, Strings.get(this.context, "save"), "save");
        getToolbar().addItem(Icon.Switch, Strings.get(this.context, "changeDirection"), "changeDirection");
        getToolbar().addItemRight(Icon.Plus, "Add all favorites", "addFavs");
        getToolbar().setListener(toolbarListener);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an insertion at position 0 with nothing replaced and more than one
                // character counts as a paste, so typing inside existing text never does.
                pasting = start == 0 && before == 0 && count > 1;

                // A pending suppression forces the paste path for this one change.
                if (suppressNextSelect) {
                    suppressNextSelect = false;
                    pasting = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable text = searchInput.getText();

                if (text == null)
                    return;

                // A paste that starts with a space is replaced with TextHelper.trimLeading's
                // result, and each setText runs this watcher again. Pasting " cat", if that result
                // is "cat": setText("") runs the else branch with pasting false and an empty box,
                // then setText("cat") gives start 0, before 0, count 3, so pasting is true and the
                // word is translated. A one-character result counts as typing and is not
                // translated.
                if (pasting && text.toString().startsWith(" ")) {
                    searchInput.setText("");
                    searchInput.setText(TextHelper.trimLeading(text.toString()));
                } else {
                    // Runs on every ordinary change, so the drop-down, the clear button and the
                    // search item follow the text.
                    refreshSuggestions();
                    clearButton.setVisibility(text.length() != 0 ? View.VISIBLE : View.INVISIBLE);

                    // The item's enabled state depends on the text only while it shows the Cancel
                    // symbol, that is while the dialog is expanded.
                    ToolbarItem item = getToolbar().findItem("search");
                    if (item != null) {
                        if (item.getSymbol() == Icon.Cancel)
                            item.setEnabled(text.length() != 0);
                    }

                    // A paste is translated immediately and the cursor is moved to the end of the
                    // pasted text.
                    if (pasting) {
                        runTranslation();
                        searchInput.setSelection(text.length());
                    }
                }
            }
        });

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's own entry: putting the word in the box already set a new adapter.
                Entry entry = view instanceof SuggestionAdapter.ItemView
                        ? ((SuggestionAdapter.ItemView) view).getEntry() : (Entry) parent.getItemAtPosition(position);
                // A row without an entry is ignored.
                if (entry == null) return;

                // The entry is turned into a full result and shown as if it had been searched.
                showResult(Translator.fromEntry(WordSearchDialog.this.context, entry));
            }
        });


        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts on key release only; the key-down event returns false and passes through,
                // while the release is consumed after translating.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    runTranslation();
                    return true;
                }

                return false;
            }
        });

        // Keeps the "search" item in step with the dialog: expanded shows Cancel with the delete
        // caption, enabled only with text; collapsed shows Search with the search caption, always
        // enabled.
        this.setStateListener(new StateListener() {
            @Override
            public void onStateChanged(Expandable source, boolean visible) {
                ToolbarItem item = getToolbar().findItem("search");

                if (item != null) {
                    item.setSymbol(visible ? Icon.Cancel : Icon.Search);
                    item.setText(visible ? deleteLabel : searchLabel);
                    item.setEnabled(!visible || searchInput.getText().length() != 0);
                }
            }
        });

        // The starting direction favors the language with the higher usage count; with a
        // second-language count of 5 and a first-language count of 3, toLang becomes the from
        // language.
        if (AppSettings.getSecondLangCount() > AppSettings.getFirstLangCount())
            directionView.setLanguages(toLang, fromLang);
        else
            directionView.setLanguages(fromLang, toLang);
    }

    /**
     * Shows a non-cancelable loading dialog with a progress bar and then starts the background
     * import. The bar is added as the last child of the dialog's content layout, which is how the
     * progress updates and the final callback find it again.
     */
    private void addFavorites() {
        Dialog dialog = Dialog.create(context, "Please wait.", "Favorites are adding to the word list.");
        dialog.setCancelable(false);
        dialog.show(getAnchorView());
        dialog.setLoading(true);

        int margin = Dimens.dp(context, 10);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.height = margin * 2;
        barParams.setMargins(margin, 0, margin, margin);

        ProgressView progress = new ProgressView(context);
        progress.setFrontColor(Color.argb(255, 235, 235, 235));
        progress.setBackColor(Color.argb(255, 180, 180, 180));
        progress.setTextColor(Color.argb(255, 30, 30, 30));
        progress.setLayoutParams(barParams);
        dialog.getContentLayout().addView(progress);

        // Any dialog button sets the shared cancelled flag that the background loop polls.
        dialog.setListener(new Dialog.DialogListener() {
            @Override
            public void onButtonClick(Dialog d, Dialog.DialogButton button) {
                cancelled = true;
            }
        });

        runAddFavorites(dialog);
    }

    /**
     * Reads the direction, the store's first language and the selected list on the UI thread
     * before the work starts, so the background loop reads only these captured values, the store,
     * the translator and the cancelled flag.
     */
    private void runAddFavorites(final Dialog dialog) {
        String fromLang = wordDb.getLanguages(context)[0];
        final FavoritesUtils favorites = FavoritesUtils.getInstance(context);
        final String searchedFrom = directionView.getFromLanguage().getLanguageCode();
        final String searchedTo = directionView.getToLanguage().getLanguageCode();

        int pos = listButton.getTag() != null ? Integer.parseInt(listButton.getTag().toString()) : 0;
        final WordLists.WordList userList = WordLists.getInstance().getLists().get(pos);

        new BackgroundTask().execute(new BackgroundTask.Work<Object>() {
            @Override
            public Object call() {
                // Favorites of both the current from and to languages are processed in one pass,
                // from-language entries first.
                ArrayList<EntryMapper> entries = favorites.getEntries(searchedFrom);
                entries.addAll(favorites.getEntries(searchedTo));

                for (int i = 0; i < entries.size(); i++){
                    if (cancelled)
                        return null;

                    // Progress is taken before the entry is handled, so with 50 entries i = 10
                    // gives 20, and the last entry shows 98; the bar is hidden when the task
                    // finishes rather than shown at 100.
                    final int percent = (int) (i * 100f / entries.size());

                    // UI updates are posted to the main thread; the bar is looked up as the
                    // content layout's last child and skipped if that child is not a ProgressView.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View progressBar = dialog.getContentLayout().getChildAt(dialog.getContentLayout().getChildCount() - 1);
                            if (progressBar instanceof ProgressView)
                                ((ProgressView)progressBar).setPercent(percent);
                        }
                    });

                    try {
                        // 1st condition testing
                        EntryMapper entry = entries.get(i);
                        // The stored language strings are parsed into Language values so their
                        // codes match the codes used by the store.
                        String sourceLang = Language.parse(entry.getFromLanguage()).getLanguageCode();
                        String targetLang = Language.parse(entry.getToLanguage()).getLanguageCode();

                        // An entry is skipped when its word already exists in the selected list in
                        // the source language.
                        if (wordDb.exists(sourceLang, entry.getText(),
                                userList != null ? userList.getId() : 0))
                            continue;

                        // 2nd condition testing
                        if (entry.getTranslation() != null && wordDb.exists(targetLang, entry.getTranslation(),
                                userList != null ? userList.getId() : 0))
                            continue;

                        Verb verb = null;

                        // 3rd condition testing
                        if (entry.getTranslation() != null) {
                            verb = new Verb();
                            verb.setSourceLanguage(fromLang.equals(sourceLang) ? sourceLang : targetLang);
                            verb.setTargetLanguage(fromLang.equals(sourceLang) ? targetLang : sourceLang);
                            verb.setSourceText(fromLang.equals(sourceLang) ? entry.getText() : entry.getTranslation());
                            verb.setTargetText(fromLang.equals(sourceLang) ? entry.getTranslation() : entry.getText());
                            verb.setListId(userList == null ? 0 : userList.getId());
                        } else {
                            // A favorite without a translation is translated now; when the
                            // translator returns null, verb stays null and nothing is inserted.
                            Result result = Translator.translate(context, entry.getText(), Language.parse(entry.getFromLanguage()), Language.parse(entry.getToLanguage()));

                            if (result != null) {
                                verb = new Verb();
                                // The result's entry languages, not the favorite's, decide
                                // orientation; the word itself and its highest-weighted
                                // translation from bestTranslation fill the two sides.
                                verb.setSourceLanguage(fromLang.equals(result.getEntry().getSourceLanguage().getLanguageCode()) ? result.getEntry().getSourceLanguage().getLanguageCode() : result.getEntry().getTargetLanguage().getLanguageCode());
                                verb.setTargetLanguage(fromLang.equals(result.getEntry().getSourceLanguage().getLanguageCode()) ? result.getEntry().getTargetLanguage().getLanguageCode() : result.getEntry().getSourceLanguage().getLanguageCode());
                                verb.setSourceText(fromLang.equals(result.getEntry().getSourceLanguage().getLanguageCode()) ? result.getEntry().getWord() : bestTranslation(result.getSegments()));
                                verb.setTargetText(fromLang.equals(result.getEntry().getSourceLanguage().getLanguageCode()) ? bestTranslation(result.getSegments()) : result.getEntry().getWord());
                                verb.setListId(userList == null ? 0 : userList.getId());
                            }
                        }

                        // Only a pair that was built is checked for length and inserted.
                        if (verb != null) {
                            // Cannot insert words that is more than 13 characters.
                            if (verb.getText().length() < 14 && verb.getTranslation().length() < 14)
                                wordDb.insert(verb);
                        }
                    } catch (Exception ex) {
                        // Entries that fail are skipped.
                    }
                }

                return null;
            }
        }, new BackgroundTask.Callback<Object>() {
            @Override
            public void onResult(Object result) {
                // Runs when the background work returns, whether the loop finished or stopped on
                // cancelled, and shows the same completion message in both cases.
                if (dialog != null) {
                    dialog.setLoading(false);
                    dialog.setCancelable(true);
                    dialog.setMessage("All favorites added to the word list.");
                    dialog.setSubtitle("");

                    // Hides the progress bar, again found as the content layout's last child.
                    View progressBar = dialog.getContentLayout().getChildAt(dialog.getContentLayout().getChildCount() - 1);
                    if (progressBar instanceof ProgressView)
                        progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns the highest-weighted word across all segments; ties keep the first one seen because
     * the comparison is strict. For weights house 0.4, home 0.9, dwelling 0.9 it returns "home".
     * No words gives the empty string, and a word is chosen only if its weight is above -1.
     */
    private String bestTranslation(TextSegment[] segments){
        float bestWeight = -1;
        String best = "";

        for (TextSegment segment : segments) {
            for (int i = 0; i < segment.getWords().length; i++) {
                if (segment.getWords()[i].getWeight() > bestWeight) {
                    bestWeight = segment.getWords()[i].getWeight();
                    best = segment.getWords()[i].getText();
                }
            }
        }

        return best;
    }

    /**
     * Flattens the segments into one row per word, each tagged with its segment's part of speech,
     * in segment order. Null or empty segments give null, which ResultAdapter's filter turns into
     * a null result.
     */
    private ArrayList<ResultItem> toResultItems(TextSegment[] segments) {
        if (segments == null || segments.length == 0)
            return null;

        ArrayList<ResultItem> result = new ArrayList<>();

        for (TextSegment segment : segments) {
            for (WeightedWord word : segment.getWords())
                result.add(new ResultItem(segment.getPartOfSpeech(), word.getText()));
        }

        return result;
    }
    /**
     * Run translation based on the content of the text.
     */
    private void runTranslation(){
        // Normalizes spacing before translating: "  big   cat " is trimmed to "big   cat", one
        // replace turns the three spaces into two, and a second pass gives "big cat". Only runs of
        // plain spaces are collapsed, and an empty box does nothing.
        String inputText = searchInput.getText().toString();

        if (inputText.isEmpty())
            return;

        if (inputText.startsWith(" ") || inputText.endsWith(" "))
            inputText = inputText.trim();

        while (inputText.contains("  "))
            inputText = inputText.replace("  ", " ");

        // A null result from the translator clears the translation box in showResult.
        showResult(Translator.translate(context, inputText, directionView.getFromLanguage(), directionView.getToLanguage()));
    }

    /**
     * Updates the suggestion drop-down of the search input for its current text.
     */
    private void refreshSuggestions() {
        // If the cache reports no suggestions for the text in the current from language, the
        // previous adapter and its entries are left in place.
        if (!suggestionCache.hasSuggestions(searchInput.getText().toString(), directionView.getFromLanguage()))
            return;

        ArrayList<Entry> items = suggestionCache.loadBilingual(context,
                searchInput.getText().toString(), directionView.getFromLanguage(),
                directionView.getToLanguage());

        if (items != null) {
            // A fresh adapter is set on each refresh and filtered with the current text so the
            // drop-down matches what is typed.
            SuggestionAdapter adapter = new SuggestionAdapter(context,
                    android.R.layout.simple_dropdown_item_1line, items);

            searchInput.setAdapter(adapter);
            adapter.updateFilter(searchInput.getText());
        }
    }

    /**
     * Hides the keyboard and drop-down, then fills the translation box from the result. The
     * "exists" warning appears when either the searched word in the source language or its best
     * translation in the target language is already in the selected list; a null result clears the
     * box and its alternatives.
     */
    private void showResult(Result result){
        hideKeyboard();
        searchInput.dismissDropDown();
        boolean exist = false;

        if (result != null) {
            int pos = listButton.getTag() != null ? Integer.parseInt(listButton.getTag().toString()) : 0;
            WordLists.WordList userList = WordLists.getInstance().getLists().get(pos);

            exist = wordDb.exists(result.getEntry().getSourceLanguage().getLanguageCode(),
                    result.getEntry().getWord(), userList != null ? userList.getId() : 0)
                    || wordDb.exists(result.getEntry().getTargetLanguage().getLanguageCode(),
                    bestTranslation(result.getSegments()), userList != null ? userList.getId() : 0);


            // The view is recorded on the result only when one was found.
            result.recordView();
            ArrayList<ResultItem> items = toResultItems(result.getSegments());
            // The alternatives adapter lets the user pick another translation; the box's own text
            // is set to the best-weighted one.
            translationInput.setAdapter(new ResultAdapter(context, android.R.layout.simple_dropdown_item_1line, items));
            translationInput.setText(bestTranslation(result.getSegments()));
        } else {
            translationInput.setAdapter(new ResultAdapter(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<ResultItem>()));
            translationInput.setText("");
        }

        if (exist)
            MessageUtils.show(getAnchorView(), "This word exists in the database!", Icon.Exclamation, 2000);
    }

    /**
     * Filled by the save action with the trimmed texts and by the direction listener with the
     * languages.
     */
    private class SaveState {
        private String source;
        private String target;
        private Language fromLanguage;
        private Language toLanguage;
    }

    /**
     * One editable row for a word list; a null entry means a new, unsaved list. The row moves
     * between viewing, with edit and delete shown, and confirming, with save and cancel shown, and
     * saveButton's tag ("edit" or "delete") tells the save handler which change to apply.
     */
    private class ListNameRow extends LinearLayout {
        private WordLists.WordList entry;

        private ListNameRow(Context context, WordLists.WordList entry) {
            super(context);

            this.entry = entry;
            setOrientation(LinearLayout.HORIZONTAL);

            int margin = Dimens.dp(context, 5);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.argb(0xFF, 0xF5, 0xF5, 0xF5));
            background.setCornerRadius(margin);

            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.setMargins(margin * 2, margin, margin, margin);
            nameParams.weight = 1;

            final EditText nameInput = new EditText(context);
            nameInput.setHint(Strings.get(context, "enterListName"));
            nameInput.setHintTextColor(Color.argb(120, 10, 10, 10));
            nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
            nameInput.setTextColor(Color.argb(255, 10, 10, 10));
            nameInput.setBackground(background);
            nameInput.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
            nameInput.setLayoutParams(nameParams);
            nameInput.setSingleLine(true);
            nameInput.setTextSize(AppSettings.getFontSize());
            // Existing lists start dimmed at 0.7 and read-only; a new row starts at full opacity
            // with focus for typing.
            nameInput.setAlpha(this.entry != null ? 0.7f : 1);

            if (this.entry != null) {
                nameInput.setEnabled(false);
                nameInput.setText(this.entry.getName());
            } else
                nameInput.requestFocus();

            try {
                Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorField.setAccessible(true);
                // Same cursor reflection as the dialog's inputs, with failures ignored.
                cursorField.set(nameInput, 0);
            } catch (Exception e) {
                //Does not matter
            }

            addView(nameInput);

            // A list with id 0 gets the name field only, without edit, delete, save or cancel
            // buttons.
            if (this.entry != null && this.entry.getId() == 0)
                return;

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = Gravity.CENTER_VERTICAL;
            buttonParams.setMargins(margin, 0, margin, 0);

            final ColorButton editButton = new ColorButton(WordSearchDialog.this.context);
            editButton.setSymbol(Icon.Edit);
            editButton.setSize(Dimens.dp(WordSearchDialog.this.context, 49));
            editButton.setLayoutParams(buttonParams);
            editButton.setBackColor(AppSettings.getThemeColor());
            editButton.setFontColor(Color.WHITE);
            // New rows start in the confirming state with save and cancel shown, while existing
            // rows start with edit and delete shown.
            editButton.setVisibility(this.entry != null ? View.VISIBLE : View.GONE);

            final ColorButton deleteButton = new ColorButton(WordSearchDialog.this.context);
            deleteButton.setSymbol(Icon.Delete);
            deleteButton.setSize(Dimens.dp(WordSearchDialog.this.context, 49));
            deleteButton.setLayoutParams(buttonParams);
            deleteButton.setBackColor(AppSettings.getThemeColor());
            deleteButton.setFontColor(Color.WHITE);
            // Deleting is offered only for a list with a non-zero id.
            deleteButton.setEnabled(this.entry != null && this.entry.getId() != 0);
            deleteButton.setVisibility(this.entry != null ? View.VISIBLE : View.GONE);

            final ColorButton saveButton = new ColorButton(WordSearchDialog.this.context);
            saveButton.setSymbol(Icon.Check);
            saveButton.setSize(Dimens.dp(WordSearchDialog.this.context, 49));
            saveButton.setLayoutParams(buttonParams);
            saveButton.setBackColor(AppSettings.getThemeColor());
            saveButton.setFontColor(Color.WHITE);
            saveButton.setVisibility(this.entry != null ? View.GONE : View.VISIBLE);

            final ColorButton cancelButton = new ColorButton(WordSearchDialog.this.context);
            cancelButton.setSymbol(Icon.Cancel);
            cancelButton.setSize(Dimens.dp(WordSearchDialog.this.context, 49));
            cancelButton.setLayoutParams(buttonParams);
            cancelButton.setBackColor(AppSettings.getThemeColor());
            cancelButton.setFontColor(Color.WHITE);
            cancelButton.setVisibility(this.entry != null ? View.GONE : View.VISIBLE);

            addView(editButton);
            addView(deleteButton);
            addView(saveButton);
            addView(cancelButton);

            // Enters rename mode: the field becomes editable and save is tagged "edit".
            editButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameInput.setEnabled(true);
                    nameInput.setAlpha(1);
                    editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setTag("edit");
                    cancelButton.setVisibility(View.VISIBLE);
                }
            });

            // Marks the row for deletion at 0.3 opacity; nothing is removed until save is pressed
            // with the "delete" tag.
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ListNameRow.this.entry != null) {
                        nameInput.setEnabled(false);
                        nameInput.setAlpha(0.3f);
                        editButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                        saveButton.setTag("delete");
                        cancelButton.setVisibility(View.VISIBLE);
                    } else
                        cancelButton.setEnabled(false);
                }
            });

            saveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New rows and rename mode both require a non-empty name; on success the row
                    // returns to the viewing state.
                    if (ListNameRow.this.entry == null || "edit".equals(saveButton.getTag().toString())) {
                        if (nameInput.getText() == null || nameInput.getText().length() == 0) {
                            MessageUtils.show(getAnchorView(), "Please enter a list name.");
                            return;
                        }

                        nameInput.setEnabled(false);
                        nameInput.setAlpha(0.7f);
                        editButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);

                        if (ListNameRow.this.entry != null) {
                            WordLists.getInstance().rename(ListNameRow.this.entry, nameInput.getText().toString());
                            // The field is refilled from the entry after rename so it shows the
                            // name as stored.
                            nameInput.setText(ListNameRow.this.entry.getName());
                        } else {
                            ListNameRow.this.entry = WordLists.getInstance().add(nameInput.getText().toString());
                            // Deleting the new list is allowed only if add returned an entry with
                            // a non-zero id.
                            deleteButton.setEnabled(ListNameRow.this.entry != null && ListNameRow.this.entry.getId() != 0);
                        }

                        MessageUtils.show(getAnchorView(), "The list is saved.");
                    } else if (ListNameRow.this.entry != null && "delete".equals(saveButton.getTag().toString())) {
                        // The list's words are deleted from the store before the list itself is
                        // removed, then the row is hidden.
                        wordDb.deleteByList(ListNameRow.this.entry.getId());
                        WordLists.getInstance().remove(ListNameRow.this.entry);

                        ListNameRow.this.setVisibility(View.GONE);
                        MessageUtils.show(getAnchorView(), "The list is deleted.");
                    }
                }
            });

            // Returns to the viewing state; an existing list gets its stored name back, while an
            // unsaved row is removed from its parent.
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameInput.setEnabled(false);
                    nameInput.setAlpha(0.7f);
                    editButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);

                    if (ListNameRow.this.entry != null)
                        nameInput.setText(ListNameRow.this.entry.getName());
                    else if (ListNameRow.this.getParent() != null)
                        ((ViewGroup)ListNameRow.this.getParent()).removeView(ListNameRow.this);
                }
            });
        }
    }

    /**
     * Builds a theme-colored rounded box holding a scrolling column with one row per list whose id
     * is not 0, followed by an add button, and puts it in the dialog's content layout.
     */
    private class ListManagerDialog extends BaseDialog {
        private ListManagerDialog(Context context) {
            super(context);
            super.setupLayout();

            int margin = Dimens.dp(context, 5);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(AppSettings.getThemeColor());
            bg.setCornerRadius(margin * 2);

            RelativeLayout.LayoutParams listBoxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listBoxParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 20);
            listBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);

            RelativeLayout listBox = new RelativeLayout(context);
            listBox.setLayoutParams(listBoxParams);
            listBox.setBackground(bg);

            // Elevation is set only on API 21 and later, where View.setElevation exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                listBox.setElevation(margin * 1);

            RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ScrollView scroll = new ScrollView(context);
            scroll.setLayoutParams(scrollParams);
            listBox.addView(scroll);

            FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(margin, margin, margin, margin);

            final LinearLayout rowList = new LinearLayout(context);
            rowList.setOrientation(LinearLayout.VERTICAL);
            rowList.setLayoutParams(rowParams);
            scroll.addView(rowList);

            // The list with id 0 gets no row here, so it can be neither renamed nor deleted from
            // this dialog.
            for (final WordLists.WordList entry : WordLists.getInstance().getLists()) {
                if (entry.getId() != 0) {
                    rowList.addView(new ListNameRow(context, entry));
                }
            }

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(0, margin * 2, 0, margin * 3);
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

            final ColorButton addButton = new ColorButton(WordSearchDialog.this.context);
            addButton.setSymbol(Icon.Plus);
            addButton.setSize(Dimens.dp(WordSearchDialog.this.context, 63));
            addButton.setLayoutParams(buttonParams);
            addButton.setBackColor(AppSettings.getThemeColor());
            addButton.setFontColor(Color.WHITE);

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New rows are inserted just above the add button. The child count includes
                    // the button, so at most nine rows are shown; the button's enabled state
                    // instead follows the number of saved lists, including the one with id 0.
                    if (rowList.getChildCount() < 10)
                        rowList.addView(new ListNameRow(context, null), rowList.indexOfChild(addButton));

                    addButton.setEnabled(WordLists.getInstance().getLists().size() < 10);
                }
            });

            rowList.addView(addButton);
            addButton.setEnabled(WordLists.getInstance().getLists().size() < 10);
            getContentLayout().addView(listBox);
        }
    }

    /**
     * Shows translation alternatives as "(part of speech) word" rows, tinting every second one.
     * Its filter returns the whole list for any constraint.
     */
    private class ResultAdapter extends ArrayAdapter<ResultItem> {
        private final ArrayList<ResultItem> items;
        private final ResultFilter filter = new ResultFilter();

        public ResultAdapter(Context context, int resource, ArrayList<ResultItem> items) {
            super(context, resource, items);
            this.items = items;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row and convertView is not reused.
            TextView textView = new TextView(context);
            textView.setTextSize(AppSettings.getFontSize() + 1);
            textView.setTextColor(AppSettings.getFontColor());
            ResultItem item = items.get(position);

            textView.setText("(" + item.partOfSpeech + ") " + item.text);

            // Odd positions get a faint tint of the font color at alpha 15 so rows alternate.
            if (position % 2 == 1)
                textView.setBackgroundColor(ColorUtils.withAlpha(15, AppSettings.getFontColor()));

            return textView;
        }

        private class ResultFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null list from toResultItems gives a null filter result.
                if (items == null)
                    return null;

                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Not implemented
            }
        }
    }

    /**
     * One translation alternative with its part of speech; toString returns only the word, so
     * choosing a row from the drop-down puts just the word in the box.
     */
    private class ResultItem {
        final String partOfSpeech;
        final String text;

        ResultItem(String partOfSpeech, String text) {
            this.partOfSpeech = partOfSpeech;
            this.text = text;
        }

        @Override
        public String toString(){
            return text;
        }
    }
}
