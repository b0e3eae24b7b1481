/*
 * Shows quiz results in a list, one card row per ResultItem, with the answered, right and wrong
 * counts, the duration and the points. getView builds a fresh ResultRow for each position from the
 * list passed to the constructor. Each row puts five equal cells side by side, each with an icon
 * glyph above its value.
 */
package app.quiz;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.card.CardLayout;
import app.settings2.AppSettings;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;
import app.util.DurationFormat;

public class ResultAdapter extends ArrayAdapter<ResultItem> {

    private final Context context;
    private final ArrayList<ResultItem> items;

    public ResultAdapter(Context context, ArrayList<ResultItem> items){
        // The same list goes to ArrayAdapter, so the adapter's count and items.get in getView read
        // one list.
        super(context, android.R.layout.list_content,items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused; a new row is built on every call.
        return new ResultAdapter.ResultRow(context,items.get(position));
    }

    public class ResultRow extends CardLayout {

        ResultRow(Context context, ResultItem item){
            super(context);

            //questions answered
            //questions right
            //questions wrong
            //time
            //points

            this.card.setOrientation(LinearLayout.HORIZONTAL);
            // A weight sum of 5 with five cells of weight 1 gives each statistic a fifth of the
            // card width.
            this.card.setWeightSum(5);
            this.card.addView(createStatCell(context,Icon.Question, String.valueOf(item.getAnsweredCount())));
            this.card.addView(createStatCell(context,Icon.Check, String.valueOf(item.getRightCount())));
            this.card.addView(createStatCell(context,Icon.Cancel, String.valueOf(item.getWrongCount())));
            // The duration is rendered through DurationFormat rather than as a raw number.
            this.card.addView(createStatCell(context,Icon.Clock, DurationFormat.format(item.getDuration()).toString()));
            this.card.addView(createStatCell(context,Icon.Star, String.valueOf(item.getPoints())));
        }

        /**
         * Returns a vertical column with the icon glyph in the icon font and the value text
         * beneath it, both in the app font color. Its top and bottom margins are twice the card's
         * side margin.
         */
        private LinearLayout createStatCell(Context context, Icon icon, String title){

            LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            parameter.gravity = Gravity.CENTER_HORIZONTAL;

            TextView symbol = new TextView(context);
            symbol.setTextSize(24);
            symbol.setText(icon.glyph);
            symbol.setTextColor(AppSettings.getFontColor());
            symbol.setLayoutParams(parameter);
            symbol.setTypeface(IconFont.getTypeface(context));
            // Removes the font's extra top and bottom padding so the glyph sits close to its
            // value.
            symbol.setIncludeFontPadding(false);

            TextView value = new TextView(context);
            value.setTextSize(21);
            value.setText(title);
            value.setTextColor(AppSettings.getFontColor());
            value.setLayoutParams(parameter);

            LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            par.setMargins(0,this.sideMargin*2,0,this.sideMargin*2);
            par.weight = 1;

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(par);
            layout.addView(symbol);
            layout.addView(value);

            return layout;
        }
    }
}
