/*
 * Builds a scrolling settings screen of stacked section cards for theme, language and quiz
 * functions, speech, the home-screen widget and an about section, with an optional remove-ads card
 * at the top. The constructor creates the scroll container first and then calls one builder method
 * per card. Each builder returns a vertical LinearLayout whose rows read their current value from
 * AppSettings and write changes straight back in their listeners, so nothing is saved in a
 * separate step. Several listeners also set the static themeChanged or overlayPermissionRequested
 * flag so other screens can react after this panel closes. The shared padding, itemParams and
 * contentLayout fields must be set before any builder runs, because createLabel and createDivider
 * read them.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.main.card.CardMode;
import app.dictionary.ui.Verb;
import app.dictionary.ui.WordLists;
import com.app.main.dictionary.WordUtils;
import app.language.Language;
import com.app.main.language.LanguagePair;
import app.language.LanguageUtils;
import app.quiz.QuestionView;
import app.rewards.AdUnitHolder;
import app.rewards.RewardAdLayout;
import com.app.common.view.SectionCard;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.ui.widget.CheckableRow;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;
import com.app.common.dialog.ColorPickerDialog;
import app.ui.dialog.Dialog;
import com.app.common.dialog.LanguageDialog;
import app.core.base.shapes.Coordinate;
import app.core.base.shapes.LineView;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Settings panel hosted in the AdUnitHolder layout: its ad view is hidden and all rows go into a
 * ScrollView placed in the holder's content layout.
 */
public class SettingsPanel extends AdUnitHolder {

    /**
     * Set to true by any change that other screens must redraw for (native language, theme, random
     * word or phrase display, theme colour, menu style); this class sets it but never clears it.
     */
    public static boolean themeChanged;
    /**
     * Set to true once the system overlay-permission screen has been opened from this panel; it is
     * never reset here.
     */
    public static boolean overlayPermissionRequested;
    /**
     * Base spacing of 10dp converted to pixels; the margins of the whole panel are multiples or
     * halves of it.
     */
    private final int padding;
    /**
     * One LayoutParams instance shared by every label from createLabel, so a change to it moves
     * all labels at once.
     */
    private final LinearLayout.LayoutParams itemParams;
    /**
     * Language pair whose native and target languages drive the language button, the listen button
     * and the two accent buttons.
     */
    private final LanguagePair languagePair;
    /**
     * Vertical column inside the ScrollView that holds the section cards; createDivider reads its
     * margins to size each divider.
     */
    private final LinearLayout contentLayout;
    /**
     * Theme-colour picker, created lazily on the first tap and then reused so its listener is
     * registered only once.
     */
    private ColorPickerDialog colorPicker;

    /**
     * Builds the whole panel in order: scroll container, then content column, then the cards. The
     * builder calls come last because they need padding, itemParams and contentLayout to be set.
     */
    public SettingsPanel(Activity activity, LanguagePair languagePair) {
        super(activity, false, true);

        this.languagePair = languagePair;

        // The panel background is derived from the app's back colour through ColorUtils.shade with
        // a factor of -0.05.
        setBackgroundColor(ColorUtils.shade(AppSettings.getBackColor(), -0.05f));

        padding = Dimens.dp(context, 10);
        // The ad view provided by the superclass is hidden on this screen.
        getAdView().setVisibility(View.GONE);

        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Labels get half the padding on the left and bottom and the full padding on top; with
        // padding at 10dp that is 5dp, 10dp and 5dp.
        itemParams.setMargins(padding / 2, padding, 0, padding / 2);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);
        getContentLayout().addView(scrollView);

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // contentLayout must get its layout params here, before any builder runs, because
        // createDivider casts and reads them for every divider.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(rootParams);
        scrollView.addView(contentLayout);

        LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same params object is given to every card, so all cards share one 10dp margin on
        // each side.
        sectionParams.setMargins(padding, padding, padding, padding);

