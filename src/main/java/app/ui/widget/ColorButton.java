/*
 * A rounded button made of an icon-font symbol followed by a single-line label, painted on a
 * GradientDrawable. Its colors track three states: normal, pressed and disabled. The button starts
 * with the theme color from AppSettings and white text, and its pressed background is derived from
 * the back color and recomputed whenever that color changes. The touch handler repaints on press
 * and release and runs a press-scale animation without consuming the event, so click listeners set
 * by callers still fire. setBackColor, setDisabledBackground and setDisabledForeground repaint
 * only when the matching enabled state is showing.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings2.Animations;
import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;

public class ColorButton extends LinearLayout {

    private final GradientDrawable background;
    private final TextView textView;
    private final TextView symbolView;

    /**
     * Read once per button. pressedBackground below is derived from it, so this field must be
     * initialized first.
     */
    private int backColor = AppSettings.getThemeColor();
    private int fontColor = Color.WHITE;

    private int disabledBackground = Color.argb(180, 120, 120, 120);
    private int disabledForeground = ColorUtils.withAlpha(180, fontColor);

    /**
     * Derived by ColorUtils.shade(..., -0.10f) and recomputed in setBackColor, so the pressed look
     * follows a new back color.
     */
    private int pressedBackground = ColorUtils.shade(backColor, -0.10f);
    private int pressedForeground = fontColor;

    public ColorButton(Context ctx) {
        super(ctx);
        int radius = Dimens.dp(ctx, 3f);

        background = new GradientDrawable();
        background.setColor(backColor);
        background.setCornerRadius(radius);

        setOrientation(HORIZONTAL);
        setBackground(background);

        // Both the symbol and the label use this one LayoutParams instance, so both are centered
        // vertically with the same radius*2 margins on every side.
        LayoutParams als = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        als.gravity = Gravity.CENTER_VERTICAL;
        als.setMargins(radius*2, radius*2, radius*2, radius*2);

        symbolView = new TextView(ctx);
        symbolView.setTextColor(fontColor);
        symbolView.setTypeface(IconFont.getTypeface(ctx));
        symbolView.setLayoutParams(als);
        symbolView.setTextSize(27f);
        symbolView.setIncludeFontPadding(false);
        symbolView.setGravity(Gravity.CENTER);

        textView = new TextView(ctx);
        textView.setTextColor(fontColor);
        textView.setLayoutParams(als);
        textView.setTextSize(22f);
        textView.setSingleLine();
        textView.setIncludeFontPadding(false);

        // Adding the symbol first places it to the left of the label.
        addView(symbolView); addView(textView);

        setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                // Returning false leaves the event to the normal click handling.
                return false;
            }
        });

    }

    private void handleTouch(MotionEvent event) {
        // DOWN shows the pressed colors, and UP and CANCEL restore the normal ones, so a gesture
        // the system cancels does not leave the button looking pressed. Move events change no
        // colors but still pass to the scale animation.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            background.setColor(pressedBackground);
            symbolView.setTextColor(pressedForeground);
            textView.setTextColor(pressedForeground);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            symbolView.setTextColor(fontColor);
            textView.setTextColor(fontColor);
            background.setColor(backColor);
        }
        Animations.pressScale(ColorButton.this, event, 0.95f, 0.95f);
    }

    public void setBackColor(int color) {
        this.backColor = color;
        pressedBackground = ColorUtils.shade(color, -0.10f);
        // While the button is disabled, only the stored value changes and the disabled background
        // stays; a later setEnabled(true) paints the new color.
        if (isEnabled()) {
            background.setColor(backColor);
        }
    }

    public void setDisabledBackground(int color) {
        disabledBackground = color;
        // Repaints only while the button is disabled; otherwise the value waits for
        // setEnabled(false).
        if (!isEnabled()) {
            background.setColor(disabledBackground);
        }
    }

    public void setDisabledForeground(int color) {
        disabledForeground = color;
        if (!isEnabled()) {
            symbolView.setTextColor(disabledForeground);
            textView.setTextColor(disabledForeground);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            background.setColor(backColor);
            symbolView.setTextColor(fontColor);
            textView.setTextColor(fontColor);
        } else {
            background.setColor(disabledBackground);
            symbolView.setTextColor(disabledForeground);
            textView.setTextColor(disabledForeground);
        }
    }

    public void setFontColor(int color) {
        this.fontColor = color;
        pressedForeground = color;
        // Resets the pressed and disabled foregrounds from the new color, replacing any value
        // passed to setDisabledForeground earlier.
        disabledForeground = ColorUtils.withAlpha(180, color);

        symbolView.setTextColor(color);
        textView.setTextColor(color);
    }

    public void setSymbol(Icon symbol) {
        symbolView.setText(symbol.glyph);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** At least a square of the given pixels, the symbol scaled to it. */
    public void setSize(int size) {
        setMinimumWidth(size);
        setMinimumHeight(size);
        // The symbol is sized in pixels at 55% of the side, so 100 px gives a 55 px glyph. A later
        // setTextSize call resizes it again in scaled units.
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.55f);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
        // The symbol stays 5 larger than the label, as with the built-in 22 and 27;
        // setTextSize(18) gives a 23 symbol.
        symbolView.setTextSize(size + 5);
    }
}
