package app.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.ui.widget.Icon;

/**
 * The bar of page actions at the foot of a page. Items share the width left of the right-hand
 * items; setColumnCount fixes the share of each so a longer item set still fits.
 */
public class Toolbar extends LinearLayout {
    private final LinearLayout items;
    private final LinearLayout rightItems;
    private ToolbarListener listener;

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToolbarItem item = (ToolbarItem) v;
            if (item.isEnabled() && listener != null)
                listener.onToolbarItemClick(item, item.getItemTag());
        }
    };

    public Toolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(AppSettings.getThemeColor());
        setMinimumHeight(Dimens.dp(context, 56));

        items = new LinearLayout(context);
        items.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        addView(items);

        rightItems = new LinearLayout(context);
        rightItems.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(rightItems);
    }

    public void setColumnCount(int count) {
        items.setWeightSum(count);
    }

    public void addItem(Icon symbol, String label, String tag) {
        items.addView(createItem(symbol, label, tag), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    /** Items kept apart from the columns, at the right end of the bar. */
    public void addItemRight(Icon symbol, String label, String tag) {
        rightItems.addView(createItem(symbol, label, tag),
                new LayoutParams(Dimens.dp(getContext(), 64), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A gap of the given dp after the items added so far; it takes no height. */
    public void addSpace(int dp) {
        View space = new View(getContext());
        items.addView(space, new LayoutParams(Dimens.dp(getContext(), dp), 0));
    }

    /** Removes the column items; the right-hand items stay. */
    public void clearItems() {
        items.removeAllViews();
    }

    /** The item with this tag, or null. */
    public ToolbarItem findItem(String tag) {
        for (LinearLayout group : new LinearLayout[]{items, rightItems}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ToolbarItem && ((ToolbarItem) child).getItemTag().equals(tag))
                    return (ToolbarItem) child;
            }
        }
        return null;
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    private ToolbarItem createItem(Icon symbol, String label, String tag) {
        ToolbarItem item = new ToolbarItem(getContext(), symbol, label, tag);
        item.setOnClickListener(itemClick);
        return item;
    }
}