        // The remove-ads card with the reward-ad layout is added only for users who are not
        // premium, which keeps it as the first card when it is shown.
        if (!AppSettings.isPremium()) {
            SectionCard removeAds = new SectionCard(context);
            removeAds.setHeaderText(Strings.get(context, "removeAds"));
            removeAds.setLayoutParams(sectionParams);
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            adParams.setMargins(2 * padding, 0, 2 * padding, 0);
            LinearLayout rewardAdLayout = new RewardAdLayout(this.activity);
            rewardAdLayout.setLayoutParams(adParams);
            removeAds.setPanel(rewardAdLayout);
            contentLayout.addView(removeAds);
        }

        SectionCard themeCard = new SectionCard(context);
        themeCard.setHeaderText(Strings.get(context, "themeSets"));
        themeCard.setPanel(buildThemePanel());
        themeCard.setLayoutParams(sectionParams);
        contentLayout.addView(themeCard);

        SectionCard functionCard = new SectionCard(context);
        functionCard.setHeaderText(Strings.get(context, "funcSets"));
        functionCard.setPanel(buildLanguagePanel());
        functionCard.setLayoutParams(sectionParams);
        contentLayout.addView(functionCard);

        SectionCard speechCard = new SectionCard(context);
        speechCard.setHeaderText(Strings.get(context, "speechSets"));
        speechCard.setPanel(buildSpeechPanel());
        speechCard.setLayoutParams(sectionParams);
        contentLayout.addView(speechCard);

        SectionCard widgetCard = new SectionCard(context);
        widgetCard.setHeaderText(Strings.get(context, "widgetSets"));
        widgetCard.setPanel(buildWidgetPanel());
        widgetCard.setLayoutParams(sectionParams);
        contentLayout.addView(widgetCard);

