/*
 * Builds a non-cancelable dialog that shows a single centred message on the background colour,
 * telling the user the list is empty.
 */
package app.setup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.BaseDialog;

import app.util.Colors;
import app.util.Dimens;
import app.util.Strings;

public class EmptyListView extends BaseDialog {
    public EmptyListView(Context context) {
        super(context);

        setBackColor(Colors.background);
        getRootLayout().setClickable(false);
        setCancelable(false);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView label = new TextView(context);
        label.setTextSize(21);
        // Foreground colour at alpha 200 of 255, about 78% opaque, so the text reads softer than
        // full foreground.
        label.setTextColor(Colors.withAlpha(200, Colors.getForeground()));
        label.setLayoutParams(labelParams);
        label.setText(Strings.get(context, "listEmptyMessage"));
        // An elevation of 5 dp, converted to pixels, lifts the label above other children of the
        // root layout.
        label.setElevation(Dimens.dpToPx(context, 5));

        getRootLayout().addView(label);
    }

    @Override
    public void show(View view) {
        super.show(view);
    }
}
