/*
 * Builds a rounded search field with a clear button inside its own RelativeLayout container, which
 * callers attach to and detach from a RelativeLayout of their choosing. Every text edit runs
 * through the TextWatcher, which passes the full query to the QueryListener and shows the clear
 * button only while there is text. show() attaches the container, sets the shown flag, makes this
 * bar the static activeBar and notifies the VisibilityListener. hide() reverses each of those
 * steps. Back presses reach the active bar through canDismiss, which calls onBackPressed to hide
 * it.
 */
package app.setup;

import app.widget.ClearButton;
import app.widget.Icon;

import android.view.ViewGroup;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.LocaleList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.ui.AdBannerScreen;

import app.dialog.Dismissible;
import app.dialog.VisibilityListener;

import app.util.Colors;
import app.util.Dimens;
import app.util.Prefs;
import app.util.Strings;

public class SearchBar implements Dismissible {
    // Lets the most recently shown bar consume a back press
    public static boolean canDismiss() {
        // activeBar is cleared when its bar is hidden, so the back press then passes on. This
        // returns false only when the bar hid itself.
        if (activeBar != null) {
            // activeBar is typed as Dismissible, so the call goes through that interface to this
            // class's onBackPressed.
            return activeBar.onBackPressed();
        } else {
            return true;
        }
    }

    public SearchBar(Context context) {
        // One size serves both the clear button and the input's right margin, so the text always
        // stops where the button begins.
        int btnSize = Dimens.dp(context, 36);

        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setColor(Colors.color_secondary);
        backDrawable.setCornerRadius(Dimens.dp(context, 5));

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        this.container = new RelativeLayout(context);
        this.container.setBackground(backDrawable);
        this.container.setLayoutParams(containerParams);

        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The right margin equals the button width because the button is aligned to the parent's
        // right edge over the same row.
        inputParams.setMargins(Dimens.dp(context, 10), 0, btnSize, 0);

        this.input = new EditText(context);
        this.input.setHint(Strings.get(context, "searchHint"));
        this.input.setHintTextColor(Colors.color_font_light_secondary);
        this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
        // IME_ACTION_SEARCH asks the keyboard to show a search action key in place of Enter.
        this.input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.input.setTextColor(Colors.color_font);
        this.input.setBackgroundColor(Colors.transparent);
        // An alpha of 150 out of 255 keeps selected text readable through the primary-colour
        // highlight.
        this.input.setHighlightColor(Colors.withAlpha(150, Colors.getPrimaryColor()));
        this.input.setLayoutParams(inputParams);
        this.input.setSingleLine(true);
        this.input.setTextSize(Prefs.getFontSize());
        this.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher reads the field itself rather than the editable argument, so the
                // listener and button always see the same current text.
                if (input.getText() != null) {
                    if (queryListener != null) {
                        queryListener.onQueryChanged(input.getText().toString());
                    }

                    // INVISIBLE rather than GONE keeps the button's space reserved, so the input
                    // width does not jump as text appears.
                    clearButton.setVisibility(input.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);

        this.clearButton = new ClearButton(context);
        this.clearButton.setSymbol(Icon.CancelSmall);
        this.clearButton.setSize(btnSize);
        this.clearButton.setForeground(Colors.color_font);
        this.clearButton.setPressedForeground(Colors.color_font);
        this.clearButton.setLayoutParams(btnParams);
        // The field starts empty, so the button starts hidden, matching the rule applied in
        // afterTextChanged.
        this.clearButton.setVisibility(View.INVISIBLE);
        this.clearButton.setOnClickListener(view -> onClearClicked(view));

        this.container.addView(this.input);
        this.container.addView(this.clearButton);

        // LocaleList and setImeHintLocales only exist on newer platform levels, hence the guard.
        // restartInput makes the active keyboard pick up the native and other language hints at
        // once.
        if (Prefs.supportsImeHintLocales()) {
            this.input.setImeHintLocales(
                new LocaleList(AdBannerScreen.getAdSettings().getNativeLanguage().getLocale(), AdBannerScreen.getAdSettings().getOtherLanguage().getLocale()));
            ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .restartInput(this.input);
        }
    }

    /**
     * Always true, so onBackPressed is gated only by isShown and isVisible.
     */
    public boolean canHide() {
        return true;
    }

    private void onClearClicked(View view) {
        this.input.setText("");
    }

    /**
     * This is the bar's own flag. isVisible instead asks the view tree, which is false while the
     * container or any ancestor is hidden or detached.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean isVisible() {
        return this.container.isShown();
    }

    public RelativeLayout getContainer() {
        return this.container;
    }

    public EditText getInput() {
        return this.input;
    }

    /**
     * Returning true means a consumed back press also hides the bar. With false it would consume
     * the press but stay up.
     */
    public boolean shouldClearOnHide() {
        return true;
    }

    /**
     * Never returns null; a null editable yields "".
     */
    public String getText() {
        return this.input.getText() == null ? "" : this.input.getText().toString();
    }

    public void hide() {
        // Does nothing when the container is not attached, so repeated calls are harmless.
        if (this.container.getParent() != null) {
            // Clearing first fires afterTextChanged, so the QueryListener receives "" and the
            // clear button hides before removal.
            this.input.setText("");

            // The cast holds because show() is the only place the container is added, and it takes
            // a RelativeLayout.
            RelativeLayout parent = (RelativeLayout)this.container.getParent();
            parent.removeView(this.container);

            this.shown = false;
            // Only clears the static reference when it points here, so hiding an older bar does
            // not cut off back handling for a newer one.
            if (activeBar == this) activeBar = null;

            notifyVisibility();
        }
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setQueryListener(QueryListener queryListener) {
        this.queryListener = queryListener;
    }

    private void notifyVisibility() {
        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged(this.shown);
        }
    }

    public void show(RelativeLayout layout) {
        // Showing requires both a false flag and no current parent. A caller moving the bar to
        // another layout must hide it first.
        if (!this.shown && this.container.getParent() == null) {
            this.shown = true;
            layout.addView(this.container);

            // The most recent show wins: any earlier bar loses back-press handling even if still
            // attached.
            activeBar = this;

            notifyVisibility();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false to mean the press was consumed. For example, if the bar is shown but its
        // parent is hidden, isVisible is false, so this returns true and the bar stays.
        if (this.isShown() && this.canHide() && this.isVisible()) {
            if (this.shouldClearOnHide()) {
                this.hide();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Receives the whole text after each change, including the empty string sent when the bar is
     * cleared or hidden.
     */
    public static interface QueryListener {
        void onQueryChanged(String query);
    }

    private final RelativeLayout container;
    private final EditText input;
    private final ClearButton clearButton;
    private boolean shown = false;

    private QueryListener queryListener;
    private VisibilityListener visibilityListener;

    /**
     * Static, so it is shared by every SearchBar and updated by show and hide.
     */
    private static Dismissible activeBar;
}
