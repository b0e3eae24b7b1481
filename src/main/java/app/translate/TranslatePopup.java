/*
 * Builds a two-panel translation popup: an editable input panel above, a read-only output panel
 * below, a language bar on top and a history icon in the header. Every control button and the
 * history icon share one click listener that picks its action from the view's string tag, and the
 * copy button switches its tag between "copy" and "translateBack" so it can do two jobs. Input
 * goes through translateInput to TranslationService, whose callback passes the response to
 * showResult; showResult fills the output, stores the output language code in the output view's
 * tag, updates the language-order counters and saves to history. Text watchers on both fields keep
 * the buttons' enabled states in step with the text. On first show, onShown fills the input from
 * the launching intent or the clipboard.
 */
package app.translate;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.card.LanguageBar;
import app.card.SpeechInput;
import app.history.HistoryStore;
import app.language.Language;
import app.language.LanguageUtils;
import app.rewards.AdUnitHolder;
import app.search.ui.Translator;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.ui.dialog.Dialog;
import app.ui.dialog.Expandable;
import app.ui.dialog.MessageUtils;
import app.ui.dialog.StateListener;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Uses the inherited context and activity fields and the base class's top, content and header
 * layouts, toolbar, anchor view and keyboard helpers; the constructor builds all views and wires
 * every listener.
 */
public class TranslatePopup extends AdUnitHolder {

    private final TranslationService translationService;
    private final LanguageBar languageBar;
    private final ColorButton translateButton;
    private final ColorButton speechButton;
    private final ColorButton listenToButton;
    private final ColorButton copyButton;
    private final ColorButton shareButton;
    private final ColorButton listenFromButton;
    private final EditText inputField;
    private final IconFont cancelButton;
    private final TextView charCounter;
    private final TextView outputText;
    private final TextView transliterationText;
    private final IconFont stretchButton;
    /**
     * Static, so it outlives each popup: onShown ignores an intent or clipboard query equal to the
     * last one it translated automatically, even in a new popup instance.
     */
    private static String lastQuery = "";

    /**
     * Re-evaluates the translate and speak-input buttons because speech support depends on the new
     * source language; it does not start a new translation.
     */
    private final LanguageBar.DirectionListener directionListener = new LanguageBar.DirectionListener() {
        @Override
        public void onDirectionChanged(Language source, Language target) {
            translateButton.setEnabled(inputField.getText().length() != 0);
            listenFromButton.setEnabled(LanguageUtils.isTtsSupported(source.getLanguageCode()) && inputField.getText().length() > 0);
        }
    };



    /**
     * Registered with translationService in the constructor; every response, null included, goes
     * to showResult.
     */
    private final TranslationService.TranslationCallback translationCallback =
            new TranslationService.TranslationCallback() {
        @Override
        public void onTranslated(TranslateResponse response) {
            showResult(response);
        }
    };

    /**
     * Set once at construction and never changed, even when the bar was filled in swapped order or
     * the user swaps direction later.
     */
    private final Language targetLanguage;

