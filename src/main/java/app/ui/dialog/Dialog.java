/*
 * Builds a dialog from plain views instead of a window. A dimmed, full-size overlay holds a
 * rounded card with a title, subtitle, message, a slot for caller views, a spinner and a button
 * row aligned to the end. show attaches the overlay to the host's screen and dismiss detaches it,
 * so one Dialog can be shown more than once. Text views stay hidden until they get non-empty text.
 * Both buttons take the same path: the dialog closes first, then the current listener is told
 * which button was pressed.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.ui.widget.ColorButton;

/**
 * A message or question card over a dimmed page. A listener makes it a question with OK and
 * Cancel; either button closes it and tells the listener. A dialog that is not cancelable shows no
 * buttons and stays until dismiss() is called.
 */
public class Dialog {

    public enum DialogButton { OK, CANCEL }

    public interface DialogListener {
        void onButtonClick(Dialog dialog, DialogButton button);
    }

    private final FrameLayout overlay;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView messageView;
    private final LinearLayout contentLayout;
    private final ProgressBar progress;
    private final LinearLayout buttons;
    private final ColorButton positiveButton;
    private final ColorButton negativeButton;
    /**
     * Read when a button is pressed, not when the button is made, so a listener set later still
     * hears clicks.
     */
    private DialogListener listener;

    public Dialog(Context context) {
        // 10 dp, used as the card's padding and, doubled, as its outer margin.
        int padding = Dimens.dp(context, 10);

        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(Color.argb(120, 0, 0, 0));
        // Touches outside the card must not reach the page below.
        overlay.setClickable(true);

        GradientDrawable background = new GradientDrawable();
        background.setColor(AppSettings.getBackColor());
        background.setCornerRadius(Dimens.dp(context, 5));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(background);
        card.setPadding(padding, padding, padding, padding);
        // Clickable, so a tap on the card is taken by the card and not by the overlay behind it.
        card.setClickable(true);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cardParams.setMargins(2 * padding, 2 * padding, 2 * padding, 2 * padding);
        overlay.addView(card, cardParams);

        // The title is 2 units above the settings font size and the subtitle 2 below; with size 16
        // the title, subtitle and message get 18, 14 and 16 sp.
        titleView = createText(context, AppSettings.getFontSize() + 2);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleView = createText(context, AppSettings.getFontSize() - 2);
        messageView = createText(context, AppSettings.getFontSize());
        card.addView(titleView);
        card.addView(subtitleView);
        card.addView(messageView);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        card.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        card.addView(progress);

        // This row must exist before createButton runs, because each button adds itself to it.
        buttons = new LinearLayout(context);
        // End gravity pushes the buttons to the end side, and the order in which they are created
        // sets their order in the row.
        buttons.setGravity(Gravity.END);
        card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Created before OK, so Cancel sits ahead of it. It stays hidden until setListener gives a
        // listener, so a plain message shows only OK.
        negativeButton = createButton(context, context.getString(android.R.string.cancel), DialogButton.CANCEL);
        negativeButton.setVisibility(View.GONE);
        positiveButton = createButton(context, context.getString(android.R.string.ok), DialogButton.OK);
    }

    public static Dialog create(Context context, String title, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    /** Shows a message with an OK button over the host's page. */
    public static void showMessage(View host, String title, String message) {
        create(host.getContext(), title, message).show(host);
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void setSubtitle(String subtitle) {
        setText(subtitleView, subtitle);
    }

    public void setMessage(String message) {
        setText(messageView, message);
    }

    public void setPositiveButton(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeButton(String text) {
        negativeButton.setText(text);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
        // A null listener hides Cancel again, while OK stays and still closes the dialog.
        negativeButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    public void setCancelable(boolean cancelable) {
        // Toggles the whole row rather than each button, so the Cancel visibility set by
        // setListener survives a later setCancelable(true).
        buttons.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }

    public void setLoading(boolean loading) {
        // The indeterminate spinner sits under the caller's content and does not hide or block the
        // buttons.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** Room under the message for views of the caller's own. */
    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    /**
     * Covers the screen the host is on: the window's content when the host is attached, else the
     * outermost layout holding the host.
     */
    public void show(View host) {
        // An overlay still attached elsewhere is removed first, because addView throws for a view
        // that already has a parent.
        dismiss();
        View content = host.getRootView().findViewById(android.R.id.content);
        View parent = content != null ? content : host;
        // Used only when no content view is found: climbs from the host to its topmost ancestor
        // that is a ViewGroup.
        while (content == null && parent.getParent() instanceof ViewGroup)
            parent = (View) parent.getParent();
        ((ViewGroup) parent).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // Does nothing when the overlay is not attached, so it may be called at any time.
        if (overlay.getParent() != null)
            ((ViewGroup) overlay.getParent()).removeView(overlay);
    }

    private TextView createText(Context context, float size) {
        TextView text = new TextView(context);
        text.setTextColor(AppSettings.getFontColor());
        text.setTextSize(size);
        // Starts hidden; setText shows it once it gets text.
        text.setVisibility(View.GONE);
        return text;
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        // Null and "" both hide the view, so missing parts leave no empty gap in the card.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private ColorButton createButton(Context context, String text, final DialogButton button) {
        ColorButton view = new ColorButton(context);
        view.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(Dimens.dp(context, 5), Dimens.dp(context, 10), 0, 0);
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before the callback lets the listener show this dialog, or another one,
                // without that being undone afterwards.
                dismiss();
                if (listener != null)
                    listener.onButtonClick(Dialog.this, button);
            }
        });
        buttons.addView(view);
        return view;
    }
}
