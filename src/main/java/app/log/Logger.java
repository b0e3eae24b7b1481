package app.log;

import android.content.Context;
import android.util.Log;

/** Writes caught errors and usage events to the device log. */
public final class Logger {

    private static final String TAG = "App";

    public static void log(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }
}
