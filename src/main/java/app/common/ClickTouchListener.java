/*
 * Combines view click and touch listening and exposes the shared ClickTouchDefaults instance.
 */
package app.common;

import ads_mobile_sdk.ClickTouchDefaults;

import android.view.View;

public interface ClickTouchListener extends View.OnClickListener, View.OnTouchListener {
    static final ClickTouchDefaults instance = ClickTouchDefaults.INSTANCE;
}
