/*
 * Builds one column of the pairing exercise as a vertical stack of checkable items, one per verb,
 * inserted in random order. The left column shows each word and keeps its translation as the
 * couple; the right column does the reverse. At most one item per column is tracked as selected.
 * Checking an item makes it the selection and reports it to the column listener; unchecking the
 * selected item clears the selection.
 */
package app.pairing;

import android.view.ViewGroup;
import android.content.Context;
import android.widget.LinearLayout;

import app.dictionary.ui.Verb;
import app.settings2.AppSettings;
import app.settings2.Dimens;

import app.widget.CheckableVerbView;

import java.util.ArrayList;
import java.util.Random;

class ChoiceColumn extends LinearLayout {

    /**
     * Any value other than SIDE_LEFT builds the translation side.
     */
    static final int SIDE_RIGHT = 2;
    static final int SIDE_LEFT = 1;
    public interface ColumnListener{
        void onItemSelected(ChoiceColumn column, CheckableVerbView selection);
    }
    private final Context context;

    private ArrayList<Verb> verbs;
    private final int side;
    private ChoiceColumn.ColumnListener listener;
    private CheckableVerbView selected;
    public ChoiceColumn(Context context, int side) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        this.side = side;
    }

    /**
     * Null or empty verbs leave the column with no items.
     */
    private void rebuildItems(){
        removeAllViews();
        if(verbs == null || verbs.size() == 0) return;

        // Weight sum equals the item count and each item has weight 1 and height 0, so the items
        // split the height evenly.
        setWeightSum(verbs.size());

        var margin = Dimens.dp(context, 1);
        // One LayoutParams instance is shared by every item.
        var parent = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.weight = 1;
        parent.height = 0;
        parent.setMargins(margin, margin, margin, margin);
        // The random index ranges over 0 to the current child count. For example, the third verb
        // lands at 0, 1 or 2, which shuffles the column.
        var random = new Random();
        for(var verb : verbs){
            var item = new CheckableVerbView(context);
            item.setFontSize(AppSettings.getFontSize());
            item.setLayoutParams(parent);
            String itemText;
            String couple;
            if(side == SIDE_LEFT){
                itemText = verb.getWord();
                couple = verb.getTranslation();
            }else{
                itemText = verb.getTranslation();
                couple = verb.getWord();
            }
            item.setText(itemText);
            item.setCouple(couple);
            item.setOnCheckedChangedListener(selectionListener);
            // Insert at a random position to shuffle the column
            addView(item, random.nextInt(getChildCount()+1));
        }
    }
    /**
     * On a check, the previous item is released before the listener sees the new selection.
     */
    private final CheckableVerbView.CheckListener selectionListener = new CheckableVerbView.CheckListener() {
        @Override
        public void onCheckedChanged(CheckableVerbView view, boolean check) {
            if(check){
                selectItem(view);
                if(listener != null)
                    listener.onItemSelected(ChoiceColumn.this, selected);
            }
            else if(selected == view) selected = null;
        }
    };
    /**
     * A previous item that is disabled, such as an already matched one, is not unchecked, only
     * replaced as the selection.
     */
    private void selectItem(CheckableVerbView item){
        if(selected != null && selected.isEnabled())
            selected.setChecked(false);
        selected = item;
    }
    public CheckableVerbView getSelected() {
        return selected;
    }
    public ArrayList<Verb> getVerbs(){ return verbs;}
    /**
     * Rebuilding the items also draws a new random order.
     */
    public void setVerbs(ArrayList<Verb> verbs){
        this.verbs = verbs;
        rebuildItems();
    }
    public void setListener(ChoiceColumn.ColumnListener listener) {
        this.listener = listener;
    }
}
