/*
 * Handles callbacks from a shown rewarded ad on behalf of an AdLoadCallback. g and e clear the
 * dialog's rewardedAd, and e also shows a failure toast; the other callbacks do nothing.
 */
package app.setup;

import android.widget.Toast;

import app.util.Strings;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

import l2.e_2;

class AdEventCallback implements e_2 {
    final AdLoadCallback callback;

    AdEventCallback(AdLoadCallback callback) {this.callback = callback;}

    @Override
    public void b() {
    }

    @Override
    public void d() {
    }

    @Override
    public void g() {
        callback.dialog.rewardedAd = null;
    }

    @Override
    public void h() {
    }

    @Override
    public void e(FullScreenContentError error) {
        // Posted to the UI thread because a Toast must be created there, whichever thread reports
        // the error.
        callback.activity.runOnUiThread(this::showRewardFailedToast);
        callback.dialog.rewardedAd = null;
    }

    private void showRewardFailedToast() {
        Toast.makeText(callback.dialog.context, Strings.get(callback.dialog.context, "rewardFail"), Toast.LENGTH_LONG).show();
    }
}
