/*
 * Lays out views as a grid of nested LinearLayouts: a container holds one line per row, and each
 * line holds cells whose weights share its space. cellWeight is a line's capacity; add fills the
 * first line with spare weight and appends a line when all are full, while reflow inserts at a
 * flat position and pushes overflow down line by line. setOrientation turns the lines into columns
 * by swapping both layouts' orientations and which dimension each cell sizes by weight. Lookups
 * walk the lines in order, so flat indices count line by line.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Odkazuje pojedinačne čelije tako da ima smisla
 */
public class WeightedGrid {

    private final Context context;
    /**
     * Also the container's weight sum, so each line, at weight 1, gets an equal share of the
     * height.
     */
    private int rowCount = 1;
    /**
     * Capacity of a line in weight units; with weight-1 cells it is the number of cells per row.
     */
    private int cellWeight = 1;
    private final LinearLayout container;
    /**
     * One params object shared by every line, so a change to it affects all lines.
     */
    private final LinearLayout.LayoutParams rowParams;
    private int orientation = LinearLayout.VERTICAL;

    public WeightedGrid(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setWeightSum(rowCount);
        rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rowParams.weight =1;
        LinearLayout childRow = new LinearLayout(context);
        childRow.setWeightSum(cellWeight);
        childRow.setLayoutParams(rowParams);
        childRow.setOrientation(LinearLayout.HORIZONTAL);
        // The grid always starts with one empty line.
        container.addView(childRow);
    }

    private void addRow(){
        // Counts from the actual line count, so exactly one line is appended.
        setRowCount(container.getChildCount()+1);
    }

    /**
     * The axis along the line gets size 0 so the weight alone sets it: width in a vertical grid,
     * whose lines are horizontal, height otherwise.
     */
    private LinearLayout.LayoutParams createParams(int weight, int margin){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = weight;
        if(orientation == LinearLayout.VERTICAL) {
            params.width=0;
        }else{
            params.height=0;
        }
        params.setMargins(margin,margin ,margin , margin );
        return params;
    }

    private LinearLayout.LayoutParams adjustParams(View view){
        // Existing LinearLayout params keep their weight and margins and only swap which side is
        // 0; other views get fresh weight-1 params with a 1px margin.
        if(view.getLayoutParams() != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams){

            if(orientation == LinearLayout.VERTICAL) {
                view.getLayoutParams().width = 0;
                view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }else{
                view.getLayoutParams().height = 0;
                view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return (LinearLayout.LayoutParams) view.getLayoutParams();
        }
        return createParams(1,1);
    }

    public void add(View view, int margin){
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
            if(horizontal.getChildCount() == 0){
                insert(view, i,0,1,margin);
                return;
            }
            float occupied = 0;
            for (int i1 = 0; i1 < horizontal.getChildCount(); i1++) {
                // The cast assumes each cell has LinearLayout params, which insert always sets.
                occupied += ((LinearLayout.LayoutParams) horizontal.getChildAt(i1).getLayoutParams()).weight;
            }
            if(occupied < cellWeight) {
                insert(view, i, (int) occupied, 1,margin);
                return;
            }
        }
        // Every line is full, so one line is appended and the view goes to its start.
        addRow();
        insert(view,rowCount-1, 0,1,margin);
    }

    public void reflow(View toReflow, int position, int margin){

        int targetRow = position/cellWeight;
        int targetChild = position%cellWeight;

        // The index must not exceed that line's child count, and the line may be at most one past
        // the last, since insert adds only one line.
        insert(toReflow, targetRow, targetChild,1,margin);
        for (int i = targetRow; i < container.getChildCount(); i++) {
            LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
            // Each insert adds one view, so a line overflows by at most one; its extra child moves
            // to the front of the next line and the check continues there, creating a new line at
            // the end if needed.
            if(horizontal.getChildCount() > cellWeight) {
                View hop = horizontal.getChildAt(cellWeight);
                horizontal.removeView(hop);
                insert(hop, i + 1, 0 ,1 , margin);
            }
        }
    }

    public void insert(View view, int row, int cell, int weight, int margin){
        // The view's params are replaced, so any weight or margins it had before are lost.
        LinearLayout.LayoutParams params = createParams(weight, margin);
        view.setLayoutParams(params);
        // Adds only one line, so row may be at most the current line count.
        if(row > container.getChildCount()-1){
            addRow();
        }
        LinearLayout horizontal = (LinearLayout)container.getChildAt(row);
        horizontal.addView(view, cell);

        float wSum = 0;
        for (int i = 0; i < horizontal.getChildCount(); i++) {
            wSum += ((LinearLayout.LayoutParams) horizontal.getChildAt(i).getLayoutParams()).weight;
        }
        // The weight sum is capped at cellWeight but can be smaller: in a line of capacity 3, one
        // weight-1 cell gets sum 1 and spans the whole line, two get half each, three a third
        // each.
        horizontal.setWeightSum(wSum < cellWeight ? wSum : cellWeight);
    }

    public int indexOfView(View view){
        // Returns the view's column in both orientations: its index within a horizontal line, or
        // the index of the vertical line that holds it.
        if(orientation == LinearLayout.VERTICAL){
            for (int i = 0; i < container.getChildCount(); i++) {
                LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
                int index = horizontal.indexOfChild(view);
                if(index != -1){
                    return index;
                }
            }
        }else{
            for (int i = 0; i < container.getChildCount(); i++) {
                LinearLayout vertical =  (LinearLayout)container.getChildAt(i);
                if(vertical.indexOfChild(view) != -1){
                    return i;
                }
            }
        }

        return -1;
    }

