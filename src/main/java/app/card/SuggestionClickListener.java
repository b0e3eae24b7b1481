package app.card;

import android.view.View;

import app.search.ui.Entry;

/** Hears a tap on a "did you mean" suggestion of a word that was not found. */
public interface SuggestionClickListener {
    void onSuggestionClick(View caller, Entry entry);
}
