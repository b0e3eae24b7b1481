/*
 * Grants 1000 stars through the dialog's listener when callback a fires, posting the grant to the
 * UI thread through the load callback's activity.
 */
package app.setup;

import l2.b_2;
import l2.c_2;

class ShowCallback implements b_2 {
    private static void grantStars(InadequateStarsDialog.StarsRewardListener listener) {
        listener.onStarsRewarded(1000);
    }

    final AdLoadCallback callback;

    ShowCallback(AdLoadCallback callback) {this.callback = callback;}

    @Override
    public void a(c_2 reward) {
        callback.activity.runOnUiThread(() -> grantStars(callback.listener));
    }
}