        SectionCard aboutCard = new SectionCard(context);
        aboutCard.setHeaderText(Strings.get(context, "about"));
        aboutCard.setPanel(buildAboutPanel());
        aboutCard.setLayoutParams(sectionParams);
        contentLayout.addView(aboutCard);
    }

    private LinearLayout buildAboutPanel() {

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootParams);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One params object is shared by all three buttons, which gives each of them the same 20dp
        // side and 10dp vertical margins.
        buttonParams.setMargins(2 * padding, padding, 2 * padding, padding);

        ColorButton mailButton = new ColorButton(context);
        mailButton.setSymbol(Icon.Mail);
        mailButton.setText("Mail");
        mailButton.setLayoutParams(buttonParams);
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the
                    // subject is the app name.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@mail.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, Strings.get(context, "app_name"));

                    activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } catch (Exception ignored) {

                }
            }
        });
        rootLayout.addView(mailButton);

        ColorButton appsButton = new ColorButton(context);
        appsButton.setSymbol(Icon.Android);
        appsButton.setText(Strings.get(context, "ourApps"));
        appsButton.setLayoutParams(buttonParams);
        appsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the developer's store page through ACTION_VIEW; any failure to start
                    // it is dropped without a message.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                }

            }
        });
        rootLayout.addView(appsButton);

        ColorButton shareButton = new ColorButton(context);
        shareButton.setSymbol(Icon.Share);
        shareButton.setText(Strings.get(context, "shareApp"));
        shareButton.setLayoutParams(buttonParams);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The shared text is the app name, a newline, and a store details address
                    // ending in this app's own package name.
                    String text = Strings.get(context, "app_name") + "\n";
                    text += "https://play.google.com/store/apps/details?id=";
                    text += context.getPackageName();

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.setType("text/plain");

                    activity.startActivity(Intent.createChooser(share, "Share to..."));
                } catch (Exception ignored) {
                }
            }
        });
        rootLayout.addView(shareButton);

        String text = "Thanks to all our users for supporting us.";
        // One extra line of thanks is appended only when the package name equals one specific
        // value.
        if ("com.example.basic".equals(context.getPackageName()))
            text += "\n\nEspecially, thanks to Sam Taylor for the invaluable contributions.";

        text += "\n\n\nGood learning...";
        LinearLayout.LayoutParams thanksParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        thanksParams.setMargins(2 * padding, 3 * padding, 2 * padding, padding);

        TextView thanksText = new TextView(context);
        thanksText.setTextColor(AppSettings.getFontColor());
        thanksText.setTextSize(17);
        thanksText.setGravity(Gravity.CENTER_HORIZONTAL);
        thanksText.setText(text);
        thanksText.setLayoutParams(thanksParams);

        rootLayout.addView(thanksText);

        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = "Version : " + info.versionName;
        } catch (Exception ignored) {

        }

        String copyright = versionName + "\n\n\n";
        copyright += "© 2016-2021 by Sample Apps";

        LinearLayout.LayoutParams copyrightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        copyrightParams.gravity = Gravity.CENTER_HORIZONTAL;
        copyrightParams.setMargins(padding, 3 * padding, padding, padding);

        TextView copyrightText = new TextView(context);
        copyrightText.setTextColor(ColorUtils.withAlpha(200, AppSettings.getFontColor()));
        copyrightText.setTextSize(14);
        copyrightText.setText(copyright);
        copyrightText.setLayoutParams(copyrightParams);
        copyrightText.setGravity(Gravity.CENTER_HORIZONTAL);

        rootLayout.addView(copyrightText);

        return rootLayout;

    }

    /**
     * Builds the function card: native-language button, word-list selector, user level, three
     * switch rows, the test question count and, from API 23, the overlay-permission button. Every
     * control writes its change to AppSettings at once.
     */
    private LinearLayout buildLanguagePanel() {
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.setMargins(2 * padding, 0, 2 * padding, 0);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootParams);

        rootLayout.addView(createLabel(Strings.get(context, "yourLang")));

        final ColorButton languageButton = new ColorButton(context);
        languageButton.setBackColor(AppSettings.getBackColor());
        languageButton.setFontColor(AppSettings.getFontColor());
        int size = Dimens.dp(context, 48);
        LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flagParams.width = size;
        flagParams.height = size;
        flagParams.setMargins(padding, 0, padding, 0);
        final ImageView flag = new ImageView(context);
        flag.setLayoutParams(flagParams);
        // The flag image is inserted at child index 1 of the button, so it sits between the
        // button's existing children instead of being added at the end.
        languageButton.addView(flag, 1);
        flag.setImageResource(languagePair.getNative().getFlagResId());
        languageButton.setText(languagePair.getNative().getDisplayName());
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap sets the native language to the target's language code, saves that code
                // under "nativeLangCode", refreshes the flag and label, and sets themeChanged.
                languagePair.setNative(languagePair.getTarget().getLanguageCode());
                AppSettings.saveString("nativeLangCode", languagePair.getNative().getLanguageCode());
                flag.setImageResource(languagePair.getNative().getFlagResId());
                languageButton.setText(languagePair.getNative().getDisplayName());
                themeChanged = true;
            }
        });
        rootLayout.addView(languageButton);

        rootLayout.addView(createDivider());

        rootLayout.addView(createLabel(Strings.get(context, "askList")));

        final ColorButton listButton = new ColorButton(context);
        // The label is the current list's name, with " (Premium)" appended when the user is not
        // ad-free.
        listButton.setText(WordLists.getInstance().getCurrent().getName() + (AppSettings.isAdFree() ? "" : " (Premium)"));
        // The tag holds the index of the current list within getLists(); the click handler reads
        // it to find the next list.
        listButton.setTag(WordLists.getInstance().getLists().indexOf(WordLists.getInstance().getCurrent()));
        listButton.setSymbol(Icon.List);
        // The list selector can be tapped only by ad-free users; for others it just shows the
        // current list.
        listButton.setEnabled(AppSettings.isAdFree());
        rootLayout.addView(listButton);

        final TextView warningText = createLabel("The word count is low! Please add a few words to this list.");
        warningText.setTextColor(QuestionView.wrongColor);
        // The low-word warning starts hidden and is updated only after a tap on the list button,
        // not when the panel opens.
        warningText.setVisibility(View.GONE);
        rootLayout.addView(warningText);

        // Cycles through the word lists and warns when the chosen one is too small
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances to the next list index and wraps to 0 at the end: with three lists and
                // tag 2, currentId becomes 3, which is not less than 3, so it resets to 0.
                int currentId = Integer.parseInt(listButton.getTag().toString()) + 1;
                if (currentId >= WordLists.getInstance().getLists().size())
                    currentId = 0;

                listButton.setTag(currentId);

                WordLists.WordList list = WordLists.getInstance().getLists().get(currentId);
                listButton.setText(list != null ? list.getName() : "Default List");
                WordLists.getInstance().setCurrent(list);

                // After the new list is made current, its id is checked with
                // WordUtils.hasEnoughWords, and the warning is shown only when that check fails.
                boolean enoughWord = WordUtils.hasEnoughWords(context, WordLists.getInstance().getCurrent().getId());
                warningText.setVisibility(enoughWord ? View.GONE : View.VISIBLE);
            }
        });

        rootLayout.addView(createDivider());

        rootLayout.addView(createLabel(Strings.get(context, "yourLevel")));

        final ColorButton levelButton = new ColorButton(context);
        // The label is the level number, two tabs, and the string looked up under "userLevel"
        // followed by that number, such as "userLevel2".
        levelButton.setText(AppSettings.getUserLevel() + "\t\t" + Strings.get(context, "userLevel" + AppSettings.getUserLevel()));
        levelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap raises the stored level by one and rebuilds the label from the new
                // value.
                AppSettings.setUserLevel(AppSettings.getUserLevel() + 1);
                levelButton.setText(AppSettings.getUserLevel() + "\t\t" + Strings.get(context, "userLevel" + AppSettings.getUserLevel()));
            }
        });
        rootLayout.addView(levelButton);

        rootLayout.addView(createDivider());

        // The three switch rows below follow one pattern: the initial state comes from AppSettings
        // and every toggle is saved right away.
        final CheckableRow oneWayRow = new CheckableRow(context);
        oneWayRow.setText(Strings.get(context, "oneWaySearch"));
        oneWayRow.setChecked(AppSettings.hasLangButton());
        oneWayRow.setOnCheckedChangedListener(new CheckableRow.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableRow checkableRow, boolean checked) {
                AppSettings.setHasLangButton(checked);
            }
        });
        rootLayout.addView(oneWayRow);

        rootLayout.addView(createDivider());

        final CheckableRow dicRow = new CheckableRow(context);
        dicRow.setText(Strings.get(context, "startWithDictionary"));
        dicRow.setChecked(AppSettings.canStartDictionary());
        dicRow.setOnCheckedChangedListener(new CheckableRow.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableRow checkableRow, boolean checked) {
                AppSettings.setCanStartDictionary(checked);
            }
        });
        rootLayout.addView(dicRow);

        rootLayout.addView(createDivider());

        final CheckableRow clipboardRow = new CheckableRow(context);
        clipboardRow.setText(Strings.get(context, "autoPaste"));
        clipboardRow.setChecked(AppSettings.canPasteClipboard());
        clipboardRow.setOnCheckedChangedListener(new CheckableRow.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableRow checkableRow, boolean checked) {
                AppSettings.setCanPasteClipboard(checked);
            }
        });
        rootLayout.addView(clipboardRow);

        rootLayout.addView(createDivider());

        rootLayout.addView(createLabel(Strings.get(context, "testQueCount")));

        NumberPicker questionPicker = new NumberPicker(context);
        questionPicker.setOrientation(LinearLayout.HORIZONTAL);
        // The test question count can be chosen from 10 to 30; each change is saved as it happens.
        questionPicker.setMinValue(10);
        questionPicker.setMaxValue(30);
        questionPicker.setValue(AppSettings.getTestQuestionsCount());
        questionPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                AppSettings.setTestQuestionsCount(newVal);
            }
        });
        rootLayout.addView(questionPicker);

        // The overlay permission settings action exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.addView(createDivider());
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(0, 0, 0, padding);

            ColorButton overlayButton = new ColorButton(context);
            overlayButton.setSymbol(Icon.Settings);
            overlayButton.setText("Copy to translate");
            overlayButton.setLayoutParams(buttonParams);
            overlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the system overlay-permission screen for this package, then records
                    // that the request was made.
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(myIntent);
                    overlayPermissionRequested = true;
                }
            });
            rootLayout.addView(overlayButton);
        }

        return rootLayout;
    }

    /**
     * Creates a section label at size 18 and alpha 0.8 in the font colour, using the shared
     * itemParams.
     */
    private TextView createLabel(String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(18);
        textView.setAlpha(0.8f);
        textView.setText(text);
        textView.setTextColor(AppSettings.getFontColor());
        textView.setLayoutParams(itemParams);

        return textView;
    }

    /**
     * Creates a horizontal line view as a separator between rows in each card.
     */
    private LineView createDivider() {
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dividerParams.height = Dimens.dp(context, 3);

        // Spans the screen width minus the content layout's side margins
        dividerParams.width = context.getResources().getDisplayMetrics().widthPixels -
                (((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).leftMargin +
                        ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).rightMargin);

        // The 5-unit vertical margins are raw pixels, not dp, unlike the height and stroke width.
        dividerParams.setMargins(0, 5, 0, 5);

        LineView divider = new LineView(context);
        divider.setColor(ColorUtils.withAlpha(150, AppSettings.getFontColor()));
        divider.setStrokeWidth(Dimens.dp(context, 2));
        // The line is drawn from x 0 to the full computed width at y 0, so its length follows the
        // params width.
        divider.setCoordinate(new Coordinate(0, 0, dividerParams.width, 0));
        divider.setLayoutParams(dividerParams);

        return divider;
    }

    /**
     * Builds the speech card: a speech-rate slider, a listen test, an install-voice-data button
     * and, from API 21, one accent button for each language of the pair.
     */
    private LinearLayout buildSpeechPanel() {

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.setMargins(2 * padding, 0, 2 * padding, 0);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootParams);

        rootLayout.addView(createLabel(Strings.get(context, "speRate")));

        SeekBar speechRate = new SeekBar(context);
        speechRate.setMax(15);
        // Maps the stored rate to slider steps 0 to 15 with progress = rate * 10 - 5; a rate of
        // 1.0 gives progress 5.
        speechRate.setProgress((int) (AppSettings.getSpeechRate() * 10) - 5);
        speechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user moves are saved, as (5 + progress) / 10, giving rates from 0.5 at 0 to
                // 2.0 at 15; the setProgress call above is ignored here.
                if (fromUser)
                    AppSettings.setSpeechRate((float) (5 + progress) / 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The speech engine is reloaded once, when the finger lifts, rather than on each
                // step of the drag.
                LanguageUtils.reloadSpeech();
            }
        });
        rootLayout.addView(speechRate);

        rootLayout.addView(createDivider());

        ColorButton listenButton = new ColorButton(context);
        listenButton.setSymbol(Icon.Sound);
        listenButton.setText(Strings.get(context, "listen"));
        listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speaks a random verb in the target locale; if the verb's own language is the
                // target, its translation is spoken instead of its text. Nothing happens when no
                // verb is returned.
                Verb verb = WordUtils.getRandomVerb(context);
                if (verb != null) {
                    String text = verb.getText();
                    if (verb.getLanguageCode().equals(languagePair.getTarget().getLanguageCode()))
                        text = verb.getTranslation();

                    LanguageUtils.speak(text, languagePair.getTarget().getLocale());
                }
            }
        });
        rootLayout.addView(listenButton);

        rootLayout.addView(createDivider());

        ColorButton installButton = new ColorButton(context);
        installButton.setSymbol(Icon.Download);
        installButton.setText(Strings.get(context, "installVoiceData"));
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                try {
                    // Asks the text-to-speech engine to install voice data; if no activity can
                    // handle it, an error message is shown instead.
                    intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    Dialog.showMessage(getContentView(), "Opps!", "Text-to-speech engine settings cannot open.");
                }
            }
        });
        rootLayout.addView(installButton);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            rootLayout.addView(createDivider());

            rootLayout.addView(createLabel(Strings.get(context, "selectAccents")));

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(padding / 2, padding, padding / 2, padding);
            // Width 0 and weight 1 in a row with weight sum 2 give each accent button half of the
            // row.
            buttonParams.weight = 1;
            buttonParams.width = 0;

            ColorButton firstAccentButton = new ColorButton(context);
            // The language's display name is used as a key for Strings.get, not shown directly.
            firstAccentButton.setText(Strings.get(context, languagePair.getFirst().getDisplayName()));
            firstAccentButton.setTag(languagePair.getFirst());
            firstAccentButton.setLayoutParams(buttonParams);
            // accentClickListener is a field initializer, so it runs after the superclass
            // constructor and before the constructor body, and it is already set when this builder
            // reads it.
            firstAccentButton.setOnClickListener(accentClickListener);

            ColorButton secondAccentButton = new ColorButton(context);
            secondAccentButton.setText(Strings.get(context, languagePair.getSecond().getDisplayName()));
            secondAccentButton.setTag(languagePair.getSecond());
            secondAccentButton.setLayoutParams(buttonParams);
            secondAccentButton.setOnClickListener(accentClickListener);

            LinearLayout accentRow = new LinearLayout(context);
            accentRow.setOrientation(LinearLayout.HORIZONTAL);
            accentRow.setWeightSum(2);
            accentRow.addView(firstAccentButton);
            accentRow.addView(secondAccentButton);

            rootLayout.addView(accentRow);
        }

        return rootLayout;
    }

    // Offers the installed voices of the tapped language, or an install prompt when there are none
    private final View.OnClickListener accentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Views whose tag is null or not a Language are ignored, so only the two accent
            // buttons trigger it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (view.getTag() != null && view.getTag() instanceof Language) {

                    final Language accent = (Language) view.getTag();

                    // With no installed locales reported, as null or an empty list, the install
                    // prompt is shown instead of the voice list.
                    ArrayList<Locale> installedLocales = LanguageUtils.getInstalledLocales();
                    if (installedLocales == null || installedLocales.size() == 0) {
                        showInstallVoiceDialog(accent);
                        return;
                    }

                    String code = accent.getLanguageCode();
                    ArrayList<Locale> filteredList = new ArrayList<>();
                    // Keeps the installed locales whose language part equals the accent's code:
                    // for code "en", locales en_US and en_GB both pass while fr_FR does not.
                    for (int i = 0; i < installedLocales.size(); i++) {

                        String installedCode = installedLocales.get(i).getLanguage();
                        if (code.equals(installedCode))
                            filteredList.add(installedLocales.get(i));
                    }

                    if (filteredList.size() == 0) {
                        showInstallVoiceDialog(accent);
                        return;
                    }

                    // A new language dialog is made on each tap and shown with only the matching
                    // locales.
                    final LanguageDialog languageDialog = new LanguageDialog(context);
                    languageDialog.show(getContentView(), filteredList);
                }
            }
        }
    };

    /**
     * Builds the theme card: font-size slider, light-theme, random word and optional random phrase
     * switches, theme colour picker and menu-style cycler.
     */
    private LinearLayout buildThemePanel() {
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.setMargins(2 * padding, 0, 2 * padding, 0);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootParams);

        rootLayout.addView(createLabel(Strings.get(context, "fontSize")));

        SeekBar fontSize = new SeekBar(context);
        fontSize.setMax(20);
        // Maps font size to slider steps 0 to 20 with progress = size - 10; size 16 gives progress
        // 6, and user moves save 10 + progress, up to 30.
        fontSize.setProgress((int) AppSettings.getFontSize() - 10);
        fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser)
                    AppSettings.setFontSize(10 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rootLayout.addView(fontSize);

        rootLayout.addView(createDivider());

        final CheckableRow lightThemeRow = new CheckableRow(context);
        lightThemeRow.setText(Strings.get(context, "lightTheme"));
        lightThemeRow.setChecked(AppSettings.isLightTheme());
        lightThemeRow.setOnCheckedChangedListener(new CheckableRow.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableRow checkableRow, boolean checked) {
                AppSettings.setLightTheme(checked);
                themeChanged = true;
                // Changing the light theme saves it, flags themeChanged, and recreates the
                // activity so the new colours take effect at once.
                activity.recreate();
            }
        });
        rootLayout.addView(lightThemeRow);

        rootLayout.addView(createDivider());

        final CheckableRow showRandomWordRow = new CheckableRow(context);
        showRandomWordRow.setText(Strings.get(context, "shRanWo"));
        // Random word display is stored as an int, 1 for on and 0 for off.
        showRandomWordRow.setChecked(AppSettings.getRandomWordStatus() == 1);
        showRandomWordRow.setOnCheckedChangedListener(new CheckableRow.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableRow checkableRow, boolean checked) {
                AppSettings.setRandomWordStatus(checked ? 1 : 0);
                themeChanged = true;
            }
        });
        rootLayout.addView(showRandomWordRow);

        rootLayout.addView(createDivider());

        // The random-phrase row and its divider are added only when CardMode.showPhraseOption is
        // true.
        if (CardMode.showPhraseOption) {

            final CheckableRow showRandomPhraseRow = new CheckableRow(context);
            showRandomPhraseRow.setText(Strings.get(context, "shRanPh"));
            showRandomPhraseRow.setChecked(AppSettings.getRandomPhraseStatus() == 1);
            showRandomPhraseRow.setOnCheckedChangedListener(new CheckableRow.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CheckableRow checkableRow, boolean checked) {
                    AppSettings.setRandomPhraseStatus(checked ? 1 : 0);
                    themeChanged = true;
                }
            });
            rootLayout.addView(showRandomPhraseRow);

            rootLayout.addView(createDivider());
        }

        rootLayout.addView(createLabel(Strings.get(context, "themeColor")));

        final ColorButton themeColor = new ColorButton(context);
        themeColor.setTextSize(26);
        themeColor.setText(" ");
        themeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker and its listener are made on the first tap only; later taps show the
                // same dialog with the current stored colour.
                if (colorPicker == null) {

                    colorPicker = new ColorPickerDialog(context);
                    colorPicker.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                        @Override
                        public void onColorPicked(int color) {
                            // A picked colour is saved, shown as the button's background, and
                            // flagged through themeChanged.
                            AppSettings.setThemeColor(color);
                            themeColor.setBackColor(color);
                            themeChanged = true;
                        }
                    });
                }

                colorPicker.show(getContentView(), AppSettings.getThemeColor());
            }
        });
        rootLayout.addView(themeColor);

        rootLayout.addView(createDivider());

        rootLayout.addView(createLabel(Strings.get(context, "menuStyle")));

        LinearLayout.LayoutParams styleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        styleParams.setMargins(0, 0, 0, padding);

        final ColorButton style = new ColorButton(context);
        style.setLayoutParams(styleParams);
        // A stored menu mode outside the menuModes array, negative or too large, falls back to 0
        // so the lookup below stays in range.
        int id = AppSettings.getInt("MainMenuMode", 0);
        if (id >= CardMode.menuModes.length || id < 0)
            id = 0;

        style.setText(CardMode.menuModes[id]);
        style.setTag(id);
        style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag holds the current index; each tap moves to the next mode and wraps to 0,
                // so with three modes index 2 goes back to 0.
                int id = (int) style.getTag();
                id++;
                if (id >= CardMode.menuModes.length)
                    id = 0;

                AppSettings.saveInt("MainMenuMode", id);
                style.setText(CardMode.menuModes[id]);
                style.setTag(id);
                themeChanged = true;
            }
        });
        rootLayout.addView(style);

        return rootLayout;
    }

    /**
     * Builds the widget card with two colour buttons, for the widget background and text, each
     * showing its saved colour.
     */
    private LinearLayout buildWidgetPanel() {
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.setMargins(2 * padding, 0, 2 * padding, 0);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootParams);

        rootLayout.addView(createLabel(Strings.get(context, "wiBaCo")));

        final ColorButton widgetBackColor = new ColorButton(context);
        // Background defaults to opaque argb 255, 55, 66, 71 when nothing is saved; the same
        // default is used again when the picker opens.
        widgetBackColor.setBackColor(AppSettings.getInt("widgetBackColor", Color.argb(255, 55, 66, 71)));
        widgetBackColor.setText(" ");
        widgetBackColor.setTextSize(26);
        widgetBackColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new picker is made on each tap, unlike the theme picker, and it opens at the
                // stored or default colour.
                final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context);
                colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color) {

                        AppSettings.saveInt("widgetBackColor", color);
                        widgetBackColor.setBackColor(color);
                    }
                });
                colorPickerDialog.show(getContentView(), AppSettings.getInt("widgetBackColor", Color.argb(255, 55, 66, 71)));
            }
        });
        rootLayout.addView(widgetBackColor);

        rootLayout.addView(createDivider());

        rootLayout.addView(createLabel(Strings.get(context, "wiTeCo")));

        LinearLayout.LayoutParams widgetColorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        widgetColorParams.setMargins(0, 0, 0, padding);

        final ColorButton widgetTextColor = new ColorButton(context);
        widgetTextColor.setBackColor(AppSettings.getInt("widgetTextColor", Color.WHITE));
        widgetTextColor.setText(" ");
        widgetTextColor.setTextSize(26);
        widgetTextColor.setLayoutParams(widgetColorParams);
        widgetTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context);
                colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color) {

                        AppSettings.saveInt("widgetTextColor", color);
                        widgetTextColor.setBackColor(color);
                    }
                });
                colorPickerDialog.show(getContentView(), AppSettings.getInt("widgetTextColor", Color.WHITE));
            }
        });
        rootLayout.addView(widgetTextColor);

        return rootLayout;
    }

    /**
     * Shows a yes/no prompt saying the given language has no voice data; a positive answer opens
     * the text-to-speech install screen.
     */
    private void showInstallVoiceDialog(Language lang) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(lang.getDisplayName() + " language voice data is not installed!");
        dialog.setMessage("Do you want to install?");
        dialog.setPositiveButton("Install");
        dialog.setNegativeButton("No");
        dialog.setListener(new Dialog.DialogListener() {
            @Override
            public void onButtonClick(Dialog dialog, Dialog.DialogButton pressed) {

                // Only the OK button starts the install; any other button just closes the prompt.
                if (pressed == Dialog.DialogButton.OK) {
                    Intent intent = new Intent();
                    try {
                        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                        Dialog.showMessage(getContentView(), "Opps!", "Text-to-speech engine settings cannot open.");
                    }
                }
            }
        });
        dialog.show(getContentView());
    }
}
