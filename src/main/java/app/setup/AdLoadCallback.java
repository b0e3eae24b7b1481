/*
 * Receives the result of the rewarded ad request started by InadequateStarsDialog. On success it
 * stores the ad in the dialog, attaches an AdEventCallback, shows the ad with a ShowCallback, then
 * hides the progress bar and closes the dialog. On failure it clears the ad, hides the bar, shows
 * a toast and closes the dialog. The dialog, activity, listener and bar fields are shared with the
 * two helper callbacks, which read them through this object.
 */
package app.setup;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.util.Strings;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import l2.d_2;

class AdLoadCallback implements com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback {
    final InadequateStarsDialog dialog;
    final Activity activity;
    final InadequateStarsDialog.StarsRewardListener listener;
    final ProgressBar bar;

    AdLoadCallback(InadequateStarsDialog dialog, Activity activity, InadequateStarsDialog.StarsRewardListener listener, ProgressBar bar) {
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
        this.bar = bar;
    }

    public void onRewardedAdLoaded(d_2 rewardedAd) {
        // Stored on the dialog so AdEventCallback can clear it once the ad finishes or fails.
        dialog.rewardedAd = rewardedAd;
        rewardedAd.setAdEventCallback(new AdEventCallback(this));

        if (dialog.rewardedAd != null) {
            dialog.rewardedAd.show(activity, new ShowCallback(this));
        } else {
            activity.runOnUiThread(this::showNotReadyToast);
        }

        // Once the ad is loaded, hide the progress bar which we've shown while the ad is loading
        activity.runOnUiThread(() -> hideLoaderAndRefresh(bar));
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The cast relies on the load having been started through d_2.a; any other object type
        // would throw ClassCastException.
        this.onRewardedAdLoaded((d_2) ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.runOnUiThread(() -> onLoadFailed(bar));
    }

    private void showNotReadyToast() {
        Toast.makeText(dialog.context, "The rewarded ad wasn't ready yet. Please try later.", Toast.LENGTH_LONG).show();
    }

    private void hideLoaderAndRefresh(ProgressBar bar) {
        bar.setVisibility(View.GONE);
        dialog.close();
    }

    private void onLoadFailed(ProgressBar bar) {
        dialog.rewardedAd = null;
        bar.setVisibility(View.GONE);
        Toast.makeText(dialog.context, Strings.get(dialog.context, "rewardFail"), Toast.LENGTH_LONG).show();
        dialog.close();
    }
}