    /**
     * Views without a tag are ignored; each tag string below matches one setTag call in the
     * constructor or the copy/translate-back toggle.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null)
                return;
            switch (v.getTag().toString()) {
                case "translate":
                    // Stays disabled until showResult re-enables it, so repeated taps cannot send
                    // duplicate requests while one is pending.
                    v.setEnabled(false);
                    hideKeyboard();
                    translateInput();
                    break;
                case "speech":
                    // Runtime permission checks apply only from API 23; on older versions the code
                    // goes straight to speech input.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                        // Without permission it either shows the explanation dialog or requests
                        // the permission, then breaks, so speech does not start on this tap.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                                Dialog.showMessage(getAnchorView(),
                                        Strings.get(context, "micPermTitle"),
                                        Strings.get(context, "micPermMessage"));
                            } else {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                            }
                            break;
                        }
                    }
                    // Created on the first tap with the bar's languages at that moment and reused
                    // afterwards; later direction changes are not passed to this instance.
                    if (voiceInput == null) {
                        voiceInput = new SpeechInput(activity,languageBar.getFromLanguage(), languageBar.getToLanguage());
                        voiceInput.setOnResultListener(new SpeechInput.SpeechResultListener() {
                            @Override
                            public void onSpeechResult(String result, String language) {
                                // The language code the recognizer returns goes to the bar before
                                // the text is set, so translateInput reads the bar with that
                                // source.
                                languageBar.selectLanguage(language);
                                inputField.setText(result);
                                translateInput();
                            }
                        });
                    }
                    hideKeyboard();
                    voiceInput.start(getContentLayout());
                    break;
                case "history":
                    // Relaunches the same activity class with a page id extra rather than naming a
                    // separate activity.
                    Intent historyIntent = new Intent(context, activity.getClass());
                    historyIntent.putExtra("pageId", 24);
                    activity.startActivity(historyIntent);
                    break;
                case "changeDirection":
                    languageBar.swapDirection();
                    break;
                case "toListen":
                    // The tag holds the output language code set by showResult; a null tag means
                    // no successful result, so nothing is spoken.
                    if (outputText.getText().length() > 0 && outputText.getTag() != null)
                        LanguageUtils.speak(getContentLayout(), outputText.getText().toString(), new Locale(outputText.getTag().toString()));
                    break;
                case "fromListen":
                    if (inputField.getText().length() > 0)
                        LanguageUtils.speak(getContentLayout(), inputField.getText().toString(), languageBar.getFromLanguage().getLocale());
                    break;
                case "copy":
                    // Copying turns the button into a translate-back action for 3.5 seconds; the
                    // output watcher also resets it to copy whenever the output text changes.
                    copyButton.setTag("translateBack");
                    copyButton.setSymbol(Icon.Translate);
                    // The handler is created lazily on the main looper and kept for later taps.
                    if(handler == null)
                        handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(copyButton != null){
                                copyButton.setTag("copy");
                                copyButton.setSymbol(Icon.Copy);
                            }
                        }
                    }, 3500);
                    // If the clipboard service is null, nothing is copied and no message is shown.
                    ClipboardManager clipboard = (ClipboardManager)
                            activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                    // Copies only the translation; the transliteration line is not included.
                    ClipData clip = ClipData.newPlainText("translation", outputText.getText());

                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        MessageUtils.show(getAnchorView(), Strings.get(context, "copiedTo")
                                + " : " + outputText.getText(), Icon.Copy);
                    }
                    break;
                // Translate-back makes the output language the source, moves the output text into
                // the input and translates it; the null-tag check skips this when no result is
                // shown.
                case "translateBack":
                    copyButton.setTag("copy");
                    copyButton.setSymbol(Icon.Copy);
                    if (outputText.getText() != null && outputText.getTag() != null){
                        languageBar.selectLanguage(outputText.getTag().toString());
                        inputField.setText(outputText.getText());
                        translateInput();
                    }
                    break;
                case "share":
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, outputText.getText().toString());
                    sendIntent.setType("text/plain");
                    // The chooser lists every app that accepts plain text sent with ACTION_SEND.
                    Intent shareIntent = Intent.createChooser(sendIntent, "Share to...");
                    activity.startActivity(shareIntent);
                    break;
            }
        }
    };

    private Handler handler;
    private SpeechInput voiceInput;

    /**
     * Builds the views, wires listeners and the service, then fills the language bar, whose
     * from/to order depends on stored usage counters.
     */
    public TranslatePopup(final Activity activity, Language from, Language to){
        super(activity, false, false);
        targetLanguage = to;

        // Padding is the base unit for margins, corner radius and elevation; buttonHeight sizes
        // every icon button and reserves room for them in the text margins.
        final int padding = Dimens.dp(context, 5F);
        final int buttonHeight = Dimens.dp(context, 42F);
        GradientDrawable panelBackground;
        RelativeLayout.LayoutParams rp;

        // A shade of -0.05 sets the popup background a little apart from the input panel, which
        // uses the plain back color.
        setBackgroundColor(ColorUtils.shade(AppSettings.getBackColor(), -0.05f));

        rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);

        languageBar = new LanguageBar(context);
        languageBar.setLayoutParams(rp);
        languageBar.setDirectionChangedListener(directionListener);
        getTopLayout().addView(languageBar);

        rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        final LinearLayout panelsLayout = new LinearLayout(context);
        panelsLayout.setLayoutParams(rp);
        panelsLayout.setOrientation(LinearLayout.VERTICAL);
        // A weight sum of 2 with each panel at weight 1 splits the height evenly; the stretch
        // button and the state listener change the weights later.
        panelsLayout.setWeightSum(2);
        getContentLayout().addView(panelsLayout);

        //// top panel;
        final LinearLayout.LayoutParams topPanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        topPanelParams.setMargins(padding * 2, padding * 2,
                padding * 2, padding * 2);
        topPanelParams.weight = 1F;
        // Height 0 lets weight alone set the panel height in the vertical layout.
        topPanelParams.height = 0;
        RelativeLayout outerInputPanel = new RelativeLayout(context);
        outerInputPanel.setLayoutParams(topPanelParams);
        panelBackground = new GradientDrawable();
        panelBackground.setCornerRadius(padding);
        panelBackground.setColor(AppSettings.getBackColor());
        outerInputPanel.setBackground(panelBackground);
        panelsLayout.addView(outerInputPanel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            outerInputPanel.setElevation(padding);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        final ScrollView inputScroll = new ScrollView(context);
        inputScroll.setLayoutParams(scrollParams);
        // fillViewport stretches the input container to the visible height even when the text is
        // short.
        inputScroll.setFillViewport(true);
        outerInputPanel.addView(inputScroll);

        //// bottom panel;
        final LinearLayout.LayoutParams bottomPanelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bottomPanelParams.setMargins(padding * 2, 0,
                padding * 2, padding * 2);
        bottomPanelParams.weight = 1F;
        bottomPanelParams.height = 0;
        RelativeLayout outerOutputPanel = new RelativeLayout(context);
        outerOutputPanel.setLayoutParams(bottomPanelParams);
        panelBackground = new GradientDrawable();
        panelBackground.setCornerRadius(padding);
        panelBackground.setColor(AppSettings.getThemeColor());
        outerOutputPanel.setBackground(panelBackground);
        panelsLayout.addView(outerOutputPanel);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            outerOutputPanel.setElevation(padding);

        final ScrollView outputScroll = new ScrollView(context);
        // Reuses scrollParams from the input scroll view; both are MATCH_PARENT.
        outputScroll.setLayoutParams(scrollParams);
        outerOutputPanel.addView(outputScroll);

        // cancel button;

        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Cancel and stretch both sit top-right, but in different panels: cancel in the input
        // panel, stretch in the output panel.
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        cancelButton = new IconFont(context);
        cancelButton.setSymbol(Icon.Cancel1);
        cancelButton.setLayoutParams(iconLayoutParams);
        cancelButton.setSize(buttonHeight);
        cancelButton.setPressedBackground(Color.TRANSPARENT);
        cancelButton.setPressedForeground( Color.argb(125, 30, 30, 30));
        cancelButton.setForeground(Color.argb(255, 30, 30, 30));
        // INVISIBLE keeps its layout slot; the input watcher shows it only while there is text.
        cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputField.setText("");
                // Clearing fires the input watcher, which disables translate and speak-input and
                // hides this button again.
                showKeyboard(inputField);
            }
        });
        outerInputPanel.addView(cancelButton);

        // stretch button;

        iconLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        stretchButton = new IconFont(context);
        stretchButton.setSymbol(Icon.StretchOut);
        stretchButton.setLayoutParams(iconLayoutParams);
        stretchButton.setSize(buttonHeight);
        stretchButton.setPressedBackground(Color.TRANSPARENT);
        stretchButton.setPressedForeground( Color.argb(125, 255, 255, 255));
        stretchButton.setForeground(Color.WHITE);
        stretchButton.setVisibility(View.GONE);
        // Tag "0" means an even split and "1" means the output is stretched; the state listener
        // resets it to "0" on collapse.
        stretchButton.setTag("0");
        stretchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(stretchButton.getTag().toString())){
                    // 0.4 plus 1.6 keeps the sum at 2, giving the output panel 80 percent of the
                    // height and the input 20 percent.
                    topPanelParams.weight = 0.4F;
                    bottomPanelParams.weight = 1.6F;
                    stretchButton.setTag("1");
                    stretchButton.setSymbol(Icon.StretchIn);
                }
                else{
                    topPanelParams.weight = 1F;
                    bottomPanelParams.weight = 1F;
                    stretchButton.setTag("0");
                    stretchButton.setSymbol(Icon.StretchOut);
                }
                // The weights were changed on LayoutParams objects already attached, so
                // requestLayout is needed for the new split to show.
                panelsLayout.requestLayout();
            }
        });

        outerOutputPanel.addView(stretchButton);

        // input field;
        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The right and bottom margins keep the text clear of the cancel icon and the button row,
        // both buttonHeight high.
        rp.setMargins(padding * 2, padding, buttonHeight - padding, buttonHeight);
        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        inputField = new EditText(context);
        inputField.setLayoutParams(rp);

        inputField.setTextColor(AppSettings.getFontColor());
        inputField.setTextSize(AppSettings.getFontSize());
        inputField.setBackgroundColor(Color.TRANSPARENT);
        inputField.setHighlightColor(ColorUtils.withAlpha(120, AppSettings.getThemeColor()));
        inputField.setHintTextColor(ColorUtils.withAlpha(120, AppSettings.getFontColor()));
        inputField.setHint("Text\u2026");
        // Top gravity starts the text at the top of the tall field instead of centering it
        // vertically.
        inputField.setGravity(Gravity.TOP);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // ScrollView holds a single child, so the field is wrapped in a container that carries its
        // margins.
        RelativeLayout inputContainer = new RelativeLayout(context);
        inputContainer.setLayoutParams(lp);
        inputContainer.addView(inputField);
        inputScroll.addView(inputContainer);

        // char counter;
        iconLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        charCounter = new TextView(context);
        charCounter.setLayoutParams(iconLayoutParams);
        charCounter.setTextColor(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
        charCounter.setTextSize(12F);
        charCounter.setVisibility(View.INVISIBLE);
        // The counter is added to the outer panel, not the scrolling container, so it stays at the
        // bottom-right while text scrolls.
        outerInputPanel.addView(charCounter);

        // hide the custom cursor drawable
        try{
            // Writes 0 into a private TextView field by reflection; if the field is absent or
            // access fails, the exception is swallowed and the default cursor stays.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(inputField, 0);
        }
        catch (Exception e){
        }

        // output text;
        final LinearLayout outputLayout = new LinearLayout(context);
        outputLayout.setOrientation(LinearLayout.VERTICAL);
        outputLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        outputScroll.addView(outputLayout);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin leaves room for the stretch icon at the output panel's top-right.
        textParams.setMargins(padding * 2, padding * 2, buttonHeight - padding, 0);
        outputText = new TextView(activity);
        outputText.setLayoutParams(textParams);

        outputText.setTextSize(AppSettings.getFontSize());
        outputText.setTextColor(AppSettings.getBackColor());
        outputText.setBackgroundColor(Color.TRANSPARENT);
        outputText.setHighlightColor(ColorUtils.withAlpha(120, AppSettings.getFontColor()));
        outputText.setTextIsSelectable(true);
        outputLayout.addView(outputText);

        textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A bottom margin of buttonHeight plus padding lets the last line scroll clear of the
        // output button row.
        textParams.setMargins(padding * 2, padding, buttonHeight - padding, buttonHeight + padding);
        transliterationText = new TextView(activity);
        transliterationText.setLayoutParams(textParams);

        // Two units smaller and partly transparent, so it reads as secondary to the translation.
        transliterationText.setTextSize(AppSettings.getFontSize() - 2F);
        transliterationText.setTextColor(ColorUtils.withAlpha(175, AppSettings.getBackColor()));
        transliterationText.setBackgroundColor(Color.TRANSPARENT);
        transliterationText.setTextIsSelectable(true);
        outputLayout.addView(transliterationText);

        getToolbar().setVisibility(View.GONE);

        //// control buttons;
        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by all seven buttons, so changing it changes every
        // button's margins.
        buttonsLayoutParams.setMargins(padding * 2, 0, padding * 2, padding);

        translateButton = new ColorButton(context);
        translateButton.setSymbol(Icon.Translate);
        translateButton.setSize(buttonHeight);
        translateButton.setLayoutParams(buttonsLayoutParams);
        translateButton.setBackColor(AppSettings.getThemeColor());
        translateButton.setFontColor(AppSettings.getBackColor());
        translateButton.setTag("translate");
        translateButton.setOnClickListener(buttonClickListener);

        listenFromButton = new ColorButton(context);
        listenFromButton.setSymbol(Icon.Sound);
        listenFromButton.setSize(buttonHeight);
        listenFromButton.setLayoutParams(buttonsLayoutParams);
        listenFromButton.setBackColor(AppSettings.getThemeColor());
        listenFromButton.setFontColor(AppSettings.getBackColor());
        listenFromButton.setTag("fromListen");
        listenFromButton.setOnClickListener(buttonClickListener);

        speechButton = new ColorButton(context);
        speechButton.setSymbol(Icon.Microphone);
        speechButton.setSize(buttonHeight);
        speechButton.setLayoutParams(buttonsLayoutParams);
        speechButton.setBackColor(AppSettings.getThemeColor());
        speechButton.setFontColor(AppSettings.getBackColor());
        speechButton.setTag("speech");
        speechButton.setOnClickListener(buttonClickListener);

        rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LinearLayout inputButtonsPanel = new LinearLayout(context);
        inputButtonsPanel.setLayoutParams(rp);
        inputButtonsPanel.addView(translateButton);
        inputButtonsPanel.addView(speechButton);
        inputButtonsPanel.addView(listenFromButton);
        outerInputPanel.addView(inputButtonsPanel);

        ColorButton switchButton = new ColorButton(context);
        switchButton.setSymbol(Icon.Switch);
        switchButton.setSize(buttonHeight);
        switchButton.setLayoutParams(buttonsLayoutParams);
        switchButton.setBackColor(AppSettings.getBackColor());
        switchButton.setFontColor(AppSettings.getThemeColor());
        switchButton.setTag("changeDirection");
        switchButton.setOnClickListener(buttonClickListener);

        listenToButton = new ColorButton(context);
        listenToButton.setSymbol(Icon.Sound);
        listenToButton.setSize(buttonHeight);
        listenToButton.setLayoutParams(buttonsLayoutParams);
        listenToButton.setBackColor(AppSettings.getBackColor());
        listenToButton.setFontColor(AppSettings.getThemeColor());
        listenToButton.setTag("toListen");
        listenToButton.setOnClickListener(buttonClickListener);

        copyButton = new ColorButton(context);
        copyButton.setSymbol(Icon.Copy);
        copyButton.setSize(buttonHeight);
        copyButton.setLayoutParams(buttonsLayoutParams);
        copyButton.setBackColor(AppSettings.getBackColor());
        copyButton.setFontColor(AppSettings.getThemeColor());
        copyButton.setTag("copy");
        copyButton.setOnClickListener(buttonClickListener);

        shareButton = new ColorButton(context);
        shareButton.setSymbol(Icon.Share);
        shareButton.setSize(buttonHeight);
        shareButton.setLayoutParams(buttonsLayoutParams);
        shareButton.setBackColor(AppSettings.getBackColor());
        shareButton.setFontColor(AppSettings.getThemeColor());
        shareButton.setTag("share");
        shareButton.setOnClickListener(buttonClickListener);

        rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LinearLayout outputButtonsPanel = new LinearLayout(context);
        outputButtonsPanel.setLayoutParams(rp);
        outputButtonsPanel.addView(switchButton);
        outputButtonsPanel.addView(listenToButton);
        outputButtonsPanel.addView(copyButton);
        outputButtonsPanel.addView(shareButton);

        outerOutputPanel.addView(outputButtonsPanel);

        // Buttons that need text start disabled; the two watchers and directionListener enable
        // them. Speech and switch stay enabled from the start.
        shareButton.setEnabled(false);
        copyButton.setEnabled(false);
        listenToButton.setEnabled(false);
        listenFromButton.setEnabled(false);
        translateButton.setEnabled(false);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            translateButton.setElevation(padding);
            copyButton.setElevation(padding);
            shareButton.setElevation(padding);
            speechButton.setElevation(padding);
            listenFromButton.setElevation(padding);
            listenToButton.setElevation(padding);
            switchButton.setElevation(padding);
        }

        // Placed in the header; its "history" tag routes clicks to the shared listener.
        IconFont history = new IconFont(context);
        history.setSymbol(Icon.History);
        history.setSize(Dimens.dp(context, 45));
        history.setForeground(Color.WHITE);
        history.setBackground(Color.TRANSPARENT);
        history.setPressedForeground(Color.WHITE);
        history.setPressedBackground(Color.argb(51, 251, 251, 251));
        history.setTag("history");
        history.setOnClickListener(buttonClickListener);

        getHeaderLayout().addView(history);

        //// success handler;
        translationService = new TranslationService(context);
        translationService.setListener(translationCallback);

        inputField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Above 370 characters a counter shows the count out of 400. Longer text is cut to
                // 400 and the cursor moved to the end; setText fires this watcher again with 400
                // characters, and that nested call updates the buttons, so the early return skips
                // nothing. Example: pasting 450 characters leaves 400 and shows 400/400.
                if (s.length() > 370) {
                    charCounter.setText(s.length() + "/400");
                    charCounter.setVisibility(View.VISIBLE);
                    if (s.length() > 400) {
                        inputField.setText(s.subSequence(0, 400));
                        inputField.setSelection(400);
                        return;
                    }
                } else {
                    charCounter.setVisibility(View.INVISIBLE);
                }
                // Recomputed on every edit; speak-input also needs TTS support for the current
                // source language.
                translateButton.setEnabled(inputField.getText().length() != 0);
                listenFromButton.setEnabled(LanguageUtils.isTtsSupported(languageBar.getFromLanguage().getLanguageCode()) && inputField.getText().length() > 0);
                cancelButton.setVisibility(inputField.getText().length() != 0 ? View.VISIBLE: View.INVISIBLE);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        outputText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Any output change, including the clear at the start of showResult, restores the
                // copy action and recomputes copy, share, speak-output and stretch visibility.
                copyButton.setTag("copy");
                copyButton.setSymbol(Icon.Copy);
                copyButton.setEnabled(outputText.getText().length() != 0);
                shareButton.setEnabled(outputText.getText().length() != 0);
                // Reads the tag that showResult sets before the text, so the output language is
                // known when this runs; after the clear the tag is null and speaking stays
                // disabled.
                listenToButton.setEnabled(outputText.getTag() != null && outputText.getText().length() > 0 &&
                        LanguageUtils.isTtsSupported(outputText.getTag().toString()));
                stretchButton.setVisibility(outputText.getText().length() == 0 ? View.GONE: View.VISIBLE);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // Puts first whichever language has more often been the detected input: when the second
        // count is higher the bar opens with to before from. Example: second 5 and first 3 gives
        // setLanguages(to, from).
        if (AppSettings.getSecondLangCount() > AppSettings.getFirstLangCount())
            languageBar.setLanguages(to, from);
        else
            languageBar.setLanguages(from, to);

        // Expanding gives the input panel the whole height and hides the output; collapsing
        // restores the even split and resets the stretch toggle, dropping any stretched state.
        setStateListener(new StateListener() {
            @Override
            public void onStateChanged(Expandable source, boolean isExpanded) {
                if (isExpanded) {
                    // bottomPanelParams is left unchanged because its panel is GONE and takes no
                    // space.
                    topPanelParams.weight = 2F;
                    outerOutputPanel.setVisibility(View.GONE);
                }
                else {
                    topPanelParams.weight = 1F;
                    bottomPanelParams.weight = 1F;
                    outerOutputPanel.setVisibility(View.VISIBLE);
                    stretchButton.setTag("0");
                    stretchButton.setSymbol(Icon.StretchOut);
                }
                panelsLayout.requestLayout();
            }
        });
    }

    /**
     * Clears the old output and re-enables translate before reading the response, so a null or
     * failed response leaves an empty output and a usable button. Response errors and parse
     * exceptions are shown in a dialog; a null parsed result returns without a message.
     */
    private void showResult(TranslateResponse response) {
        outputText.setTag(null);
        outputText.setText("");
        transliterationText.setText("");
        translateButton.setEnabled(true);
        if (response == null)
            return;
        if (response.getError() != null){
            Dialog.showMessage(getContentLayout(), "Error!", response.getError().getMessage());
            return;
        }
        try {
            TranslateResult result = TranslationParser.buildResult(response);
            if (result == null)
                return;
            outputText.setTag(result.getOutputLanguage().getLanguageCode());
            outputText.setText(result.getOutputText());
            
            // Transliteration is requested only for the output codes en and de; a null return
            // leaves the line empty.
            if ("en".equals(result.getOutputLanguage().getLanguageCode()) || "de".equals(result.getOutputLanguage().getLanguageCode())) {
                String transliteration = Translator.transliterate(context, result.getOutputText(), result.getOutputLanguage().getLanguageCode());
                if (transliteration != null)
                    transliterationText.setText(transliteration);
            }

            // targetLanguage holds the constructor's "to" argument. These counters decide which
            // order the constructor passes to the language bar the next time the popup opens.
            if (targetLanguage.getLanguageCode().equals(result.getInputLanguage().getLanguageCode()))
                AppSettings.incrementSecondLangCount();
            else
                AppSettings.incrementFirstLangCount();
            
            // Runs only after a successful parse and display; if saving throws, the error dialog
            // appears but the shown output stays.
            HistoryStore.save(context, result);
        } catch (Exception ex) {
            Dialog.showMessage(getContentLayout(), "Error!", ex.getMessage());
        }
    }

    /**
     * Empty input sends no request. The result arrives through translationCallback into showResult.
     */
    private void translateInput() {
        // Languages are read from the bar at call time, so callers that change the bar first, as
        // speech and translate-back do, translate with the new source.
        if (inputField.getText().length() > 0) {
            translationService.translate(inputField.getText().toString(),
                    languageBar.getFromLanguage(), languageBar.getToLanguage());
        }
    }

    /**
     * Only the first showing fills the input: the intent's word extra comes first, and clipboard
     * text is used only when that extra is absent and the setting allows it.
     */
    @Override
    public void onShown(boolean isFirstTime) {
        super.onShown(isFirstTime);
        if (isFirstTime){

            boolean openKeyboard = true;
            String query = activity.getIntent().getStringExtra("word");
            // Only clipboard text under 22 characters is taken, and it is trimmed after the length
            // check, so 25 characters padded with spaces are still rejected.
            if (AppSettings.canPasteClipboard() && query == null){
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData data = clipboard.getPrimaryClip();

                    if (data != null && data.getItemCount() > 0 && data.getItemAt(0) != null &&
                            data.getItemAt(0).getText() != null && data.getItemAt(0).getText().length() < 22) {
                        query = data.getItemAt(0).getText().toString().trim();
                    }
                }
            }
            // A query equal to lastQuery is skipped, so the same clipboard text is not translated
            // again and the keyboard opens instead; lastQuery keeps the query before spaces are
            // collapsed.
            if (query != null && !query.isEmpty() && !lastQuery.equals(query)) {
                lastQuery = query;
                // replace makes one pass over non-overlapping pairs: three spaces become two, four
                // become two.
                if (query.contains("  "))
                    query = query.replace("  ", " ");
                inputField.setText(query);
                translateInput();
                openKeyboard = false;
            }

            // Selecting the whole text lets typing replace a filled-in query; on empty input the
            // range is 0 to 0.
            inputField.setSelection(0, inputField.getText().length());
            // The keyboard opens only when nothing was filled in and translated; the soft-input
            // mode is set to match in both cases.
            if (openKeyboard) {
                showKeyboard(inputField);
                // A null window only skips setting the soft-input mode; the keyboard has already
                // been requested.
                if (activity.getWindow() == null)
                    return;
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            else {
                if (activity.getWindow() == null)
                    return;
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
    }
}
