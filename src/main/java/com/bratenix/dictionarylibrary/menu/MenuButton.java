/*
 * Builds a tappable menu tile: a container LinearLayout holding an icon holder and a single-line
 * label, with an optional accent-coloured oval drawn behind the icon. The base constructor creates
 * and wires the views; each nested subclass then replaces the container's, icon's and label's
 * layout params to give its own look. Sizes are multiples of `unit` (10dp in pixels). Every touch
 * event goes first to the overridable `onPress` hook and then to `Animations.ripple`. The touch
 * listener returns false, so the view's normal touch handling and click listeners still run.
 */
package com.bratenix.dictionarylibrary.menu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.Animations;
import common.Colors;
import common.Dimens;

public abstract class MenuButton extends RelativeLayout {

    protected final RelativeLayout iconHolder;
    protected final ImageView icon;
    protected final TextView label;
    /**
     * 10dp converted to pixels; subclasses size everything from it, e.g. the oval is 6 units
     * (60dp) and most icons 4 units (40dp).
     */
    protected final int unit;
    /**
     * The only direct child of the button. Subclasses set its layout params and background after
     * the super constructor returns, so the base constructor gives it none.
     */
    protected final LinearLayout container;


    public MenuButton(Context context, int orientation, boolean outer) {
        super(context);
        // A clickable view claims the gesture on ACTION_DOWN in its own touch handling, so later
        // MOVE, UP and CANCEL events keep reaching the touch listener and `onPress`.
        this.setClickable(true);
        unit = Dimens.dp(context,10);

        container = new LinearLayout(context);
        container.setOrientation(orientation);
        LinearLayout.LayoutParams iconHolderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconHolderParams.gravity = Gravity.CENTER;

        iconHolder = new RelativeLayout(context);
        iconHolder.setLayoutParams(iconHolderParams);
        // The oval is added to the holder before the icon, and RelativeLayout draws children in
        // the order they were added, so the icon paints on top of the oval.
        if(outer)
        {
            RelativeLayout.LayoutParams ovalParams=new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ovalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ovalParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The oval has a fixed 6-unit size while the holder wraps its content, so the oval
            // sets the holder to at least 60dp square. The icon, at 4 units, sits centred inside
            // it.
            ovalParams.height = unit * 6;
            ovalParams.width = unit * 6;

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Colors.accent());
            drawable.setShape(GradientDrawable.OVAL);
            View ovalView = new View(context);
            ovalView.setLayoutParams(ovalParams);
            ovalView.setBackground(drawable);
            iconHolder.addView(ovalView);
        }

        icon = new ImageView(context);
        // The icon keeps default params until a subclass calls `setLayoutParams` on it; every
        // shown subclass does this.
        iconHolder.addView(icon);

        label = new TextView(context);
        label.setSingleLine(true);

        container.addView(iconHolder);
        container.addView(label);

