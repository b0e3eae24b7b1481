/*
 * Builds an OK/Cancel question on the app's Dialog card. The constructor adds a button row aligned
 * to the end, and each button closes the card before passing its ConfirmResult to the listener.
 * The setters change the card or the buttons in place, and show() remembers the host for
 * subclasses.
 */
package app.dialog;

import android.view.ViewGroup;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.settings2.Dimens;
import app.ui.dialog.Dialog;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;

/**
 * A question with OK and Cancel on the app's dialog card; either button closes it and tells the
 * listener. A dialog that is not cancelable offers OK only.
 */
public class ConfirmDialog {

    public enum ConfirmResult { OK, CANCEL }

    public interface OnResultListener {
        void onResult(ConfirmResult result);
    }

    public final Context context;
    /** The view the dialog was last shown over. */
    protected View host;
    private final Dialog dialog;
    private final ColorButton okButton;
    private final ColorButton cancelButton;
    private OnResultListener listener;

    public ConfirmDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The card's own button row gives way to the two buttons below.
        dialog.setCancelable(false);
        // Horizontal by default; END gravity pushes both buttons to the trailing edge.
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        dialog.getContentLayout().addView(buttons);
        // Cancel is added before OK, so OK sits at the end of the row.
        cancelButton = addButton(buttons, context.getString(android.R.string.cancel), ConfirmResult.CANCEL);
        okButton = addButton(buttons, context.getString(android.R.string.ok), ConfirmResult.OK);
    }

    private ColorButton addButton(LinearLayout buttons, String text, ConfirmResult result) {
        ColorButton button = new ColorButton(context);
        button.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 5dp before each button separates the two; 10dp above sets the row off from the message.
        params.setMargins(Dimens.dp(context, 5), Dimens.dp(context, 10), 0, 0);
        button.setOnClickListener(v -> {
            // The card is already gone when the listener runs; with no listener a click only
            // closes it.
            dialog.dismiss();
            if (listener != null)
                listener.onResult(result);
        });
        buttons.addView(button, params);
        return button;
    }

    /**
     * Needs no instance: the message goes through Dialog's own static helper.
     */
    public static void showMessage(View host, String title, String message) {
        Dialog.showMessage(host, title, message);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    public void setOkIcon(Icon icon) {
        okButton.setSymbol(icon);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelable(boolean cancelable) {
        // GONE frees the button's space, so OK alone stays at the end of the row.
        cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void show(View host) {
        this.host = host;
        dialog.show(host);
    }
}
