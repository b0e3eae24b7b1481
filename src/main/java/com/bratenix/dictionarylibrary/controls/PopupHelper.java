package com.bratenix.dictionarylibrary.controls;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.settings2.Strings;
import app.ui.dialog.MessageUtils;
import app.ui.widget.Icon;

import util.TtsUtils;

/** Speaks a text, with a short speaker message while it plays. */
public final class PopupHelper {

    private static Toast message;

    public static void show(View root, Activity activity, TtsUtils.SpeechOptions options) {
        message = MessageUtils.show(root, Strings.get(activity, "listen"), Icon.VolumeUp);
        TtsUtils.speak(root, options);
    }

    /** Closes the speaker message; the speech goes on. */
    public static void dismiss() {
        if (message != null)
            message.cancel();
    }
}
