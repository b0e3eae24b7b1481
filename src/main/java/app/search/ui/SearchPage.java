/*
 * Builds a dictionary search page: a single-line autocomplete field with a clear button and an
 * optional language-flag button in the top bar, a ResultView in the content area, a menu button in
 * the header, and a toolbar of actions. Typed, pasted, spoken or clipboard text reaches
 * performSearch through a TextWatcher, while suggestion taps and other-language taps go straight
 * to showResult. Both paths query Translator in the LanguageBar's current direction and hand the
 * outcome to ResultView. showResult is the common sink: it updates toolbar enablement, the
 * direction usage counters, the verb panels and the stored entry. Two one-shot flags are shared
 * between the listeners and the watcher, and two static fields keep their values across page
 * instances.
 */
package app.search.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.card.LanguageBar;
import app.card.ResultButtonAction;
import app.card.ResultButtonListener;
import app.card.OtherLanguageListener;
import app.card.ResultView;
import app.card.SpeechInput;
import app.card.SuggestionClickListener;
import app.card.TranslationTextView;
import app.favorites.EntryMapper;
import app.favorites.FavoritesStore;
import app.favorites.FavoritesUtils;
import app.irregular.IrregularVerb;
import app.irregular.IrregularVerbView;
import app.language.Language;
import app.language.LanguageUtils;
import app.rewards.AdUnitHolder;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.settings2.TextHelper;
import app.ui.dialog.Dialog;
import app.ui.dialog.Expandable;
import app.ui.dialog.MessageUtils;
import app.ui.dialog.StateListener;
import app.toolbar.ToolbarItem;
import app.toolbar.ToolbarListener;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The context, activity, layout getters, toolbar and keyboard helpers used throughout come from
 * the AdUnitHolder superclass.
 */
public class SearchPage extends AdUnitHolder{

    /**
     * Holds the constructor's toLang; results whose source language matches it count toward the
     * second-language counter, and all other results count toward the first.
     */
    private final Language targetLanguage;
    private final AutoCompleteTextView searchInput;
    private final ResultView resultView;
    private final IconFont clearButton;
    private final LanguageBar languageSwitcher;

    /**
     * Decides whether the current input warrants new suggestions and loads them;
     * refreshSuggestions consults it on every text change and every direction change.
     */
    private final SuggestionCache suggestionCache;

    private final String searchLabel;
    private final String deleteLabel;

    /**
     * Recomputed on each text change in onTextChanged. It is true when a change inserts more than
     * one character at position 0 over nothing, which is what a paste or a setText into an empty
     * field produces. afterTextChanged then trims leading spaces and runs a search.
     */
    private boolean trimPending = false;
    /**
     * Cleared by the next onTextChanged call, so callers must raise it after their clearing
     * setText("") call; otherwise that clearing call would consume it.
     */
    private boolean forceSearchOnNextChange = false;

    /**
     * Per-instance guards that make each verb listener register only once; nothing resets them.
     */
    private boolean irregularVerbShown = false;
    private boolean germanVerbShown = false;

    /**
     * Created on the first speech tap that has microphone permission, then reused.
     */
    private SpeechInput speechInput;

    /**
     * Static, so the last auto-searched intent or clipboard word survives page recreation and is
     * not searched again on each focus.
     */
    private static String lastWord = "";
    private ImageView languageIcon;
    /**
     * Static record of the last entry passed to FavoritesStore.save, shared by all pages and used
     * to skip saving an immediate repeat.
     */
    private static Entry lastEntry;

