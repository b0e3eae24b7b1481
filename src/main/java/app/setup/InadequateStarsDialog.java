/*
 * Shows a confirm dialog that offers three ways to get more stars: watching a rewarded video,
 * buying stars, or buying the premium upgrade. The OK button starts an ad load whose
 * AdLoadCallback, AdEventCallback and ShowCallback share this dialog's rewardedAd field and report
 * earned stars through StarsRewardListener. The two buy buttons open a caller-chosen activity,
 * passing a page id and an option id as extras. With neededStars of zero, the title and the
 * needed-count line are left empty.
 */
package app.setup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.dialog.ConfirmDialog;

import app.util.Colors;
import app.util.Dimens;
import app.util.Strings;

import app.ui.AdBannerScreen;
import app.widget.ActionButton;
import app.widget.Icon;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import l2.d_2;

public class InadequateStarsDialog extends ConfirmDialog {
    /**
     * Called with the number of stars earned once a rewarded ad grants its reward.
     */
    public interface StarsRewardListener {
        void onStarsRewarded(int starCount);
    }

    /**
     * Set by AdLoadCallback when an ad loads, and cleared to null on load failure and by
     * AdEventCallback. It is package-private so those callbacks can reach it.
     */
    d_2 rewardedAd;

    public InadequateStarsDialog(final Activity activity, final int neededStars, final StarsRewardListener starsRewardListener) {
        // Without a buy activity class, the current activity's own class is used, so the buy
        // buttons reopen that activity with the extras set.
        this(activity, neededStars, activity.getClass(), starsRewardListener);
    }
    public InadequateStarsDialog(final Activity activity, final int neededStars, final Class buyActivityClass, final StarsRewardListener starsRewardListener) {
        // The dialog is built on the application context, while the activity is kept for launching
        // intents and showing the ad.
        super(activity.getApplicationContext());
        setTitle(neededStars==0? "": Strings.get(context, "inadequateStarsTitle"));
        // Example: with neededStars 5, the message starts with the neededStars text, a space, 5
        // and a blank line, then the general message and an indented starred line about watching
        // ads.
        setMessage((neededStars==0? "": Strings.get(context, "neededStars") + " " + neededStars + "\n\n")
                + Strings.get(context, "inadequateStarsMessage") + "\n\n\t\t*" + Strings.get(context, "watchAds"));
        setSymbol(Icon.Star);

        setOkText(Strings.get(context, "showVideoAd"));
        okButton.setOnClickListener(view -> showRewardedAd(activity, starsRewardListener, view));

        final int marginSize = Dimens.dpToPx(context, 10);
        final LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buyParams.weight = 1;
        buyParams.setMargins(marginSize, marginSize, marginSize, marginSize * 2);

        ActionButton buyStars = new ActionButton(context);
        buyStars.setBackColor(Colors.primary);
        buyStars.setFontColor(Colors.getSurface());
        buyStars.setText(Strings.get(context, "buyStars"));
        buyStars.setSymbol(Icon.MarketBasket);
        buyStars.setLayoutParams(buyParams);
        buyStars.setOnClickListener(view -> launchBuyStars(buyActivityClass, activity, view));

        contentLayout.addView(buyStars);


        final LinearLayout.LayoutParams pUpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pUpParams.weight = 1;
        pUpParams.setMargins(marginSize, marginSize, marginSize, marginSize * 2);

        ActionButton preUpgrade = new ActionButton(context);
        preUpgrade.setBackColor(Colors.primary);
        preUpgrade.setFontColor(Colors.getSurface());
        preUpgrade.setText(Strings.get(context, "preUpg"));
        preUpgrade.setSymbol(Icon.MarketBasket);
        preUpgrade.setLayoutParams(pUpParams);
        preUpgrade.setOnClickListener(view -> launchPreUpgrade(buyActivityClass, activity, view));

        contentLayout.addView(preUpgrade);
    }

    /* Loads and shows a rewarded ad, or shows a message when ads aren't ready.
     */
    private void showRewardedAd(final Activity activity, final StarsRewardListener starsRewardListener, View view) {
        // With no active ad screen, no request is made and only a toast appears, so both buttons
        // stay enabled.
        if(!AdBannerScreen.isActive()) {
            Toast.makeText(context, "The rewarded ad wasn't ready yet. Please try later.", Toast.LENGTH_LONG).show();
            return;
        }
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.getIndeterminateDrawable()
                .setColorFilter(new LightingColorFilter(
                        Colors.primary, Colors.accent));
        contentLayout.addView(progressBar);

        // Both buttons stay disabled for the rest of the load so a second request cannot start.
        // AdLoadCallback closes the dialog when the load ends either way.
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);

        progressBar.setVisibility(View.VISIBLE);
        // The ad unit id comes from the ad screen's settings. The progress bar is passed along so
        // the callback can hide it.
        d_2.a(
                new AdRequest.Builder(AdBannerScreen.getAdSettings().getAdUnitId()).build(),
                new AdLoadCallback(this, activity, starsRewardListener, progressBar));

    }

    /* Opens the given activity on the buy-stars option.
     */
    private void launchBuyStars(Class buyActivityClass, Activity activity, View view) {
        Intent buyPage = new Intent(context, buyActivityClass);
        // Only optionsId differs from launchPreUpgrade: 1 here against 0 there, on the same page
        // 32.
        buyPage.putExtra("pageId", 32);
        buyPage.putExtra("optionsId", 1);
        activity.startActivity(buyPage);
    }

    /* Opens the given activity on the premium upgrade option.
     */
    private void launchPreUpgrade(Class buyActivityClass, Activity activity, View view) {
        Intent buyPage = new Intent(context, buyActivityClass);
        buyPage.putExtra("pageId", 32);
        buyPage.putExtra("optionsId", 0);
        activity.startActivity(buyPage);
    }

}
