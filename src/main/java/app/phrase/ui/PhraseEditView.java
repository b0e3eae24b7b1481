/*
 * Builds the form for entering or editing one phrase pair. It shows a header and a LanguageChooser
 * for picking the list, then two rounded cells. Each cell holds a text field with a flag on the
 * left and a clear button on the right. Below them is the save button, joined by a cancel button
 * when isEdit is true. The language pair comes from the phrases database, or from the
 * AdBannerScreen settings' defaults, and sets both the flag images and the keyboard locale hints.
 * Every button forwards to the PhraseEditListener passed in, and the inputs, chooser and language
 * codes stay reachable through package-visible fields.
 */
package app.phrase.ui;

import widgets.ActionButton;
import widgets.ClearButton;
import widgets.Icon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.LocaleList;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.Colors;
import common.Dimens;
import common.Prefs;
import common.Strings;

import app.ui.AdBannerScreen;

class PhraseEditView extends LinearLayout {

    final EditText sourceInput;
    final EditText targetInput;
    final ImageView sourceFlag;
    final ImageView targetFlag;
    final LanguageChooser listChooser;
    /**
     * Language codes fixed in the constructor; each one selects the flag and the locale hint of
     * its matching input.
     */
    final String sourceLanguage;
    final String targetLanguage;

