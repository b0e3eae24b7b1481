/*
 * Draws a game word as a rounded tile whose colours depend on two states, checked and enabled.
 * updateColors works them out from both and runs after every change of either. A click toggles
 * through setChecked, which ignores repeats and tells the listener of each real change. The
 * couple, language code and question index are plain values that the game stores on the tile and
 * reads back.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Colors;
import app.settings2.ColorUtils;
import app.settings2.Dimens;

/**
 * A word of the matching game. A tap checks or unchecks it; it keeps the word it pairs with (its
 * couple), its language and the index of its question.
 */
public class WordTile extends TextView implements Checkable {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(WordTile tile, boolean checked);
    }

    private final GradientDrawable background = new GradientDrawable();
    private boolean checked;
    private int questionItemIndex;
    private String couple;
    private String langCode;
    private OnCheckedChangedListener listener;

    public WordTile(Context context) {
        super(context);
        background.setCornerRadius(Dimens.dp(context, 5));
        setBackground(background);
        setGravity(Gravity.CENTER);
        // Taps and calls from code both go through setChecked, so the listener hears both alike.
        setOnClickListener(v -> setChecked(!checked));
        updateColors();
    }

    private void updateColors() {
        // Checked tiles get an accent background with the back colour as text; unchecked ones get
        // the surface background with the font colour. When the tile is disabled, the background
        // goes through withAlpha with 60 and unchecked text with 110.
        int color = checked ? Colors.getAccentColor() : Colors.surface();
        background.setColor(isEnabled() ? color : ColorUtils.withAlpha(60, color));
        setTextColor(checked ? AppSettings.getBackColor() : ColorUtils.withAlpha(isEnabled() ? 255 : 110, Colors.fontColor));
    }

    public void setFontSize(float size) {
        setTextSize(size);
    }

    public int getQuestionItemIndex() {
        return questionItemIndex;
    }

    public void setQuestionItemIndex(int questionItemIndex) {
        this.questionItemIndex = questionItemIndex;
    }

    public String getCouple() {
        return couple;
    }

    public void setCouple(String couple) {
        this.couple = couple;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Tells the listener only of a change. */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked)
            return;
        this.checked = checked;
        // Colours are updated before the listener runs, so it sees the tile already redrawn in its
        // new state.
        updateColors();
        if (listener != null)
            listener.onCheckedChanged(this, checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The colours depend on isEnabled, so they are refreshed once the state has changed.
        updateColors();
    }
}