    public SearchPage(Activity activity, Language fromLang, Language toLang){
        super(activity, false, false);

        // Runs before any view or listener is set up, so it comes before any lookup the listeners
        // can trigger.
        DictionaryLoader.load(context);

        suggestionCache = new SuggestionCache();
        targetLanguage = toLang;

        RelativeLayout.LayoutParams llSearch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llSearch.addRule(RelativeLayout.CENTER_VERTICAL);
        languageSwitcher = new LanguageBar(context);
        languageSwitcher.setLayoutParams(llSearch);
        // languageChangeListener is a field initializer, so it already exists when the constructor
        // body runs, even though it is declared further down.
        languageSwitcher.setDirectionChangedListener(languageChangeListener);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        clearButton = new IconFont(context);
        clearButton.setSymbol(Icon.Cancel1);
        clearButton.setLayoutParams(layoutParams);
        clearButton.setSize(Dimens.dp(context,36));
        clearButton.setForeground(Color.argb(255,10,10,10));
        clearButton.setPressedBackground(Color.TRANSPARENT);
        clearButton.setPressedForeground(Color.argb(180,10,10,10));

        // Stays hidden until the field has text; afterTextChanged switches it on every edit.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, which hides this button again and refreshes
                // suggestions.
                searchInput.setText("");
                showKeyboard(searchInput);
            }
        });

        // The start margin leaves 38dp for the 36dp flag icon when that button exists. The end
        // margin is widened to 36dp only when the target language code is "ar".
        int startMargin = AppSettings.hasLangButton() ? Dimens.dp(context,38) : Dimens.dp(context,4);
        int endMargin = "ar".equals(targetLanguage.getLanguageCode()) ? Dimens.dp(context,36) : Dimens.dp(context,4);

        RelativeLayout.LayoutParams llParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParam.setMargins(startMargin, 0, endMargin, 0);

        searchInput = new AutoCompleteTextView(context);
        searchInput.setLayoutParams(llParam);
        searchInput.setBackgroundColor(Color.TRANSPARENT);
        searchInput.setTextColor(Color.argb(255,10,10,10));
        searchInput.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setTextSize(AppSettings.getFontSize());
        searchInput.setHint(Strings.get(context,"searchHint"));
        searchInput.setHintTextColor(Color.argb(120,10,10,10));
        searchInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.shade(AppSettings.getBackColor(), -.05f)));
        // Starts with an empty adapter; refreshSuggestions installs a populated one as the user
        // types.
        searchInput.setAdapter(new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<Entry>()));
        // Writes 0 into TextView's private mCursorDrawableRes by reflection. Any exception, for
        // example when the field is absent on a platform version, is swallowed and the default
        // cursor remains.
        try {
            Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursor.setAccessible(true);
            cursor.set(searchInput, 0);
        } catch (Exception ex) {

        }

        RelativeLayout.LayoutParams llParamsInput = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A rounded light-grey box that holds the input, the clear button and, when enabled, the
        // flag icon.
        RelativeLayout borderLayout = new RelativeLayout(context);
        borderLayout.setLayoutParams(llParamsInput);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.argb(255,245,245,245));
        gd.setCornerRadius(Dimens.dp(context,5));
        borderLayout.setBackground(gd);
        borderLayout.addView(searchInput);
        borderLayout.addView(clearButton);

        RelativeLayout.LayoutParams resultViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        resultView = new ResultView(activity);
        resultView.setLayoutParams(resultViewParams);

        if (AppSettings.hasLangButton()){

            int leftWidth = Dimens.dp(context,36);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imgParams.width = leftWidth;
            imgParams.height = leftWidth;

            languageIcon = new ImageView(context);
            languageIcon.setLayoutParams(imgParams);
            languageIcon.setClickable(true);
            languageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Swaps the direction in place; the DirectionListener call that follows sets
                    // this icon's flag image.
                    languageSwitcher.swapDirection();
                }
            });

            borderLayout.addView(languageIcon);
        }

        getTopLayout().addView(borderLayout);

        getContentLayout().addView(resultView);

        RelativeLayout.LayoutParams menuButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        IconFont menuButton = new IconFont(context);
        menuButton.setSymbol(Icon.ThreePointsVert);
        menuButton.setLayoutParams(menuButtonLayoutParams);
        menuButton.setSize(Dimens.dp(context,45));
        menuButton.setForeground(Color.WHITE);
        menuButton.setBackground(Color.TRANSPARENT);
        menuButton.setPressedForeground(Color.WHITE);
        menuButton.setPressedBackground(Color.argb(51,251,251,251));

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultView.showMenu();
            }
        });

        getHeaderLayout().addView(menuButton);

        searchLabel = Strings.get(context, "search");
        deleteLabel = Strings.get(context, "delete");

        // The "search" tag is what the state listener and the text watcher look up to switch this
        // item between Search and Cancel.
        getToolbar().addItem(Icon.Search, searchLabel, "search");
        getToolbar().addItem(Icon.Sound, Strings.get(context,"listen"), "listen");
        getToolbar().addItem(Icon.Microphone, Strings.get(context,"speech"), "speech");
        getToolbar().addItem(Icon.Star, Strings.get(context,"addFav"), "addFav");

        if (AppSettings.hasLangButton()){
            getToolbar().addItem(Icon.Switch, Strings.get(context,"changeDirection"), "changeDirection");
            getToolbar().addSpace(5);
        }
        getToolbar().addItemRight(Icon.Star, Strings.get(context,"favorites"), "favorites");
        getToolbar().addItemRight(Icon.History, Strings.get(context,"history"), "history");
        // toolbarListener is also a field initializer and is already non-null at this point.
        getToolbar().setListener(toolbarListener);

        // Listen and favorite stay disabled until showResult has a result to act on.
        getToolbar().findItem("listen").setEnabled(false);
        getToolbar().findItem("addFav").setEnabled(false);

        resultView.setOnSuggestionClickedListener(suggestionClickListener);
        resultView.setOnButtonClickListener(resultButtonListener);
        resultView.setOnOtherLangBtnClickListener(otherLanguageListener);
        resultView.setOnLayoutTouchedListener(new ResultView.LayoutTouchedListener() {
            @Override
            public void onLayoutTouched() {
                if (isKeyboardVisible())
                    hideKeyboard();
            }
        });


        // Every edit refreshes suggestions and the clear button; only pastes and forced
        // programmatic inserts also trigger a search, so ordinary typing never searches by itself.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: pasting "hello" into an empty field gives start 0, before 0 and count
                // 5, so the flag is true; typing one letter gives count 1, so it is false.
                trimPending = start == 0 && before == 0 && count > 1;
                // A caller sets forceSearchOnNextChange just before a programmatic setText, so
                // that text is searched even when it is a single character. The flag is consumed
                // by the first change that follows.
                if(forceSearchOnNextChange) {
                    forceSearchOnNextChange = false;
                    trimPending = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // This is the field's live Editable, the same text as s.
                Editable currentText = searchInput.getText();
                if (currentText == null)
                    return;

                // Clearing and re-setting the text re-enters this watcher. In the clearing pass
                // before > 0, so trimPending becomes false. The second pass inserts the trimmed
                // text fresh, so it is searched there if it is longer than one character. Example:
                // pasting "  cat" ends in a single search for "cat".
                if(trimPending && currentText.toString().startsWith(" ")) {
                    searchInput.setText("");
                    searchInput.setText(TextHelper.trimLeading(currentText.toString()));
                    // Returning here leaves all remaining work to the nested passes triggered
                    // above.
                    return;
                }

                // Also runs for the clearing passes, where the text is empty.
                refreshSuggestions();

                clearButton.setVisibility(currentText.length() == 0 ? View.INVISIBLE : View.VISIBLE);

                // While this item shows Cancel it deletes text, so it is usable only when there is
                // text.
                ToolbarItem item = getToolbar().findItem("search");
                if (item != null){
                    if (item.getSymbol() == Icon.Cancel){
                        item.setEnabled(currentText.length() != 0);
                    }
                }

                // After the search, the cursor is moved to the end so that further typing appends.
                if(trimPending) {
                    performSearch();
                    searchInput.setSelection(currentText.length());
                }
            }
        });

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

                // The clicked row's own entry is preferred. The adapter position is the fallback,
                // guarded so that an index past the item count is never read.
                Entry entry = null;
                if (view instanceof SuggestionAdapter.ItemView) {
                    SuggestionAdapter.ItemView itemView = (SuggestionAdapter.ItemView) view;
                    if (itemView.getEntry() != null) {
                        entry = itemView.getEntry();
                    }
                }

                if (entry == null && parent != null && index < parent.getCount()) {
                    entry = (Entry) parent.getItemAtPosition(index);
                }

                if (entry != null) {
                    // Builds the result directly from the chosen entry instead of translating the
                    // typed text.
                    Result result = Translator.fromEntry(context, entry);
                    showResult(result);
                }
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search and is consumed. Its key-down and all
                // other keys return false, so the field handles them normally.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // The bar opens in whichever direction has been searched more often; showResult increments
        // these counters. Example: a second count of 5 and a first count of 3 put targetLanguage
        // first.
        if(AppSettings.getSecondLangCount() > AppSettings.getFirstLangCount())
            languageSwitcher.setLanguages(targetLanguage, fromLang);
        else
            languageSwitcher.setLanguages(fromLang, targetLanguage);

        // When the expandable state turns on, the search item becomes a delete action enabled only
        // when there is text. When it turns off, the item reverts to Search and is always enabled.
        setStateListener(new StateListener() {
            @Override
            public void onStateChanged(Expandable source, boolean newState) {

                ToolbarItem item = getToolbar().findItem("search");
                if (item != null){
                    item.setSymbol(newState ? Icon.Cancel : Icon.Search);
                    item.setText(newState ? deleteLabel : searchLabel);
                    item.setEnabled(newState ? searchInput.getText().length() != 0 : true);
                }
            }
        });

    }

    /**
     * Runs whenever LanguageBar reports a direction change, for example after the flag button or
     * the toolbar switch calls swapDirection.
     */
    private final LanguageBar.DirectionListener languageChangeListener = new LanguageBar.DirectionListener() {

        @Override
        public void onDirectionChanged(Language from, Language to) {

            // Suggestions depend on the from-language, so they are rebuilt for the new direction.
            refreshSuggestions();

            // Listen needs both a result on screen and text-to-speech support for the new
            // from-language.
            getToolbar().findItem("listen").setEnabled(LanguageUtils.isTtsSupported(from.getLanguageCode()) && resultView.getResult() != null);

            // languageIcon exists only when the language button setting is on.
            if (languageIcon != null){
                languageIcon.setImageResource(from.getFlagResId());
            }
        }
    };

    /**
     * Handles the per-translation buttons inside ResultView; the caller is cast to the
     * TranslationTextView whose text each action uses.
     */
    private final ResultButtonListener resultButtonListener = new ResultButtonListener() {

        @Override
        public void onButtonClick(View caller, ResultButtonAction action) {
            TranslationTextView textView = (TranslationTextView)caller;
            // A null caller casts to null and is ignored.
            if (textView == null)
                return;

            if (action == ResultButtonAction.Copy){
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the word of the shown result, or empty when none is shown; the
                // clip text is the translation itself.
                ClipData clip = ClipData.newPlainText(resultView.getResult() != null ?resultView.getResult().getEntry().getWord() : "", textView.getText());

                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    MessageUtils.show(getAnchorView(), Strings.get(context,"copiedTo") + " : " + textView.getText(), Icon.Copy);
                }
            }
            else if (action == ResultButtonAction.Spech){
                LanguageUtils.speak(getContentLayout(),textView.getText(), textView.getSourceLanguage().getLocale());
            }
            else if (action == ResultButtonAction.Share){

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, textView.getText());
                sendIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
            }
            else if (action == ResultButtonAction.Translate){
                // Switches the direction to the translation's language and then searches it.
                // Clearing first makes the next setText a fresh insert. The flag is raised after
                // the clear so the clear does not consume it, which lets even a one-character
                // translation be searched.
                languageSwitcher.selectLanguage(textView.getSourceLanguage().getLanguageCode());
                searchInput.setText("");
                forceSearchOnNextChange = true;
                searchInput.setText(textView.getText());
                searchInput.setSelection(textView.getText().length());
            }
            else if(action == ResultButtonAction.Detail){

                // Text whose source code is "tr" opens one dictionary scheme host and any other
                // language opens the other; the word is URI-encoded into the query.
                String search = textView.getSourceLanguage().getLanguageCode().equals("tr") ? "turdictionary" : "engdictionary";

                Uri uri = Uri.parse("exampledev://"  + search + "?word=" + Uri.encode(textView.getText().toString()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // An ActivityNotFoundException falls through to the store dialog below; any other
                // launch failure is swallowed without feedback.
                try {
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException anf){
                    // Offers the store page for the same target; if no store app handles that link
                    // either, a message is shown instead.
                    Dialog dialog = new Dialog(context);
                    dialog.setTitle("The app is not installed!");
                    dialog.setMessage("Do you want to download the app from Google Play?");
                    dialog.setListener(new Dialog.DialogListener() {

                        @Override
                        public void onButtonClick(final Dialog dialog, Dialog.DialogButton button) {
                            if (button == Dialog.DialogButton.OK){
                                try{
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.exampledev."+ (textView.getSourceLanguage().getLanguageCode().equals("tr") ? "turdictionary" : "engdictionary"))));
                                }
                                catch (android.content.ActivityNotFoundException anfe) {
                                    MessageUtils.show(getAnchorView(), "No Play Store installed on device", Icon.Exclamation);
                                }
                            }
                        }
                    });
                    dialog.show(getAnchorView());
                }
                catch (Exception ex) {

                }
            }
        }
    };

    private final SuggestionClickListener suggestionClickListener = new SuggestionClickListener() {

        @Override
        public void onSuggestionClick(View caller, Entry suggestionEntry) {
            // Clearing the input fires the watcher, which hides the clear button. The suggestion
            // is then translated in its own stored direction, not the bar's direction.
            searchInput.setText("");
            Result suggestionResult = Translator.translate(context, suggestionEntry.getWord(), suggestionEntry.getSourceLanguage(), suggestionEntry.getTargetLanguage());
            showResult(suggestionResult);
        }
    };

    private final OtherLanguageListener otherLanguageListener = new OtherLanguageListener() {

        @Override
        public void onOtherLanguageClick(Entry entry) {
            // Moves the bar to the entry's source language so later searches follow it, then shows
            // the entry without a new translation.
            if (entry != null){
                languageSwitcher.selectLanguage(entry.getSourceLanguage().getLanguageCode());
                showResult(Translator.fromEntry(context, entry));
            }
        }
    };

    private final ToolbarListener toolbarListener = new ToolbarListener() {

        @Override
        public void onToolbarItemClick(ToolbarItem caller, String actionTag) {

            // While this item shows Cancel it doubles as a delete button; in either case the
            // keyboard is opened on the field.
            if(actionTag.equals("search")){

                if (caller.getSymbol() == Icon.Cancel){
                    searchInput.setText("");
                }

                showKeyboard(searchInput);
            }
            else if(actionTag.equals("listen")){

                if (resultView.getResult() != null)
                    LanguageUtils.speak(getContentLayout(), resultView.getResult().getEntry().getWord(), resultView.getResult().getEntry().getSourceLanguage().getLocale());
            }
            else if(actionTag.equals("addFav")){

                // Disabled at once, even when there is no result. showResult enables it again only
                // for a result that is not yet a favorite.
                caller.setEnabled(false);
                if (resultView.getResult() != null){
                    FavoritesUtils.addFavorite(context, EntryMapper.fromResult(resultView.getResult()));
                    MessageUtils.show(getAnchorView(), Strings.get(context,"addedFavs") + " : " + resultView.getResult().getEntry().getWord(), Icon.Star);
                }

            }
            else if (actionTag.equals("changeDirection")){
                languageSwitcher.swapDirection();
            }
            else if (actionTag.equals("speech")){

                // On Android 6.0 and later without microphone permission, either an explanation is
                // shown or the permission is requested with request code 1. Both branches return,
                // so recognition starts only on a later tap after permission is granted.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                    if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                        Dialog.showMessage(getAnchorView(), Strings.get(context, "micPermTitle"), Strings.get(context, "micPermMessage"));
                    }
                    else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }
                    return;
                }

                // Built once with the languages selected at that moment and reused afterwards,
                // including after the direction changes.
                if(speechInput == null) {
                    speechInput = new SpeechInput(activity, languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage());
                    speechInput.setOnResultListener(new SpeechInput.SpeechResultListener() {
                        @Override
                        public void onSpeechResult(String text, String lang) {
                            // The bar follows the language the recognizer reports before the text
                            // is inserted. Because the field is cleared before start, text longer
                            // than one character normally arrives as a fresh insert, and the
                            // watcher searches it.
                            languageSwitcher.selectLanguage(lang);
                            searchInput.setText(text);
                            searchInput.setSelection(text.length());
                        }
                    });
                }

                // The field is emptied and the keyboard hidden before listening begins.
                searchInput.setText("");
                hideKeyboard();
                speechInput.start(getContentLayout());
            }
            else if(actionTag.equals("favorites")){
                // Favorites and history both reopen the hosting activity class, with pageId 3 for
                // favorites and 26 for history.
                Intent intent = new Intent(context, activity.getClass());
                intent.putExtra("pageId", 3);
                activity.startActivity(intent);
            }
            else if(actionTag.equals("history")){
                Intent intent = new Intent(context, activity.getClass());
                intent.putExtra("pageId", 26);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Bidirectional lookup used when there is no language button. It tries from-to first, and on a
     * hit also lists reverse matches as other languages; on a miss it tries to-from. Only when
     * both directions miss does it show not-found and, for terms longer than two characters,
     * suggestions from both directions.
     */
    private void lookupWord(String term) {
        Result result = Translator.translate(context, term, languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage());
        if (result != null) {
            showResult(result);
            resultView.showOtherLanguages(Translator.findReverse(context, term, languageSwitcher.getToLanguage(), languageSwitcher.getFromLanguage()));
            return;
        }

        Result reverse = Translator.translate(context, term, languageSwitcher.getToLanguage(), languageSwitcher.getFromLanguage());
        // Called even with null, so that the view and the toolbar reset for a miss.
        showResult(reverse);
        if (reverse == null) {
            resultView.showNotFound(term);
            if (term.length() > 2) {
                ArrayList<Entry> suggestions = Translator.findSuggestions(context, term, languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage());
                ArrayList<Entry> reverseSuggestions = Translator.findSuggestions(context, term, languageSwitcher.getToLanguage(), languageSwitcher.getFromLanguage());
                // Forward suggestions come first. A null forward list is replaced by the reverse
                // list, which may itself be null, and a null reverse list leaves the forward list
                // unchanged. Example: two forward and three reverse entries give five entries,
                // forward ones first.
                if (suggestions == null) {
                    suggestions = reverseSuggestions;
                } else if (reverseSuggestions != null) {
                    suggestions.addAll(reverseSuggestions);
                }
                resultView.showSuggestions(suggestions);
            }
        }
    }

    /**
     * Rebuilds the autocomplete adapter for the current text and from-language. With the language
     * button it uses the cache's hasSuggestions gate and bilingual loader; otherwise it uses
     * isEligible and loadSuggestions. Any early return keeps the previous adapter in place.
     */
    private void refreshSuggestions() {

        SuggestionAdapter adapter;

        if (AppSettings.hasLangButton()){

            if (!suggestionCache.hasSuggestions(searchInput.getText().toString(), languageSwitcher.getFromLanguage())){
                return;
            }

            ArrayList<Entry> suggestions = suggestionCache.loadBilingual(context, searchInput.getText().toString(),languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage());
            if (suggestions == null)
                return;

            adapter = new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions);
        }
        else {

            if (!suggestionCache.isEligible(searchInput.getText().toString()))
                return;

            ArrayList<Entry> suggestions = suggestionCache.loadSuggestions(context, searchInput.getText().toString(), languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage());
            if (suggestions == null)
                return;

            adapter = new SuggestionAdapter(context, android.R.layout.simple_dropdown_item_1line, suggestions);
        }

        // A fresh adapter is installed each time and immediately filtered with the current text.
        searchInput.setAdapter(adapter);
        adapter.updateFilter(searchInput.getText());
    }

    /**
     * Common sink for every lookup path. A null result clears the view and disables listen and
     * favorite. A non-null result is recorded, counted for the direction choice, checked for verb
     * tables and stored.
     */
    private void showResult(Result result){

        if (result != null)
            result.recordView();

        resultView.setResult(result);

        // The keyboard and the dropdown are closed so the result is not covered.
        hideKeyboard();
        searchInput.dismissDropDown();

        getToolbar().findItem("listen").setEnabled(result != null && LanguageUtils.isTtsSupported(result.getEntry().getSourceLanguage().getLanguageCode()));
        // Favorite is offered only when the word is not already saved for its source language.
        getToolbar().findItem("addFav").setEnabled(result != null && !FavoritesUtils.isFavorite(context, result.getEntry().getSourceLanguage().getLanguageCode(), result.getEntry().getWord()));


        // Only real results update the counters, the verb panels and the stored entry.
        if (result != null){

            //update first or second lang count
            if (targetLanguage.getLanguageCode().equals(result.getEntry().getSourceLanguage().getLanguageCode())){
                // A result whose source is the target language counts as second-language use;
                // anything else counts as first. The constructor compares these counters to choose
                // the bar's starting order.
                AppSettings.incrementSecondLangCount();
            }
            else{
                AppSettings.incrementFirstLangCount();

            }

            // English words are checked against the irregular verb table and German words against
            // the German verb view; other languages get no verb panel.
            if(result.getEntry().getSourceLanguage().getLanguageCode().equals("en")) {
                    
                // Lowercases with an English locale so the lookup key does not depend on the
                // device locale; for example, a Turkish locale lowercases "I" differently.
                IrregularVerb verb = IrregularVerb.find(context, result.getEntry().getWord().toLowerCase(new Locale("en")));
                if (verb != null){
                    resultView.showIrregularVerb(verb, result.getEntry().getWord().toLowerCase(new Locale("en")));

                    if (!irregularVerbShown){
                        // The listener goes through a static setter on IrregularVerbView, and this
                        // flag makes the page register it only once.
                        irregularVerbShown = true;
                        // irregular verb text actions: 0 speaks the text, anything else copies it
                        IrregularVerbView.setOnIrregularVerbViewAction(new IrregularVerbView.VerbActionListener() {
                            @Override
                            public void onVerbAction(String text, int action) {
                                if (action == 0){
                                    LanguageUtils.speak(text, new Locale("en"));
                                }
                                else{
                                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("", text);
                                    if (clipboard != null) {
                                        clipboard.setPrimaryClip(clip);
                                        MessageUtils.show(getAnchorView(), Strings.get(context,"copiedTo") + " : " + text, Icon.Copy);
                                    }
                                }
                            }
                        });
                    }
                }
            }
            else if(result.getEntry().getSourceLanguage().getLanguageCode().equals("de")) {

                GermanVerbView view = GermanVerbView.find(context, result.getEntry().getWord());
                if (view != null){

                    resultView.showGermanVerb(view);
                    // Only the first German verb view this page shows gets the touch listener,
                    // because the flag stays set for all later results.
                    if (!germanVerbShown){
                        germanVerbShown = true;

                        view.setOnTouchAction(new GermanVerbView.GermanVerbListener() {
                            @Override
                            public void onVerbAction(String text, int action) {

                                // Null or empty text is ignored before speaking or copying.
                                if (text == null || text.isEmpty())
                                    return;

                                if (action == 0){
                                    LanguageUtils.speak(text, new Locale("de"));
                                }
                                else{
                                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("", text);
                                    if (clipboard != null) {
                                        clipboard.setPrimaryClip(clip);
                                        MessageUtils.show(getAnchorView(), Strings.get(context,"copiedTo") + " : " + text, Icon.Copy);
                                    }
                                }
                            }
                        });

                    }
                }
            }

            // store the entry unless it repeats the previously stored one
            if (lastEntry == null || !lastEntry.getWord().equals(result.getEntry().getWord()) || !lastEntry.getSourceLanguage().getLanguageCode().equals(result.getEntry().getSourceLanguage().getLanguageCode())){
                // Example: showing "go" (en) twice in a row saves it once; "go" then "gehen" saves
                // both, and "go" again after that saves again, because only the last stored entry
                // is compared.
                FavoritesStore.save(context, EntryMapper.fromResult(result));
                lastEntry = result.getEntry();
            }
        }
    }

    /**
     * Normalizes the typed text and dispatches a lookup. Empty input does nothing, surrounding
     * spaces are trimmed, and runs of spaces collapse to one.
     */
    private void performSearch(){

        String word = searchInput.getText().toString();
        if (word.isEmpty())
            return;

        if (word.startsWith(" ") || word.endsWith(" "))
            word = word.trim();

        // Repeats until no double space is left: "a    b" becomes "a  b" and then "a b".
        while (word.contains("  ")){
            word = word.replace("  ", " ");
        }

        // With the language button, only the selected direction is tried. On a miss the view shows
        // not-found, suggestions for words longer than two characters, and reverse-direction
        // matches as other languages.
        if (AppSettings.hasLangButton()){

            Result result = Translator.translate(context, word, languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage());
            showResult(result);

            if (result == null){
                resultView.showNotFound(word);
                if (word.length() > 2)
                    resultView.showSuggestions(Translator.findSuggestions(context, word, languageSwitcher.getFromLanguage(), languageSwitcher.getToLanguage()));
                resultView.showOtherLanguages(Translator.findReverse(context, word, languageSwitcher.getToLanguage(), languageSwitcher.getFromLanguage()));
            }
        }
        else{
            lookupWord(word);
        }
    }

    /**
     * When the page becomes visible, one of two words is searched automatically: a "word" intent
     * extra or, if pasting is enabled and there is no extra, short clipboard text. Otherwise the
     * keyboard is opened over the fully selected input.
     */
    @Override
    public void onFocusChanged(boolean visible){
        super.onFocusChanged(visible);

        if (visible){

            boolean openKeyboard = true;

            String searchWord = activity.getIntent().getStringExtra("word");

            if(AppSettings.canPasteClipboard() && searchWord == null){
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Clipboard text is taken only when the first clip item has text of at most 21
                // characters, and it is trimmed.
                if (clipboard != null && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0 && clipboard.getPrimaryClip().getItemAt(0) != null && clipboard.getPrimaryClip().getItemAt(0).getText() != null && clipboard.getPrimaryClip().getItemAt(0).getText().length() < 22)
                    searchWord = clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim();
            }

            // Skipped when the word is empty or equal to lastWord, so returning to the page with
            // the same clipboard or intent word does not search it again. lastWord keeps the word
            // as it was before the replacement below.
            if (searchWord != null && !searchWord.isEmpty() &&  !lastWord.equals(searchWord)){

                lastWord = searchWord;

                // A single replace pass: "a   b" becomes "a  b", and performSearch collapses the
                // rest.
                if(searchWord.contains("  ")){
                    searchWord = searchWord.replace("  ", " ");
                }

                // Uses the same clear-then-force sequence as the Translate button, so the word is
                // searched even at one character. That search hides the keyboard, which is why the
                // keyboard is not reopened.
                searchInput.setText("");
                forceSearchOnNextChange = true;
                searchInput.setText(searchWord);

                openKeyboard = false;
            }

            // Selects all of the text so that the next keystroke replaces it.
            searchInput.setSelection(0, searchInput.getText().length());

            if (openKeyboard){
                showKeyboard(searchInput);
                // Without a window the soft input mode cannot be set, so the method stops here.
                if(activity.getWindow() == null)
                    return;

                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            else{
                if(activity.getWindow() == null)
                    return;

                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
    }
}
