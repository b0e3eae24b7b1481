/*
 * Renders one dictionary card: a header row with a speak button, the word text and a memorized
 * toggle, and a footer row with a speak button, the translation and a delete button. bind stores
 * the Verb and either fills the texts or hides the card with GONE, and the click handlers then
 * read that stored word. Toggling memorized and deleting both write the Verb back through
 * WordStore and can slide the card off screen, left for a memorized toggle and right for a delete.
 */
package app.dictionary.ui;

import android.view.ViewGroup;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import app.ui.dialog.MessageUtils;
import app.settings2.AppSettings;
import app.settings2.Animations;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;
import app.card.CardLayout;
import app.language.LanguageUtils;

// Displays a word with two sides.
class WordItemView extends CardLayout {

    /**
     * Null until bind is called, so every click handler checks it before use.
     */
    private Verb word;
    private final TextView wordText;
    private final TextView translationText;
    private final IconFont memorizedButton;
    private final IconFont playTranslation;

    WordItemView(final Context context) {
        super(context);

        LinearLayout headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.HORIZONTAL);

        // One LayoutParams object is shared by wordText and translationText, so editing it changes
        // both rows. With weight 1, each text fills the width left over by the icons in its row.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        textParams.gravity = Gravity.CENTER_VERTICAL;

        wordText = new TextView(context);
        // Both texts are two units larger than the app's configured font size.
        wordText.setTextSize(AppSettings.getFontSize() + 2);
        wordText.setTextColor(AppSettings.getFontColor());
        wordText.setLayoutParams(textParams);
        IconFont playWord = new IconFont(context);
        playWord.setForeground(AppSettings.getFontColor());
        playWord.setPressedForeground(AppSettings.getFontColor());
        playWord.setBackground(Color.TRANSPARENT);
        playWord.setPressedBackground(Color.TRANSPARENT);
        // 30 + 12 dp, so 42 dp, the same size as the translation's speak button.
        playWord.setSize(Dimens.dp(context, 30 + 12));
        playWord.setSymbol(Icon.Sound);
        playWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (word != null){
                    // Speaks the word itself with a locale built from its word language. No TTS
                    // support check is made on this path.
                    LanguageUtils.speak(word.getText(), new Locale(word.getWordLanguage()));
                }
            }
        });
        headerContainer.addView(playWord);
        headerContainer.addView(wordText);

        LinearLayout footerContainer = new LinearLayout(context);
        footerContainer.setOrientation(LinearLayout.HORIZONTAL);

        translationText = new TextView(context);
        translationText.setTextSize(AppSettings.getFontSize() + 2);
        translationText.setTextColor(ColorUtils.shade(AppSettings.getFontColor(), -0.1f));
        translationText.setLayoutParams(textParams);
        playTranslation = new IconFont(context);
        playTranslation.setForeground(AppSettings.getFontColor());
        playTranslation.setPressedForeground(AppSettings.getFontColor());
        playTranslation.setBackground(Color.TRANSPARENT);
        playTranslation.setPressedBackground(Color.TRANSPARENT);
        playTranslation.setSize(Dimens.dp(context, 30 + 12));
        playTranslation.setSymbol(Icon.Sound);
        playTranslation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message also appears when no word is bound, because the null check is part
                // of the same condition as the TTS check.
                if (word != null && LanguageUtils.isTtsSupported(word.getLanguageCode())){
                    LanguageUtils.speak(word.getTranslation(), new Locale(word.getLanguageCode()));
                } else {
                    MessageUtils.show(WordItemView.this, "This language is not supported.");
                }
            }
        });
        footerContainer.addView(playTranslation);
        footerContainer.addView(translationText);
        memorizedButton = new IconFont(context);
        memorizedButton.setForeground(AppSettings.getFontColor());
        memorizedButton.setBackground(Color.TRANSPARENT);
        memorizedButton.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
        memorizedButton.setPressedBackground(Color.TRANSPARENT);
        memorizedButton.setSize(sideMargin * 8);

        headerContainer.addView(memorizedButton);
        memorizedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot toggle the word again while the card is
                // animating away.
                memorizedButton.setEnabled(false);

                if (word != null) {
                    // Memorized is stored as an int flag, so 1 becomes 0 and 0 becomes 1, and the
                    // icon then follows the new value.
                    word.setMemorized(word.isMemorized() ? 0 : 1);
                    memorizedButton.setSymbol(word.isMemorized() ? Icon.Heart : Icon.HeartLine);

                    // Persisted before any animation, so the store holds the change even when the
                    // card leaves the screen.
                    WordStore.updateWord(context, word);
                    if (getParent() instanceof WordListView) {
                        if (((WordListView) getParent()).getMode() != -1) {
                            // For any mode other than -1, the card slides left from its current
                            // translation to minus twice its measured width, for example -720 for
                            // a 360-pixel card, and the button stays disabled.
                            Animations.slideHorizontally(WordItemView.this, getTranslationX(), -2 * getMeasuredWidth(), 500, 500);
                        } else {
                            // Mode -1 shows both states, so the card stays and can be toggled again.
                            memorizedButton.setEnabled(true);
                        }
                    }
                }
            }
        });

        final IconFont deleteButton = new IconFont(context);
        deleteButton.setForeground(AppSettings.getFontColor());
        deleteButton.setSymbol(Icon.Delete);
        deleteButton.setBackground(Color.TRANSPARENT);
        deleteButton.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
        deleteButton.setPressedBackground(Color.TRANSPARENT);
        deleteButton.setSize(sideMargin * 8);

        footerContainer.addView(deleteButton);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButton.setEnabled(false);

                // Deletion is refused while the store holds 250 words or fewer. The button is
                // re-enabled so the user can try again later.
                if (WordStore.getWordCount(context) < 251L){
                    MessageUtils.show(WordItemView.this, "Word count is very low. Please add words before deleting.", Icon.Exclamation, 2000);
                    deleteButton.setEnabled(true);
                    return;
                }

                if (word != null) {
                    WordStore.deleteWord(context, word);
                    // Marking the Verb deleted makes any later bind of the same object hide the
                    // card, even before the list is reloaded.
                    word.markDeleted();
                    // Slides the other way from the memorized toggle, to plus twice the measured
                    // width.
                    Animations.slideHorizontally(WordItemView.this, getTranslationX(), 2 * getMeasuredWidth(), 500, 500);
                }
            }
        });

        // Both rows go into the inherited card container, header first.
        card.addView(headerContainer);
        card.addView(footerContainer);
    }

    /**
     * Shows the word, or sets the card GONE when it is null, deleted, or outside the tab:
     * filterMode 0 hides memorized words, 1 hides unmemorized ones, and any other value shows
     * all.
     */
    void bind(Verb word, int filterMode) {
        // Stored before the visibility checks, so the handlers always see the latest bound word,
        // even on a hidden card.
        this.word = word;

        if (this.word == null || this.word.isDeleted()) {
            setVisibility(View.GONE);
            return;
        }

        if (filterMode == 0 && this.word.isMemorized() ||
                filterMode == 1 && !this.word.isMemorized()) {
            setVisibility(View.GONE);
            return;
        }

        wordText.setText(this.word.getText());
        translationText.setText(this.word.getTranslation());
        // The translation's speak button is disabled when TTS does not support the translation's
        // language code.
        playTranslation.setEnabled(LanguageUtils.isTtsSupported(word.getLanguageCode()));
        memorizedButton.setSymbol(this.word.isMemorized() ? Icon.Heart : Icon.HeartLine);
    }
}
