package com.bratenix.dictionarylibrary.controls;

import android.app.Activity;
import android.view.View;

import app.settings2.Strings;
import app.ui.dialog.MessageUtils;
import app.ui.widget.Icon;

import util.TtsUtils;

/** Speaks a text, with a short speaker message while it plays. */
public final class PopupHelper {

    public static void show(View root, Activity activity, TtsUtils.SpeechOptions options) {
        MessageUtils.show(root, Strings.get(activity, "listen"), Icon.VolumeUp);
        TtsUtils.speak(root, options);
    }
}
