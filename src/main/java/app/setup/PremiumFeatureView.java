/*
 * Builds a rounded card, centred vertically, that tells the user a feature needs the premium
 * upgrade. The card stacks a title, a prompt and a vertical column of two buttons. The leave
 * button finishes the host activity; the upgrade button opens the caller-given activity on page 32
 * with option 0. Colours swap between the card and the buttons: text in primary on a surface
 * background, and text in surface on a primary background.
 */
package app.setup;

import app.widget.ActionButton;
import app.widget.Icon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseCardView;
import app.util.Colors;
import app.util.Dimens;
import app.util.Strings;

public class PremiumFeatureView extends BaseCardView {
    public PremiumFeatureView(Activity context, Class buyActivityClass) {
        super(context);

        // These are 10 dp and 5 dp in pixels; the corner radius, margins, padding and elevation in
        // this card all derive from these two values.
        final int marginSize = Dimens.dpToPx(this.context, 10);
        final int smallMarginSize = Dimens.dpToPx(this.context, 5);

        final int colorOfBackground = Colors.getSurface();
        final int colorOfFrontground = Colors.primary;

        final GradientDrawable backgroundGd = new GradientDrawable();
        backgroundGd.setColor(colorOfBackground);
        backgroundGd.setCornerRadius(marginSize);

        final RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins of 10 dp inset the card, and the CENTER_VERTICAL rule places it in the
        // middle of its RelativeLayout parent.
        cardParams.setMargins(marginSize, 0, marginSize, 0);
        cardParams.addRule(RelativeLayout.CENTER_VERTICAL);

        LinearLayout card = new LinearLayout(this.context);
        card.setOrientation(LinearLayout.VERTICAL);

        card.setBackground(backgroundGd);
        card.setLayoutParams(cardParams);
        // A 5 dp elevation gives the card a shadow over whatever lies behind it.
        card.setElevation(smallMarginSize);

        addView(card);

        final LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
        headerParams.setMargins(marginSize, marginSize, marginSize, smallMarginSize);

        TextView premiumFeature = new TextView(this.context);
        premiumFeature.setTextColor(colorOfFrontground);
        premiumFeature.setTextSize(21);
        premiumFeature.setLayoutParams(headerParams);
        premiumFeature.setText(Strings.get(this.context, "premiumFeature"));

        card.addView(premiumFeature);

        TextView wannaUpgrade = new TextView(this.context);
        wannaUpgrade.setTextColor(colorOfFrontground);
        wannaUpgrade.setTextSize(17);
        // A left padding of 15 dp, 10 plus 5, indents the prompt past the 5 dp used on the other
        // sides.
        wannaUpgrade.setPadding(marginSize + smallMarginSize, smallMarginSize, smallMarginSize, smallMarginSize);
        wannaUpgrade.setText(Strings.get(this.context, "wannaPreUpg"));

        card.addView(wannaUpgrade);
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same params object is set on both buttons, so changing it changes both.
        buttonParams.weight = 1;
        buttonParams.setMargins(smallMarginSize, marginSize, smallMarginSize, marginSize);

        ActionButton preUpgrade = new ActionButton(this.context);
        preUpgrade.setBackColor(colorOfFrontground);
        preUpgrade.setFontColor(colorOfBackground);
        preUpgrade.setText(Strings.get(this.context, "preUpg"));
        preUpgrade.setSymbol(Icon.MarketBasket);
        preUpgrade.setLayoutParams(buttonParams);
        preUpgrade.setOnClickListener(view -> openPreUpgrade(buyActivityClass, view));

        ActionButton leave = new ActionButton(this.context);
        leave.setFontColor(colorOfBackground);
        leave.setBackColor(colorOfFrontground);
        leave.setText(Strings.get(this.context, "leave"));
        leave.setSymbol(Icon.LogOut);
        leave.setLayoutParams(buttonParams);
        leave.setOnClickListener(this::closeActivity);

        ViewGroup.MarginLayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsLayoutParams.setMargins(smallMarginSize, marginSize, smallMarginSize, marginSize);

        LinearLayout buttons = new LinearLayout(this.context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setLayoutParams(buttonsLayoutParams);
        buttons.setWeightSum(2);
        // Leave is added first, so it sits above the upgrade button.
        buttons.addView(leave);
        buttons.addView(preUpgrade);
        card.addView(buttons);
    }


    private void openPreUpgrade(Class buyActivityClass, View view) {
        Intent buyPage = new Intent(context, buyActivityClass);
        // These are the same extras as InadequateStarsDialog's premium upgrade button: page 32,
        // option 0.
        buyPage.putExtra("pageId", 32);
        buyPage.putExtra("optionsId", 0);
        // The intent is built on context, but it is started through the inherited activity field.
        activity.startActivity(buyPage);
    }

    private void closeActivity(View view) {
        // Leaving finishes the whole host activity rather than just hiding the card.
        activity.finish();
    }
}
