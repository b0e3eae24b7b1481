/*
 * Turns a TextView into a square glyph button. setSymbol puts an Icon's character in, setSize
 * sizes the box and the text together, and a touch listener swaps to the pressed colours on touch
 * down and back on release or cancel. The normal colours are kept in fields so that the release
 * can restore them.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * An icon button: one Icon glyph drawn in the icon typeface, with its own colours while pressed.
 */
public class IconFont extends TextView {

    private int foreground = Color.BLACK;
    private int background = Color.TRANSPARENT;
    private int pressedForeground = Color.BLACK;
    /**
     * The pressed colours start equal to the normal ones, so pressing shows no change until they
     * are set.
     */
    private int pressedBackground = Color.TRANSPARENT;

    public IconFont(Context context) {
        super(context);
        setTypeface(getTypeface(context));
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setTextColor(pressedForeground);
                    setBackgroundColor(pressedBackground);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setTextColor(foreground);
                    setBackgroundColor(background);
                }
                // Returning false leaves the event to the view's own handling, so click listeners
                // still fire.
                return false;
            }
        });
    }

    /** The icons are plain characters, so the icon typeface is the default one. */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public void setSymbol(Icon symbol) {
        // symbol must not be null, because its glyph is read directly.
        setText(symbol.glyph);
    }

    /** Square of the given pixels, the glyph filling most of it. */
    public void setSize(int size) {
        setMinWidth(size);
        setMinHeight(size);
        // The glyph takes 60% of the box: size 50 px gives a 50 × 50 minimum and 30 px text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.6f);
    }

    /**
     * Overloads View.setForeground(Drawable) with a colour, which is stored so it can be restored
     * after a press.
     */
    public void setForeground(int color) {
        foreground = color;
        setTextColor(color);
    }

    public void setBackground(int color) {
        background = color;
        setBackgroundColor(color);
    }

    public void setPressedForeground(int color) {
        // Only stored; it shows at the next touch down.
        pressedForeground = color;
    }

    public void setPressedBackground(int color) {
        pressedBackground = color;
    }
}
