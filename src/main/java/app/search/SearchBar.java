/*
 * Builds a rounded search field with a clear button that can be attached to a RelativeLayout and
 * removed from it. Every edit of the field is passed to the SearchListener and shows or hides the
 * clear button, and show and hide report the expanded state to the StateListener. show attaches
 * the container and focuses the field, while hide empties the field, detaches it and collapses.
 * Each of the two does nothing when the container is already in the wanted state.
 */
package app.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.Strings;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import app.ui.dialog.Expandable;
import app.ui.dialog.StateListener;

import java.lang.reflect.Field;

public class SearchBar implements Expandable {
    private StateListener listener;
    /**
     * Set true by show and false by hide, matching whether the container has a parent.
     */
    private boolean expanded = false;
    private boolean closeOnBack = true;
    private final Context context;
    private final IconFont clearButton;
    private final RelativeLayout container;
    private SearchListener searchListener;
    private final EditText input;

    public interface SearchListener {
        void onSearchChanged(SearchBar source, String search);
    }

    public SearchBar(Context context) {
        this.context = context;
        // 36dp is both the clear button's size and the field's right margin, so typed text never
        // runs under the button.
        int iconSize =  Dimens.dp(this.context, 36);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(255, 245, 245, 245));
        background.setCornerRadius(Dimens.dp(this.context, 5));

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        container = new RelativeLayout(this.context);
        container.setBackground(background);
        container.setLayoutParams(containerParams);

        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        inputParams.setMargins(Dimens.dp(this.context, 10), 0, iconSize, 0);

        input = new EditText(context);
        input.setHint(Strings.get(this.context, "searchHint"));
        input.setHintTextColor(Color.argb(120, 10, 10, 10));
        // The filter variation and the search action key shape the keyboard for typing a search
        // term.
        input.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_FILTER);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setTextColor(Color.argb(255, 10, 10, 10));
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
        input.setLayoutParams(inputParams);
        input.setSingleLine(true);
        input.setTextSize(AppSettings.getFontSize());
        // A cursor drawable of 0 makes the cursor use the text color
        try {
            // Sets a private TextView field by reflection; if this fails, the exception is ignored
            // and the default cursor stays.
            Field cur = TextView.class.getDeclaredField("mCursorDrawableRes");
            cur.setAccessible(true);
            cur.set(input, 0);
        } catch (Exception ignored) {}

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence chars, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable text) {
                // Fires for every change, including the setText("") calls from hide and from the
                // clear button, so the search listener then receives an empty string.
                if(searchListener != null) {
                    searchListener.onSearchChanged(SearchBar.this, input.getText().toString());
                }
                // The button is shown only while there is text to clear.
                clearButton.setVisibility(input.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        RelativeLayout.LayoutParams clearButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        clearButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);

        clearButton = new IconFont(this.context);
        clearButton.setSymbol(Icon.Cancel1);
        clearButton.setSize(iconSize);
        clearButton.setForeground(Color.argb(255, 10, 10, 10));
        clearButton.setPressedBackground(Color.TRANSPARENT);
        clearButton.setPressedForeground(Color.argb(180, 10, 10, 10));
        clearButton.setLayoutParams(clearButtonParams);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, which hides this button and reports the
                // empty search.
                input.setText("");
            }
        });

        container.addView(input);
        container.addView(clearButton);
    }

    private void notifyStateChanged() {
        if(listener != null) {
            listener.onStateChanged(this, expanded);
        }
    }

    public RelativeLayout getContainer() {
        return this.container;
    }

    public EditText getInput() {
        return input;
    }

    public String getText() {
        return input.getText() == null ? "" : input.getText().toString();
    }

    public void hide() {
        if(container.getParent() == null) {
            return;
        }
        // Emptied first, while still attached, so the search listener sees an empty search before
        // the collapse is reported.
        input.setText("");
        container.setVisibility(View.GONE);
        // show only accepts a RelativeLayout, so the parent is cast to one.
        RelativeLayout parent = (RelativeLayout) container.getParent();
        parent.removeView(container);
        expanded = false;
        // Listeners are told after expanded is cleared, so isExpanded() already returns false
        // inside the callback.
        notifyStateChanged();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void show(final RelativeLayout view) {
        // When already attached, nothing is added and no state change is reported.
        if(container.getParent() != null) {
            return;
        }

        view.addView(container);

        container.setVisibility(View.VISIBLE);
        expanded = true;
        input.requestFocus(View.FOCUS_DOWN);
        // The key listener is set again on every show; it acts only while the field has focus.
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On the back key's down event, hide runs and expanded becomes false, so the
                // matching up event is not consumed. Setting closeOnBack to false lets the back
                // key pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && expanded && closeOnBack) {
                    hide();
                    return true;
                }
                return false;
            }
        });
        notifyStateChanged();
    }
}
