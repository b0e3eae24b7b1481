/*
 * Builds one toolbar button as a vertical stack: an IconFont symbol, 30 dp square, above a
 * one-line white label of 10 sp. The tag given at construction is kept in a field and also as the
 * view's tag. The item only draws the button and holds its state; it is clickable, and disabling
 * it also fades it.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings2.Dimens;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

/** One action of the page toolbar: a symbol over a short label, found again by its tag. */
public class ToolbarItem extends LinearLayout {
    private final String tag;
    private final IconFont symbolView;
    private final TextView label;
    private Icon symbol;

    ToolbarItem(Context context, Icon symbol, String text, String tag) {
        super(context);
        this.tag = tag;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // The view tag lets a parent find this item with findViewWithTag, and getItemTag returns
        // the same string.
        setTag(tag);

        symbolView = new IconFont(context);
        symbolView.setSize(Dimens.dp(context, 30));
        symbolView.setForeground(Color.WHITE);
        // Pressing dims the glyph to alpha 180 of 255, and IconFont shows that only while the item
        // is touched.
        symbolView.setPressedForeground(Color.argb(180, 255, 255, 255));
        addView(symbolView);

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setGravity(Gravity.CENTER);
        addView(label);

        // symbol must not be null, because IconFont reads its glyph. Setting it through setSymbol
        // keeps getSymbol and the shown glyph in step.
        setSymbol(symbol);
        setText(text);
    }

    String getItemTag() {
        return tag;
    }

    public Icon getSymbol() {
        return symbol;
    }

    public void setSymbol(Icon symbol) {
        this.symbol = symbol;
        symbolView.setSymbol(symbol);
    }

    public void setText(String text) {
        label.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled items draw at 40% opacity, and super.setEnabled already stops their clicks.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
