/*
 * A tappable horizontal row that shows a text label with a checkbox glyph from the icon font to
 * its right. Each click flips the checked state, swaps the glyph and notifies the listener. Text
 * colors start from the saved font color in AppSettings and switch to a translucent variant while
 * the row is disabled. The touch listener only runs a press-scale animation, so the click listener
 * still receives the tap.
 */
package app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings2.Animations;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;

public class CheckableRow extends LinearLayout implements Checkable {


    private final TextView labelView;
    private final TextView checkView;

    private OnCheckedChangeListener listener;
    /**
     * Read from AppSettings when the row is built; later setting changes reach the row only
     * through setFontColor.
     */
    private int fontColor = AppSettings.getFontColor();
    /**
     * Recomputed in setFontColor so the disabled look follows the current font color.
     */
    private int disabledFontColor = ColorUtils.withAlpha(150, fontColor);

    private boolean checked = false;

    public CheckableRow(Context ctx) {
        super(ctx);
        // radius, from Dimens.dp(ctx, 3f), scales every margin. The label gets radius*2 on each
        // side, and the glyph gets radius*2 sideways and radius*3 above and below.
        int radius = Dimens.dp(ctx, 3f);
        setClickable(true);
        setOrientation(HORIZONTAL);

        LayoutParams als = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the label take the width the glyph leaves, which pushes the glyph to the
        // row's end. Single-line mode keeps long labels from wrapping.
        als.weight = 1;
        als.gravity = Gravity.CENTER_VERTICAL;
        als.setMargins(radius*2, 0, radius*2, 0);
        labelView = new TextView(ctx);
        labelView.setTextColor(fontColor);
        labelView.setLayoutParams(als);
        labelView.setTextSize(20);
        labelView.setSingleLine();
        labelView.setIncludeFontPadding(false);
        addView(labelView);

        als = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        als.gravity = Gravity.CENTER_VERTICAL;
        als.setMargins(radius*2, radius*3, radius*2, radius*3);
        checkView = new TextView(ctx);
        checkView.setTextColor(fontColor);
        checkView.setTypeface(IconFont.getTypeface(ctx));
        checkView.setLayoutParams(als);
        checkView.setTextSize(30);
        checkView.setIncludeFontPadding(false);
        checkView.setGravity(Gravity.CENTER);

        // Starts as the empty box to match checked = false.
        checkView.setText(Icon.CheckBoxEmpty.glyph);

        addView(checkView);

        setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                Animations.pressScale(CheckableRow.this, event, 0.95f, 0.95f);
                // Returning false leaves the event unconsumed, so click handling still runs and
                // calls toggle.
                return false;
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                toggle();
            }
        });

    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableRow row, boolean checked);
    }

    private void updateState() {
        // Runs after every change, so the listener sees the new state. It fires for user taps and
        // for programmatic setChecked or toggle alike.
        checkView.setText(checked ? Icon.CheckBox.glyph : Icon.CheckBoxEmpty.glyph);
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override public boolean isChecked() {
        return checked;
    }

    @Override public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so the listener gets no duplicate
        // notification.
        if (this.checked != checked) {
            this.checked = checked;
            updateState();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            checkView.setTextColor(fontColor);
            labelView.setTextColor(fontColor);
        } else {
            checkView.setTextColor(disabledFontColor);
            labelView.setTextColor(disabledFontColor);
        }
    }

    public void setFontColor(int color) {
        this.fontColor = color;
        this.disabledFontColor = ColorUtils.withAlpha(150, fontColor);

        checkView.setTextColor(fontColor);
        labelView.setTextColor(fontColor);
    }

    public void setOnCheckedChangedListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        labelView.setText(text);
    }

    public void setTextSize(float size) {
        labelView.setTextSize(size);
        // The glyph stays 10 larger than the label, as with the built-in 20 and 30;
        // setTextSize(16) gives a 26 glyph.
        checkView.setTextSize(size + 10);
    }

    @Override public void toggle() {
        // Unlike setChecked, this always flips the state and notifies the listener.
        checked = !checked;
        updateState();
    }
}
