/*
 * Lays out one row: a flag, the source name, a swap icon, the target name and a flag, with the two
 * names sharing the spare width equally. setLanguages stores the pair, redraws both sides and then
 * tells the direction listener. swapDirection and selectLanguage both go through setLanguages with
 * the pair reversed, so the listener hears every change made here. getFromLanguage and
 * getToLanguage return the stored pair.
 */
package app.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.language.Language;
import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

/**
 * The translation direction: the source language, a swap button and the target language. Every
 * change of direction, including the first setLanguages, is told to the direction listener.
 */
public class LanguageBar extends LinearLayout {

    public interface DirectionListener {
        void onDirectionChanged(Language from, Language to);
    }

    private final ImageView fromFlag;
    private final TextView fromName;
    private final ImageView toFlag;
    private final TextView toName;
    /**
     * Both languages are null until the first setLanguages call.
     */
    private Language from;
    private Language to;
    /**
     * A listener set after the first setLanguages hears only later changes, because nothing here
     * replays the current pair to it.
     */
    private DirectionListener listener;

    public LanguageBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Both flags use the same 28 dp square size.
        int flagSize = Dimens.dp(context, 28);
        fromFlag = new ImageView(context);
        addView(fromFlag, new LayoutParams(flagSize, flagSize));
        // createName adds its view to the row itself, so the order of these calls is the
        // left-to-right order of the row.
        fromName = createName(context, Gravity.START);

        IconFont swapButton = new IconFont(context);
        swapButton.setSymbol(Icon.Switch);
        swapButton.setSize(Dimens.dp(context, 45));
        swapButton.setForeground(Color.WHITE);
        swapButton.setPressedForeground(Color.WHITE);
        // Near-white at alpha 51 of 255 gives a faint highlight while the button is pressed; the
        // white glyph stays the same.
        swapButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        swapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                swapDirection();
            }
        });
        addView(swapButton);

        toName = createName(context, Gravity.END);
        toFlag = new ImageView(context);
        addView(toFlag, new LayoutParams(flagSize, flagSize));
    }

    public void setDirectionChangedListener(DirectionListener listener) {
        this.listener = listener;
    }

    public Language getFromLanguage() {
        return from;
    }

    public Language getToLanguage() {
        return to;
    }

    /**
     * Both sides are redrawn before the listener runs, so a listener that reads the bar sees the
     * new pair.
     */
    public void setLanguages(Language from, Language to) {
        this.from = from;
        this.to = to;
        show(fromFlag, fromName, from);
        show(toFlag, toName, to);
        if (listener != null)
            listener.onDirectionChanged(from, to);
    }

    public void swapDirection() {
        // Goes through setLanguages, so a swap redraws both sides and notifies the listener;
        // swapping twice gives back the original pair.
        setLanguages(to, from);
    }

    /** Makes the language of this code the source, swapping when it is the target. */
    public void selectLanguage(String code) {
        // Only a match with the target does anything. If the code is already the source, or
        // matches neither side, nothing changes. For example, with English→Portuguese, selecting
        // Portuguese's code swaps the bar to Portuguese→English.
        if (to != null && to.getLanguageCode().equals(code))
            swapDirection();
    }

    private TextView createName(Context context, int gravity) {
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setTextSize(AppSettings.getFontSize());
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int padding = Dimens.dp(context, 5);
        name.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 makes the two names split the width left over by the flags and
        // the swap button equally; a long name ends in an ellipsis.
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return name;
    }

    private void show(ImageView flag, TextView name, Language language) {
        name.setText(language.getDisplayName());
        // A language made from a code alone has no flag.
        if (language.getFlagResId() != 0)
            flag.setImageResource(language.getFlagResId());
        // GONE, not INVISIBLE, removes the empty slot so that the name can take its width. Setting
        // the visibility on every call brings the flag back when a language with a flag follows
        // one without.
        flag.setVisibility(language.getFlagResId() != 0 ? VISIBLE : GONE);
    }
}
