/*
 * Vertical card with a rounded background in the app's back colour, whose first child is a bold
 * header in the theme colour. setPanel adds the content view below that header. The header is
 * added in the constructor, so every panel comes after it.
 */
package com.app.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Dimens;

/** A rounded card with a header in the theme colour above one panel. */
public class SectionCard extends LinearLayout {
    private final TextView header;
    private View panel;

    public SectionCard(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = Dimens.dp(context, 10);
        GradientDrawable background = new GradientDrawable();
        background.setColor(AppSettings.getBackColor());
        background.setCornerRadius(Dimens.dp(context, 5));
        setBackground(background);
        // The top padding is half the bottom one, 5dp against 10dp, because the header adds its
        // own 5dp above its text.
        setPadding(0, padding / 2, 0, padding);

        header = new TextView(context);
        header.setTextSize(20);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setTextColor(AppSettings.getThemeColor());
        header.setPadding(padding, padding / 2, padding, padding / 2);
        addView(header);
    }

    public void setHeaderText(String text) {
        header.setText(text);
    }

    public void setPanel(View panel) {
        // Only one panel is kept: the previous one is removed before the new one is added, so
        // calling setPanel twice does not stack views.
        if (this.panel != null)
            removeView(this.panel);
        this.panel = panel;
        addView(panel);
    }
}
