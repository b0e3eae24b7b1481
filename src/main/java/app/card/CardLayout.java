/*
 * Builds a shaded, round-cornered vertical card as the only child of a RelativeLayout. Subclasses
 * add their rows to the protected card and may place extra views beside it in the outer layout.
 */
package app.card;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;

public abstract class CardLayout extends RelativeLayout {
    protected final int sideMargin;
    protected final int cornerRadius;
    protected final LinearLayout card;

    public CardLayout(Context context) {
        super(context);
        sideMargin = Dimens.dp(context, 5);
        cornerRadius = Dimens.dp(context, 3);
        GradientDrawable backgroundStyle = new GradientDrawable();
        // The card is shaded by 0.03 from the app background color, so it differs slightly from
        // the surface behind it.
        backgroundStyle.setColor(ColorUtils.shade(AppSettings.getBackColor(), 0.03f));
        backgroundStyle.setCornerRadius(cornerRadius);

        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The top margin reuses the 3dp corner radius, while the sides and bottom use the 5dp side
        // margin.
        cardParams.setMargins(sideMargin, cornerRadius, sideMargin, sideMargin);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(cardParams);
        card.setBackground(backgroundStyle);
        // Elevation exists only from API 21, so older devices get a flat card; the elevation
        // equals the corner radius, 3dp.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            card.setElevation(cornerRadius);
            card.setClipToPadding(false);
        }
        this.addView(card);
    }
}
