package app.lib.features.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.ui.WeightedGrid;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;

import java.util.List;

/**
 * The main screen's buttons: the main pages, then the tests and games. A click hands the page id
 * to the listener. The menu style of the settings ("MainMenuMode") lays them out two in a row
 * (0, grid) or one in a row (1, list).
 */
public class ActionView extends LinearLayout {

    public interface OnButtonClickListener {
        void onButtonClick(int pageId);
    }

    /** One button: the page it opens, its label and its symbol. */
    public static class Item {
        public final int pageId;
        public final String label;
        public final Icon icon;

        public Item(int pageId, String label, Icon icon) {
            this.pageId = pageId;
            this.label = label;
            this.icon = icon;
        }
    }

    private final List<Item> buttonItems;
    private final List<Item> extraButtonItems;
    private OnButtonClickListener listener;

    public ActionView(Context context, List<Item> buttonItems, List<Item> extraButtonItems, String langCode) {
        super(context);
        setOrientation(VERTICAL);
        this.buttonItems = buttonItems;
        this.extraButtonItems = extraButtonItems;
        setColor(langCode);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /** Builds the buttons again in the theme colour and menu style of the settings. */
    public void setColor(String langCode) {
        removeAllViews();
        addButtons(buttonItems);
        addButtons(extraButtonItems);
    }

    private void addButtons(List<Item> items) {
        int margin = Dimens.dp(getContext(), 3);
        WeightedGrid grid = new WeightedGrid(getContext());
        grid.setCellWeight(AppSettings.getInt("MainMenuMode", 0) == 1 ? 1 : 2);
        for (final Item item : items) {
            ColorButton button = new ColorButton(getContext());
            button.setSymbol(item.icon);
            button.setText(item.label);
            button.setTextSize(16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onButtonClick(item.pageId);
                }
            });
            grid.add(button, margin);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = 3 * margin;
        addView(grid.getContainer(), params);
    }
}
