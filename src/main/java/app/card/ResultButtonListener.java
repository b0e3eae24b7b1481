package app.card;

import android.view.View;

/** Hears the action buttons of a result line; the caller is the line's TranslationTextView. */
public interface ResultButtonListener {
    void onButtonClick(View caller, ResultButtonAction action);
}
