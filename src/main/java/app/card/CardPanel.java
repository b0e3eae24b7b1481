/*
 * Builds a full-size dimmed overlay that holds a rounded card, with a close icon in the card's top
 * end corner and a ResultView below it that setResult fills. show adds the overlay to a container,
 * first taking it out of any other parent, and raises it over the container's other children. A
 * tap on the close icon or on the dimmed area around the card removes the overlay from whatever
 * parent holds it. The card's colours are read from AppSettings when the panel is built.
 */
package app.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.search.ui.Result;
import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

/**
 * A card that shows a result over a page, on a dimmed layer; the close button or a tap beside the
 * card takes it away. One panel is shown again for each new result.
 */
public class CardPanel extends FrameLayout {

    /**
     * Draws the result; setResult hands each result straight to it.
     */
    private final ResultView resultView;

    public CardPanel(Context context) {
        super(context);
        // This one 10 dp value is the card's margin on every side and, halved, its elevation of 5
        // dp.
        int margin = Dimens.dp(context, 10);
        // Black at alpha 120 of 255 dims the page under the whole panel.
        setBackgroundColor(Color.argb(120, 0, 0, 0));
        // The dimmed layer is clickable so that it takes taps beside the card, which dismiss the
        // panel, instead of passing them to the page below.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        GradientDrawable background = new GradientDrawable();
        background.setColor(AppSettings.getBackColor());
        background.setCornerRadius(Dimens.dp(context, 5));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(background);
        card.setElevation(margin / 2f);
        // Taps on the card stay on it.
        card.setClickable(true);
        LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cardParams.setMargins(margin, margin, margin, margin);
        addView(card, cardParams);

        IconFont close = new IconFont(context);
        close.setSymbol(Icon.Cancel1);
        close.setSize(Dimens.dp(context, 36));
        close.setForeground(AppSettings.getFontColor());
        close.setPressedForeground(Color.GRAY);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        card.addView(close, closeParams);

        resultView = new ResultView(context);
        card.addView(resultView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setResult(Result result) {
        resultView.setResult(result);
    }

    /** Puts the panel over the container's other views. */
    public void show(ViewGroup container) {
        // When the panel already sits in this container it is not added again, so a repeated call
        // only raises it. When it is in another parent it is removed first, because a view can
        // have just one parent.
        if (getParent() != container) {
            dismiss();
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Raises the panel above children that were added to the container after it.
        bringToFront();
    }

    /**
     * Does nothing when the panel is not attached. The close icon and the dimmed layer both end up
     * here.
     */
    private void dismiss() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }
}
