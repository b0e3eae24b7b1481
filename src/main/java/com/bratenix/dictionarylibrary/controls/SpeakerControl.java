/*
 * Horizontal row of two speaker buttons built in one loop, 50dp for normal speed and 36dp for
 * slow. Each click forwards its speed flag to the single listener set through
 * setOnListenRequested. Clicks that arrive before a listener is set do nothing.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.settings2.Colors;
import app.settings2.Dimens;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;

/** Two speaker buttons: listen, and listen slowly (the smaller one). */
public class SpeakerControl extends LinearLayout {

    public interface ListenListener {
        void onListenRequested(boolean slowly);
    }

    /**
     * Read at click time, so setting a new listener redirects both buttons without rebuilding
     * them.
     */
    private ListenListener listener;

    public SpeakerControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int margin = Dimens.dp(context, 5);
        // The array order is the screen order, normal speed first and slow second; each lambda
        // captures its own loop value of slowly.
        for (boolean slowly : new boolean[]{false, true}) {
            ColorButton button = new ColorButton(context);
            button.setSymbol(Icon.VolumeUp);
            button.setSize(Dimens.dp(context, slowly ? 36 : 50));
            button.setFontColor(Colors.fontColor);
            button.setBackColor(Colors.surface());
            button.setOnClickListener(v -> {
                if (listener != null)
                    listener.onListenRequested(slowly);
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMargins(margin, margin, margin, margin);
            addView(button, params);
        }
    }

    public void setOnListenRequested(ListenListener listener) {
        this.listener = listener;
    }
}