        this.addView(container);
        this.setOnTouchListener(this::handleTouch);
    }

    /**
     * Runs for each event of a gesture, in this order: the subclass hook first, so it can restyle
     * the button, then the ripple. Returning false leaves the event unconsumed, so `onTouchEvent`
     * and any click listener still see it.
     */
    private boolean handleTouch(View view, MotionEvent event)
    {
        onPress(event);
        Animations.ripple(this, event);
        return false;
    }
    /**
     * Does nothing by default; a subclass overrides it to react to raw press events.
     */
    protected void onPress(MotionEvent event)
    {

    };


    public void setIcon(int resId)
    {
        icon.setImageResource(resId);
    }
    public void setText(String text)
    {
        label.setText(text);
    }

    /**
     * Vertical tile with the accent oval behind a 40dp icon and a 14sp highlight label centred
     * below it.
     */
    static class RingMenuButton extends MenuButton
    {
        public RingMenuButton(Context context) {
            super(context, LinearLayout.VERTICAL, true);
            ViewGroup.MarginLayoutParams prms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Integer division of the pixel unit: at a density of 2, `unit` is 20, giving 5px side
            // margins and 10px top and bottom margins.
            prms.setMargins(unit/4,unit/2,unit/4,unit/2);
            container.setLayoutParams(prms);

            RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.height = unit * 4;
            iconParams.width = unit * 4;
            icon.setLayoutParams(iconParams);

            LinearLayout.LayoutParams txtParams=new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            txtParams.gravity = Gravity.CENTER_HORIZONTAL;
            txtParams.setMargins(0, unit,0,unit);
            label.setTextSize(14);
            label.setTextColor(Colors.highlight());
            label.setLayoutParams(txtParams);
        }
    }
    /**
     * Horizontal row: the oval and icon on the left, a large 26sp label three units to the right,
     * and a background tint while the button is pressed.
     */
    static class PressMenuButton extends MenuButton
    {
        public PressMenuButton(Context context) {
            super(context, LinearLayout.HORIZONTAL, true);
            ViewGroup.MarginLayoutParams prms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            prms.setMargins(unit,unit,unit,unit);
            container.setLayoutParams(prms);

            RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(
                     ViewGroup.LayoutParams.WRAP_CONTENT,
                     ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.height = unit * 4;
            iconParams.width = unit * 4;
            icon.setLayoutParams(iconParams);

            LinearLayout.LayoutParams txtParams=new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            txtParams.setMargins(3*unit,0,0,0);
            txtParams.gravity = Gravity.CENTER_VERTICAL;
            label.setTextSize(26);
            label.setTextColor(Colors.highlight());
            label.setLayoutParams(txtParams);
        }
        @Override
        protected void onPress(MotionEvent event)
        {
            // ACTION_DOWN tints the whole button with highlight at alpha 20. ACTION_UP or
            // ACTION_CANCEL restores the background, and CANCEL matters so that a gesture taken
            // over by a scrolling parent does not leave the tint behind. MOVE events change
            // nothing.
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                this.setBackgroundColor(Colors.withAlpha(20, Colors.highlight()));
            }
            else if(event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                this.setBackgroundColor(Colors.background);
            }
        }
    }
    /**
     * Card-style tile without the oval: the container gets a rounded top-to-bottom gradient
     * between two shades of accent, an elevation, a 50dp icon at the top and a left-aligned label.
     */
    static class GradientMenuButton extends MenuButton
    {
        public GradientMenuButton(Context context) {
            super(context, LinearLayout.VERTICAL, false);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setColors(
                    new int[] {
                            Colors.shade(Colors.accent(),0.05f),
                            Colors.shade(Colors.accent(),-0.05f)
                    });
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            gradientDrawable.setCornerRadius(unit);

            ViewGroup.MarginLayoutParams prms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            prms.setMargins(unit /2, unit /2, unit /2, unit /2);
            container.setBackground(gradientDrawable);
            // The elevation shadow follows the outline of the rounded gradient background set just
            // above.
            container.setElevation(Dimens.dp(context,3));
            container.setLayoutParams(prms);


            RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(0,2*unit,0,unit);
            // Pins the icon to the top of its holder; with the margins set above, this leaves two
            // units of space above the icon and one below.
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.height = unit * 5;
            iconParams.width = unit * 5;
            icon.setLayoutParams(iconParams);

            LinearLayout.LayoutParams txtParams=new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // The label gets a one-unit left margin and a one-unit bottom margin; with LEFT
            // gravity it lines up near the card's left edge rather than under the centred icon.
            txtParams.setMargins(unit,0,0,unit);

            txtParams.gravity = Gravity.LEFT;
            label.setTextSize(18);
            label.setTextColor(Colors.primary);
            label.setLayoutParams(txtParams);
        }
    }
    /**
     * Compact card tile: a 5dp-rounded, shaded-surface container with elevation, a 40dp icon
     * tinted accent, and a small 13sp label centred below it.
     */
    static class StackedMenuButton extends MenuButton
    {
        public StackedMenuButton(Context context) {
            super(context, LinearLayout.VERTICAL, false);
            ViewGroup.MarginLayoutParams prms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            prms.setMargins(unit / 3, unit / 2, unit / 3, unit / 2);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Colors.shade(Colors.surface(),.05f));
            drawable.setCornerRadius(Dimens.dp(context,5));
            container.setBackground(drawable);
            container.setElevation(Dimens.dp(context,3));
            container.setLayoutParams(prms);


            RelativeLayout.LayoutParams iconParams=new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(0,2*unit,0,unit);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.height = unit * 4;
            iconParams.width = unit * 4;
            icon.setLayoutParams(iconParams);
            // Tints every icon drawn in this variant with the accent colour, whatever the colours
            // of the source image.
            icon.setColorFilter(Colors.accent());

            LinearLayout.LayoutParams txtParams=new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            txtParams.gravity = Gravity.CENTER_HORIZONTAL;
            txtParams.setMargins(0,0,0,unit);
            label.setTextSize(13);
            label.setTextColor(Colors.highlight());
            label.setLayoutParams(txtParams);
        }
    }
}
