package app.card;

import app.search.ui.Entry;

/** Hears a tap on an entry found in the other direction. */
public interface OtherLanguageListener {
    void onOtherLanguageClick(Entry entry);
}
