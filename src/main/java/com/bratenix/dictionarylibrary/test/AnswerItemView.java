/*
 * A horizontal row with an icon-font mark and a text label that serves as one answer choice and
 * implements Checkable. The first tap checks the row and reports onCheckChanged with byUser true.
 * A tap on a row that is already checked reports onItemTapped instead. setChecked and toggle
 * report changes with byUser false. setState recolors and resizes the mark and label to show a
 * graded result, and setText resets that display to Empty.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings2.Animations;
import app.settings2.AppSettings;
import app.settings2.Colors;
import app.settings2.Dimens;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

class AnswerItemView extends LinearLayout implements Checkable {

    private final TextView label;
    private boolean checked;
    private String text;
    private AnswerItemView.AnswerItemListener listener;
    private final TextView mark;
    private AnswerResult state = AnswerResult.Empty;

    public AnswerItemView(Context context) {
        super(context);

        checked = false;
        int padding = Dimens.dp(context, 3);
        int radius = Dimens.dp(context, 5);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Colors.surface());
        drawable.setCornerRadius(radius );

        setBackground(drawable);
        setClipToPadding(false);
        // The elevation reuses the 3dp padding value, and clipping to padding is off.
        setElevation(padding);

        setOrientation(LinearLayout.HORIZONTAL);
        setClickable(true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // The mark and the label share this one LayoutParams object, so both get a left margin of
        // twice the radius (10dp) and 5dp on the other sides, centered vertically.
        lp.setMargins(radius * 2, radius, radius, radius);

        mark = new TextView(context);
        // The mark is drawn 6 sizes larger than the label (font size plus 10 against plus 4)
        // because it shows an icon glyph.
        mark.setTextSize(AppSettings.getFontSize() + 10f);
        mark.setTextColor(Colors.fontColor);
        mark.setTypeface(IconFont.getTypeface(context));
        mark.setLayoutParams(lp);
        mark.setPadding(padding, 0, padding, 0);
        mark.setText(Icon.CircleEmpty.glyph);

        label = new TextView(context);
        label.setTextSize(AppSettings.getFontSize() + 4f);
        label.setTextColor(Colors.fontColor);
        label.setLayoutParams(lp);
        label.setIncludeFontPadding(false);

        addView(mark);
        addView(label);

        this.setOnClickListener(this::onItemClicked);
        // onItemTouch returns false, so the press animation runs without consuming the touch, and
        // the click listener still fires.
        this.setOnTouchListener(this::onItemTouch);
    }

    public void setText(String text) {
        this.text = text;
        label.setText(text);
        // Setting new text also clears any earlier Correct or Wrong coloring, so a reused row
        // starts neutral.
        setState(AnswerResult.Empty);
    }

    public void setListener(AnswerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Correct and Wrong change only colors and label size and keep the current mark glyph. Only
     * Empty sets the glyph back to the empty circle, and it leaves checked as it is.
     */
    public void setState(AnswerResult state) {
        this.state = state;
        switch (state) {
            case Correct -> {
                label.setTextSize(AppSettings.getFontSize() + 7f);
                mark.setTextColor(Colors.correct);
                label.setTextColor(Colors.correct);
            }
            case Wrong -> {
                label.setTextSize(AppSettings.getFontSize() + 2f);
                mark.setTextColor(Colors.wrong);
                label.setTextColor(Colors.wrong);
            }
            case Empty -> {
                mark.setText(Icon.CircleEmpty.glyph);
                mark.setTextColor(Colors.fontColor);
                label.setTextColor(Colors.fontColor);
                label.setTextSize(AppSettings.getFontSize() + 4f);
            }
        }
    }

    /**
     * No tap path unchecks the row. The first tap checks it and notifies with byTap true, and
     * every later tap is forwarded as onItemTapped.
     */
    private void onItemClicked(View v) {
        if (!checked) {
            checked = true;
            notifyChanged(true);
        } else if (listener != null) {
            listener.onItemTapped(this);
        }
    }

    private boolean onItemTouch(View v, MotionEvent e) {
        Animations.pressScale(this,e, 0.97f, 0.97f);
        return false;
    }

    private void notifyChanged(boolean byTap) {
        // The glyph is updated before the listener is called, so the listener sees the mark
        // already matching the new checked value.
        mark.setText((checked ? Icon.Circle : Icon.CircleEmpty).glyph);
        if (listener != null) listener.onCheckChanged(this, checked, byTap);
    }

    public String getText() {
        return text;
    }
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean newChecked) {
        // Notifies only on an actual change. toggle below always notifies.
        if (checked != newChecked) {
            checked = newChecked;
            notifyChanged(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the children fade to 70% when disabled. The rounded background keeps full opacity.
        label.setAlpha(enabled ? 1f : 0.7f);
        mark.setAlpha(enabled ? 1f : 0.7f);
    }

    @Override
    public void toggle() {
        checked = !checked;
        notifyChanged(false);
    }

    interface AnswerItemListener {
        void onCheckChanged(AnswerItemView view, boolean checked, boolean byUser);
        void onItemTapped(AnswerItemView view);
    }


}
