/*
 * Decides whether to prompt for ad consent: never once the stored count exceeds 2, otherwise only
 * when AppClock.now() is more than 4 past the stored value.
 */
package app.ui;

import support.Prefs;
import time.AppClock;

public abstract class AdConsentGate extends BaseCardView {
    public static boolean adsPrompted = false;
    public static boolean shouldPromptConsent(){
        if(Prefs.getInt("adscwscount", 0) > 2){
            return false;
        }
        int cws = Prefs.getInt("adsConsentWarningShowing", 0);
        long now = AppClock.now();
        return now - cws > 4;
    }

    protected AdConsentGate() {
        super(null);
    }
}
