/*
 * Horizontal row of two text views: a symbol drawn in the icon font and the accent colour,
 * followed by the label text. Both sizes follow the user's font size, with 4dp of space between
 * them.
 */
package com.bratenix.eflatoolkit.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Colors;
import app.settings2.Dimens;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

/** A symbol with a text beside it. */
public class SymbolLabel extends LinearLayout {

    private final TextView symbolView;
    private final TextView textView;

    public SymbolLabel(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        symbolView = new TextView(context);
        // setSymbol writes an Icon glyph into this view, which is why it gets the icon typeface
        // and textView does not.
        symbolView.setTypeface(IconFont.getTypeface(context));
        symbolView.setTextColor(Colors.getAccentColor());
        // With a font size of 16 the symbol is 20 and the text 18, so the symbol always stays 2
        // larger.
        symbolView.setTextSize(AppSettings.getFontSize() + 4f);
        symbolView.setPadding(0, 0, Dimens.dp(context, 4), 0);
        textView = new TextView(context);
        textView.setTextColor(Colors.fontColor);
        textView.setTextSize(AppSettings.getFontSize() + 2f);
        addView(symbolView);
        addView(textView);
    }

    public void setSymbol(Icon symbol) {
        symbolView.setText(symbol.glyph);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
