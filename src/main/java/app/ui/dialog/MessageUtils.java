package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import app.ui.widget.Icon;

/** A short message with an optional symbol in front, shown for the host's screen. */
public final class MessageUtils {

    public static void show(View host, String message) {
        show(host, message, null, 2000);
    }

    public static Toast show(View host, String message, Icon icon) {
        return show(host, message, icon, 2000);
    }

    /** Up to 2000 ms shows the short message length, longer the long one. Returns the shown message. */
    public static Toast show(View host, String message, Icon icon, int durationMs) {
        String text = icon == null ? message : icon.glyph + "  " + message;
        Toast toast = Toast.makeText(host.getContext(), text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
