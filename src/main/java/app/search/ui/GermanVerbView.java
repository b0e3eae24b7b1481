package app.search.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The conjugation card of a German headword. This dictionary holds English and Portuguese only,
 * so it has no German verbs and find finds none.
 */
public class GermanVerbView extends LinearLayout {

    public interface GermanVerbListener {
        void onVerbAction(String text, int action);
    }

    /** Static like the irregular-verb listener, so it serves every card. */
    private static GermanVerbListener listener;

    private GermanVerbView(Context context) {
        super(context);
    }

    /** The card of a German verb, or null when the word is none. */
    public static GermanVerbView find(Context context, String word) {
        return null;
    }

    public void setOnTouchAction(GermanVerbListener listener) {
        GermanVerbView.listener = listener;
    }
}