    public View getContainer() {
        return container;
    }

    public View getFlatChildAt(int index){

        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
            if(index < horizontal.getChildCount()){
                return horizontal.getChildAt(index);
            }else{
                index -= horizontal.getChildCount();
            }
        }
        return null;
    }

    /**
     * In both orientations x picks the row and y the column, and an index past the end returns
     * null.
     */
    public View getChildAt(int x, int y){


        if(orientation == LinearLayout.VERTICAL){
            if(x > container.getChildCount()-1){
                return null;
            }
            LinearLayout horizontal =  (LinearLayout)container.getChildAt(x);
            if(horizontal == null) return null;
            if(y > horizontal.getChildCount()-1){
                return null;
            }else{
                return horizontal.getChildAt(y);
            }
        }else{
            if(y > container.getChildCount()-1){
                return null;
            }
            LinearLayout horizontal =  (LinearLayout)container.getChildAt(y);
            if(horizontal == null) return null;
            if(x > horizontal.getChildCount()-1){
                return null;
            }else{
                return horizontal.getChildAt(x);
            }
        }
    }

    /**
     * Sums cells over all lines, ignoring weights.
     */
    public int count(){
        int sum = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
            sum += horizontal.getChildCount();
        }
        return sum;
    }

    /**
     * Both branches count the cells of all earlier lines plus the view's index in its own line,
     * matching the order getFlatChildAt walks; -1 when absent.
     */
    public int flatIndexOf(View view){
        if(orientation == LinearLayout.VERTICAL){
            int totalPos = 0;
            for (int i = 0; i < container.getChildCount(); i++) {
                LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
                if(horizontal.indexOfChild(view) != -1){
                    return totalPos + horizontal.indexOfChild(view);
                }else{
                    totalPos += horizontal.getChildCount();
                }
            }
        }else{
            for (int i = 0; i < container.getChildCount(); i++) {
                LinearLayout vertical =  (LinearLayout)container.getChildAt(i);
                int index = vertical.indexOfChild(view);
                if(index != -1){
                    int ret = index;
                    for (int i3 = 0; i3 < i; i3++) {
                        ret += ((LinearLayout)container.getChildAt(i3)).getChildCount();
                    }
                    return ret;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the row in both orientations: the index of the horizontal line, or the view's index
     * within a vertical line.
     */
    public int rowOf(View view){
        if(orientation == LinearLayout.VERTICAL){
            for (int i = 0; i < container.getChildCount(); i++) {
                LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
                int index = horizontal.indexOfChild(view);
                if(index != -1){
                    return i;
                }
            }
        }else{
            for (int i = 0; i < container.getChildCount(); i++) {
                LinearLayout vertical =  (LinearLayout)container.getChildAt(i);
                if(vertical.indexOfChild(view) != -1){
                    return vertical.indexOfChild(view);
                }
            }
        }

        return -1;
    }

    /**
     * Replaces the capped sum insert set on each line, so a line with one weight-1 cell and
     * capacity 3 now gives it a third of the space instead of all of it.
     */
    public void setCellWeight(int weight) {
        this.cellWeight = weight;
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
            horizontal.setWeightSum(cellWeight);
        }
    }

    public void setContainerParams(ViewGroup.LayoutParams params) {
        container.setLayoutParams(params);
    }

    /**
     * Removes cells but keeps every line, so later adds refill existing lines before creating new
     * ones.
     */
    public void clear() {
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout horizontal =  (LinearLayout)container.getChildAt(i);
            horizontal.removeAllViews();
        }
    }

    public void setOrientation(int orientation) {

        if(orientation == this.orientation){
            return;
        }
        this.orientation = orientation;
        // Lines switch to the cross orientation and each cell's params are adjusted in place, so
        // weights and margins survive the swap.
        if(orientation == LinearLayout.HORIZONTAL){
            container.setOrientation(LinearLayout.HORIZONTAL);
            for (int r = 0; r < container.getChildCount(); r++) {
                LinearLayout horizontal =  (LinearLayout)container.getChildAt(r);
                horizontal.setOrientation(LinearLayout.VERTICAL);
                for (int c = 0; c < horizontal.getChildCount(); c++) {
                    View child = horizontal.getChildAt(c);
                    child.setLayoutParams(adjustParams(child));
                }
            }
        }else{
            container.setOrientation(LinearLayout.VERTICAL);
            container.requestLayout();
            for (int r = 0; r < container.getChildCount(); r++) {
                LinearLayout horizontal =  (LinearLayout)container.getChildAt(r);
                horizontal.setOrientation(LinearLayout.HORIZONTAL);
                for (int c = 0; c < horizontal.getChildCount(); c++) {
                    View child = horizontal.getChildAt(c);
                    child.setLayoutParams(adjustParams(child));
                }
            }
        }
        container.requestLayout();
    }

    public void setRowCount(int rowCount) {
        // Only grows the grid: a smaller count lowers the container's weight sum but removes no
        // lines.
        this.rowCount = rowCount;

        container.setWeightSum(rowCount);
        // New lines share rowParams and take the current cellWeight as their weight sum.
        while(rowCount > container.getChildCount()){
            LinearLayout childRow = new LinearLayout(context);
            childRow.setWeightSum(cellWeight);
            childRow.setLayoutParams(rowParams);
            childRow.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(childRow);
        }

    }
}