    PhraseEditView(Context context, boolean isEdit, PhraseEditListener editListener) {

        super(context);

        // Base spacing of 5 dp and a 36 dp square for flags and clear buttons; the margins below
        // are multiples of the first, e.g. defMargin * 5 gives 25 dp beneath the list chooser.
        int defMargin = Dimens.dpToPx(context, 5);
        int btnHeight = Dimens.dpToPx(context, 36);

        setOrientation(LinearLayout.VERTICAL);

        PhrasesDatabase db = PhrasesDatabase.getInstance(context);
        String[] languageCodes = db.getLanguageCodes();

        // A non-null array is read as source code at index 0 and target code at index 1, so it
        // must hold at least two entries; when the database returns null, the default pair from
        // the ad settings is used instead.
        if (languageCodes != null) {
            sourceLanguage = languageCodes[0];
            targetLanguage = languageCodes[1];
        } else {
            sourceLanguage = AdBannerScreen.getAdSettings().getDefaultSourceLanguage().getCode();
            targetLanguage = AdBannerScreen.getAdSettings().getDefaultTargetLanguage().getCode();
        }

        LinearLayout.LayoutParams lpSelectListHeader = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lpSelectListHeader.setMargins(defMargin, defMargin, 0, 0);
        TextView textSelectListHeader = new TextView(context);
        textSelectListHeader.setLayoutParams(lpSelectListHeader);
        textSelectListHeader.setTextColor(Colors.titleColor);
        textSelectListHeader.setTextSize(18);
        textSelectListHeader.setText(Strings.get(context, "selectList"));
        addView(textSelectListHeader);

        LinearLayout.LayoutParams lpSelectList = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lpSelectList.setMargins(defMargin, defMargin, defMargin, defMargin * 5);
        listChooser = new LanguageChooser(context);
        listChooser.setLayoutParams(lpSelectList);
        // The chooser's lists are loaded once, here in the constructor; nothing in this view
        // reloads them.
        listChooser.loadLists();
        addView(listChooser);

        LinearLayout.LayoutParams lpRoundCornerCell = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lpRoundCornerCell.setMargins(defMargin, defMargin, defMargin, defMargin * 2);
        // One rounded background, with a corner radius equal to defMargin, is set on both input
        // cells, and lpRoundCornerCell is likewise given to both.
        GradientDrawable border = new GradientDrawable();
        border.setColor(Colors.cellColor);
        border.setCornerRadius(defMargin);

        RelativeLayout rlCell = new RelativeLayout(context);
        rlCell.setLayoutParams(lpRoundCornerCell);
        rlCell.setBackground(border);
        addView(rlCell);

        RelativeLayout.LayoutParams rlText = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A side margin of one button height keeps the text clear of the 36 dp flag on the left
        // and the 36 dp clear button on the right; the same params object is also given to
        // targetInput.
        rlText.setMargins(btnHeight, 0, btnHeight, 0);

        sourceInput = new EditText(context);
        sourceInput.setLayoutParams(rlText);
        sourceInput.setBackgroundColor(Colors.backColor);
        sourceInput.setTextColor(Colors.foreColor);
        sourceInput.setHighlightColor(Colors.withAlpha(150, Colors.accentColor()));
        sourceInput.setTextSize(Prefs.textSize());
        sourceInput.setHintTextColor(Colors.hintColor);
        // NEXT moves the keyboard on from the source field to the target field, which uses DONE
        // instead; a LengthFilter caps both fields at 100 characters.
        sourceInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        sourceInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        rlCell.addView(sourceInput);

        RelativeLayout.LayoutParams rlBtnClear = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right-aligned and vertically centred in its cell; this same params object also places
        // the target clear button.
        rlBtnClear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlBtnClear.addRule(RelativeLayout.CENTER_VERTICAL);

        ClearButton btnSourceClear = new ClearButton(context);
        btnSourceClear.setSymbol(Icon.CancelSmall);
        btnSourceClear.setLayoutParams(rlBtnClear);
        btnSourceClear.setSize(btnHeight);
        btnSourceClear.setForeground(Colors.foreColor);
        btnSourceClear.setPressedForeground(Colors.hintColor);
        // Clearing empties the field and then hands that field to the listener's onInputRequested.
        btnSourceClear.setOnClickListener((v) -> clearSourceInput(editListener, v));
        rlCell.addView(btnSourceClear);

        RelativeLayout.LayoutParams rlFlag = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rlFlag.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlFlag.addRule(RelativeLayout.CENTER_VERTICAL);
        // Width and height are forced to btnHeight so the flag fills the square left free by
        // rlText's left margin.
        rlFlag.width = btnHeight;
        rlFlag.height = btnHeight;

        sourceFlag = new ImageView(context);
        sourceFlag.setLayoutParams(rlFlag);
        rlCell.addView(sourceFlag);

        RelativeLayout rlCell2 = new RelativeLayout(context);
        rlCell2.setLayoutParams(lpRoundCornerCell);
        rlCell2.setBackground(border);
        addView(rlCell2);

        targetInput = new EditText(context);
        targetInput.setLayoutParams(rlText);
        targetInput.setBackgroundColor(Colors.backColor);
        targetInput.setTextColor(Colors.foreColor);
        targetInput.setHighlightColor(Colors.withAlpha(150, Colors.accentColor()));
        targetInput.setTextSize(Prefs.textSize());
        targetInput.setHintTextColor(Colors.hintColor);
        targetInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        targetInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        rlCell2.addView(targetInput);

        ClearButton btnTargetClear = new ClearButton(context);
        btnTargetClear.setSymbol(Icon.CancelSmall);
        btnTargetClear.setLayoutParams(rlBtnClear);
        btnTargetClear.setSize(btnHeight);
        btnTargetClear.setForeground(Colors.foreColor);
        btnTargetClear.setPressedForeground(Colors.hintColor);
        btnTargetClear.setOnClickListener((v) -> clearTargetInput(editListener, v));
        rlCell2.addView(btnTargetClear);

        targetFlag = new ImageView(context);
        targetFlag.setLayoutParams(rlFlag);
        rlCell2.addView(targetFlag);

        ActionButton btnSave = new ActionButton(context);
        btnSave.setSymbol(Icon.Save);
        btnSave.setText(Strings.get(context, "save"));
        btnSave.setFontColor(Colors.accentColor());
        btnSave.setBackColor(Colors.buttonColor);
        // The save listener is attached before the branch, so both layouts use it and only the
        // button's placement differs.
        btnSave.setOnClickListener((v) -> onSaveClicked(editListener, v));

        // In edit mode, Cancel and Save share a horizontal row, each with weight 1 out of a weight
        // sum of 2, so each takes half the width less 10 dp margins on both sides. Otherwise Save
        // stands alone, centred below the inputs.
        if (isEdit) {

            LinearLayout.LayoutParams lpButtons = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lpButtons.setMargins(defMargin * 2, defMargin * 3, defMargin * 2, defMargin * 3);
            lpButtons.gravity = Gravity.CENTER_HORIZONTAL;

            LinearLayout llButtons = new LinearLayout(context);
            llButtons.setOrientation(LinearLayout.HORIZONTAL);
            llButtons.setLayoutParams(lpButtons);
            llButtons.setWeightSum(2.0f);
            addView(llButtons);

            LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lpBtn.setMargins(defMargin * 2, 0, defMargin * 2, 0);
            lpBtn.weight = 1.0f;

            ActionButton btnCancel = new ActionButton(context);
            btnCancel.setSymbol(Icon.Cancel);
            btnCancel.setText(Strings.get(context, "cancel"));
            btnCancel.setLayoutParams(lpBtn);
            btnCancel.setFontColor(Colors.accentColor());
            btnCancel.setBackColor(Colors.buttonColor);
            btnCancel.setOnClickListener((v) -> onCancelClicked(editListener, v));
            llButtons.addView(btnCancel);

            btnSave.setLayoutParams(lpBtn);
            llButtons.addView(btnSave);

        } else {

            LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lpBtn.setMargins(0, defMargin, 0, defMargin * 2);
            lpBtn.gravity = Gravity.CENTER_HORIZONTAL;
            btnSave.setLayoutParams(lpBtn);
            addView(btnSave);
        }

        // Any code that does not equal the first language's code maps to the second language, so a
        // code outside the configured pair shows the second language's flag.
        sourceFlag.setImageResource((sourceLanguage.equals(AdBannerScreen.getAdSettings().getFirstLanguage().getCode()) ?
                AdBannerScreen.getAdSettings().getFirstLanguage() : AdBannerScreen.getAdSettings().getSecondLanguage()).getFlagResource());

        targetFlag.setImageResource((targetLanguage.equals(AdBannerScreen.getAdSettings().getFirstLanguage().getCode()) ?
                AdBannerScreen.getAdSettings().getFirstLanguage() : AdBannerScreen.getAdSettings().getSecondLanguage()).getFlagResource());

        // Where locale hints are supported, each input suggests its language's locale to the
        // keyboard, chosen by the same first/second mapping as the flags.
        if (Prefs.isLocaleHintSupported()) {
            sourceInput.setImeHintLocales(new LocaleList((sourceLanguage.equals(AdBannerScreen.getAdSettings().getFirstLanguage().getCode()) ?
                    AdBannerScreen.getAdSettings().getFirstLanguage() : AdBannerScreen.getAdSettings().getSecondLanguage()).getLocale()));
            targetInput.setImeHintLocales(new LocaleList((targetLanguage.equals(AdBannerScreen.getAdSettings().getFirstLanguage().getCode()) ?
                    AdBannerScreen.getAdSettings().getFirstLanguage() : AdBannerScreen.getAdSettings().getSecondLanguage()).getLocale()));

            // restartInput makes the input method read each field's editor settings again, and the
            // new hint locales are part of those settings.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.restartInput(sourceInput);
            imm.restartInput(targetInput);
        }
    }

    /**
     * Empties the source field and reports it to onInputRequested.
     */
    private void clearSourceInput(PhraseEditListener editListener, View view) {
        sourceInput.setText("");
        editListener.onInputRequested(sourceInput);
    }

    /**
     * Same as clearSourceInput, for the target field.
     */
    private void clearTargetInput(PhraseEditListener editListener, View view) {
        targetInput.setText("");
        editListener.onInputRequested(targetInput);
    }

    /**
     * Forwards the click to onSave without reading either input.
     */
    private static void onSaveClicked(PhraseEditListener editListener, View view) {
        editListener.onSave();
    }

    private static void onCancelClicked(PhraseEditListener editListener, View view) {
        editListener.onCancel();
    }

    /**
     * The view calls onSave, onCancel and onInputRequested only from the click handlers of the
     * matching buttons.
     */
    interface PhraseEditListener {

        /**
         * Called when the save button is clicked.
         */
        void onSave();

        /**
         * Called when the cancel button is clicked.
         */
        void onCancel();

        /**
         * Called after an input has been cleared by its clear button.
         * @param source the cleared input
         */
        void onInputRequested(android.widget.TextView source);
    }
}
