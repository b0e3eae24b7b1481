/*
 * Shows a fixed palette of twenty colours as a grid of swatches in a Dialog's content area. Each
 * show builds a new Dialog. Tapping a swatch closes the dialog and passes that colour to the
 * listener, while the single button closes it without a pick.
 */
package com.app.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.ui.dialog.Dialog;

/** A palette of colours in a dialog; tapping one picks it and closes the dialog. */
public class ColorPickerDialog {

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    private static final int COLUMNS = 5;
    /**
     * Twenty opaque ARGB values; with five per row they fill four rows.
     */
    private static final int[] COLORS = {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB,
            0xFF1A73E8, 0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047,
            0xFF7CB342, 0xFFFDD835, 0xFFFFB300, 0xFFFB8C00, 0xFFF4511E,
            0xFF6D4C41, 0xFF757575, 0xFF374247, 0xFF0A0A0A, 0xFFFFFFFF};

    private final Context context;
    private OnColorPickedListener listener;

    public ColorPickerDialog(Context context) {
        this.context = context;
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    /** The colour equal to initialColor is ringed. */
    public void show(ViewGroup host, int initialColor) {
        final Dialog dialog = new Dialog(context);
        // No dialog listener is set, so Cancel stays hidden; the OK button is relabelled Cancel
        // and only closes the dialog.
        dialog.setPositiveButton(context.getString(android.R.string.cancel));
        int size = Dimens.dp(context, 40);
        int margin = Dimens.dp(context, 5);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // A new row starts at i = 0, 5, 10 and 15, and row is set at i = 0 before any swatch
            // is added to it.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                dialog.getContentLayout().addView(row);
            }
            final int color = COLORS[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            swatch.setCornerRadius(margin);
            // The match is an exact int, alpha included, so a colour outside the palette rings no
            // swatch. The matching swatch gets a 4 dp border, the others 1 dp.
            swatch.setStroke(Dimens.dp(context, color == initialColor ? 4 : 1), AppSettings.getFontColor());
            View view = new View(context);
            view.setBackground(swatch);
            view.setTag(color);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback, so the listener may open another picker.
                    dialog.dismiss();
                    if (listener != null)
                        listener.onColorPicked(color);
                }
            });
            // Each swatch is 40 dp square with 5 dp on every side, so a row takes 5 × 50 = 250 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(view, params);
        }
        dialog.show(host);
    }
}
