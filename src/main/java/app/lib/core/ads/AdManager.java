package app.lib.core.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The main screen's banner. No ad network is connected (com.google.android.gms.ads is a stand-in
 * that serves nothing), so the banner is off and loading does nothing.
 */
public class AdManager {

    public AdManager(Activity activity) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void init() {
    }

    public static void load(Context context) {
    }

    public void attach(RelativeLayout rootLayout) {
    }
}
