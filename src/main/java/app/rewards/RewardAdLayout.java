/*
 * Builds a vertical panel offering two ways to gain ad-free time: watching a rewarded video, whose
 * reward is added to AppSettings, and starting an upgrade through RewardedAdHelper. The
 * constructor assembles every child view and wires both buttons, and each click shows an
 * indeterminate progress bar while its asynchronous callback is pending. The video flow loads a
 * RewardedAd, keeps it in the rewardedAd field only until it is shown, dismissed or fails, and
 * converts the earned reward into milliseconds. createDialog wraps a new panel in a rounded,
 * app-colored container inside a BaseDialog subclass and returns that dialog.
 */
package app.rewards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.settings2.AppSettings;
import app.settings2.ColorUtils;
import app.settings2.Dimens;
import app.settings2.RewardedAdHelper;
import app.settings2.Strings;
import app.ui.widget.ColorButton;
import app.core.base.shapes.Coordinate;
import app.core.base.shapes.LineView;

import app.util.DurationFormat;
import app.dialog.BaseDialog;
import app.ui.dialog.Dialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Keeps the Activity apart from its application Context because loading, showing and the upgrade
 * flow take the Activity, while views and toasts are built from the application context.
 */
public class RewardAdLayout  extends LinearLayout {

    private final Activity activity;
    private final Context context;
    private final int padding;
    /**
     * The currently loaded video ad, or null when none is loaded; a load failure and every
     * full-screen callback reset it to null, so a shown ad is not kept.
     */
    private RewardedAd rewardedAd;

    public RewardAdLayout(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // Base spacing unit of 10dp; message margins use half of it and the divider is four units
        // narrower than the screen.
        padding = Dimens.dp(context, 10);
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hidden until the video button is clicked, and hidden again once loading fails or the ad
        // is about to show.
        final ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        progressBar.setLayoutParams(messageParams);
        addView(createMessageView(Strings.get(context, "watchAds")));
        final ColorButton videoButton = new ColorButton(context);
        videoButton.setText(Strings.get(context, "showVideoAd"));
        videoButton.setTextSize(26);
        // Another video can only be requested ten minutes after the last one
        boolean adEnabled = (System.currentTimeMillis() - AppSettings.getLastAddingAdsTime()) > 10 * 60 * 1000L;
        // The comparison is strict, so at exactly 600,000 ms since the last recorded time the
        // button stays disabled.
        videoButton.setEnabled(adEnabled);
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(VISIBLE);
                // Disabling the button stops repeated clicks from starting parallel loads while
                // one request is pending.
                videoButton.setEnabled(false);
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load uses the Activity and the unit id from AdUnitHolder, and its result
                // arrives asynchronously through the callback below.
                RewardedAd.load(activity,
                        AdUnitHolder.rewardedUnit.getUnitId(),
                        adRequest,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                rewardedAd = null;
                                progressBar.setVisibility(GONE);
                                Toast.makeText(context, Strings.get(context, "rewardFail"), Toast.LENGTH_LONG)
                                        .show();
                            }

                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                rewardedAd = ad;
                                // The content callback is attached before show, so every outcome
                                // of the full-screen display clears the field.
                                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        rewardedAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Toast.makeText(context, Strings.get(context, "rewardFail"), Toast.LENGTH_LONG)
                                                .show();
                                        rewardedAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // The field is cleared as soon as the ad is on screen, so
                                        // the same ad cannot be shown again; the reward listener
                                        // does not read the field.
                                        rewardedAd = null;
                                    }
                                });
                                if (rewardedAd != null) {
                                    progressBar.setVisibility(GONE);
                                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(RewardItem rewardItem) {
                                            int amount = rewardItem.getAmount();
                                            String type = rewardItem.getType();
                                            // Rewards of any type other than Day or Hour give a
                                            // flat twelve hours (43,200,000 ms), whatever the
                                            // amount.
                                            long intervalLength = 12 * 60 * 60 * 1000L;
                                            if ("Day".equals(type)) {
                                                // For example, a Day reward with amount 2 gives 2 ×
                                                // 86,400,000 = 172,800,000 ms.
                                                intervalLength = amount * 24 * 60 * 60 * 1000L;
                                            } else if ("Hour".equals(type)) {
                                                // For example, an Hour reward with amount 3 gives 3
                                                // × 3,600,000 = 10,800,000 ms.
                                                intervalLength = amount * 60 * 60 * 1000L;
                                            }
                                            // The added time is what getNoAdsTime later reports,
                                            // which drives the remaining-time label the next time
                                            // a panel is built.
                                            AppSettings.addNoAdsTime(intervalLength);

                                            Dialog.showMessage(RewardAdLayout.this,
                                                    Strings.get(context, "congratu"),
                                                    Strings.get(context, "rewardedMessa"));

                                        }
                                    });
                                } else {
                                    Toast.makeText(context, "The rewarded ad wasn't ready yet. Please try later.", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        });
            }
        });
        addView(videoButton);
        addView(progressBar);
        // The remaining time is measured once at construction, so the label does not count down
        // while the panel is open; when the end time has passed or equals now, no label is added.
        long remainingTime = AppSettings.getNoAdsTime() - System.currentTimeMillis();
        if (remainingTime > 0) {
            // A fresh params object is needed because the first progress bar still holds the
            // earlier one, and changing that instance would change the progress bar's layout too.
            messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageParams.setMargins(0, padding / 2, 0, padding / 2);
            messageParams.gravity = Gravity.CENTER_HORIZONTAL;
            TextView remainingTimeView = new TextView(context);
            remainingTimeView.setTextSize(16);
            remainingTimeView.setText(Strings.get(context, "adFreeTime") + DurationFormat.format(remainingTime));
            // Opaque green sets the remaining time apart from the font-colored messages.
            remainingTimeView.setTextColor(Color.argb(255, 15, 190, 35));
            remainingTimeView.setLayoutParams(messageParams);
            addView(remainingTimeView);
        }
        addView(getLineView());
        messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Second progress bar for the upgrade flow, placed below its button and hidden until a
        // click.
        final ProgressBar upgradeProgressBar = new ProgressBar(context);
        upgradeProgressBar.setIndeterminate(true);
        upgradeProgressBar.setVisibility(GONE);
        upgradeProgressBar.setLayoutParams(messageParams);
        addView(createMessageView(Strings.get(context, "preUpgMessa")));
        messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(0, 0, 0, padding);
        final ColorButton upgradeButton = new ColorButton(context);
        upgradeButton.setText(Strings.get(context, "preUpg"));
        upgradeButton.setTextSize(26);
        upgradeButton.setLayoutParams(messageParams);
        upgradeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before launching so the upgrade flow is not started twice; the callback
                // only hides the progress bar.
                upgradeButton.setEnabled(false);
                upgradeProgressBar.setVisibility(VISIBLE);
                RewardedAdHelper.getInstance(activity).launchUpgrade(activity, new RewardedAdHelper.Callback() {
                    @Override
                    public void onFinished(int responseCode) {
                        upgradeProgressBar.setVisibility(GONE);
                    }
                });
            }
        });
        addView(upgradeButton);
        addView(upgradeProgressBar);
    }

    /**
     * Builds the outer container with 10dp side and 5dp vertical margins, a 5dp corner radius and
     * the settings background color, then puts a new panel inside with its own 10dp side margins.
     * The dialog is returned without being shown.
     */
    public static BaseDialog createDialog(Activity activity) {
        int margin = Dimens.dp(activity.getApplicationContext(), 5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(margin * 2, margin, margin * 2, margin);
        RelativeLayout relativeLayout = new RelativeLayout(activity.getApplicationContext());
        relativeLayout.setLayoutParams(layoutParams);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(AppSettings.getBackColor());
        shape.setCornerRadius(margin);
        relativeLayout.setBackground(shape);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin * 2, 0, margin * 2, 0);
        RewardAdLayout content = new RewardAdLayout(activity);
        content.setLayoutParams(layoutParams);
        relativeLayout.addView(content);
        DialogHost dialog = new DialogHost(activity.getApplicationContext());
        dialog.addContent(relativeLayout);
        return dialog;
    }

    /**
     * Shared style for both message headings: 18sp text at 80% opacity in the font color, with a
     * 5dp left, 10dp top and 5dp bottom margin derived from padding.
     */
    private TextView createMessageView(String text) {
        LinearLayout.LayoutParams messageParams;
        messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(padding / 2, padding, 0, padding / 2);
        TextView message = new TextView(context);
        message.setTextSize(18);
        message.setAlpha(0.8f);
        message.setText(text);
        message.setTextColor(AppSettings.getFontColor());
        message.setLayoutParams(messageParams);
        return message;
    }

    /**
     * Builds a horizontal divider as wide as the screen minus four paddings; with padding at 30
     * px, a 1080 px wide screen gives 1080 − 120 = 960 px, and the line runs from x 0 to that
     * width at y 0.
     */
    private LineView getLineView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = Dimens.dp(context, 3);
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - padding * 4;
        // These margins are raw pixels, not converted through Dimens.dp like the other sizes.
        layoutParams.setMargins(0, 5, 0, 5);
        LineView lineView = new LineView(context);
        lineView.setColor(ColorUtils.withAlpha(150, AppSettings.getFontColor()));
        lineView.setStrokeWidth(Dimens.dp(context, 2));
        lineView.setCoordinate(new Coordinate(0, 0, layoutParams.width, 0));
        lineView.setLayoutParams(layoutParams);
        return lineView;
    }

    /**
     * BaseDialog subclass whose only additions are building its layout at construction and adding
     * a view to its content area.
     */
    private static class DialogHost extends BaseDialog {
        public DialogHost(Context ctx) {
            super(ctx);
            // setupLayout must run before getContentLayout, or addContent would have no container to
            // add to.
            super.setupLayout();
        }

        public void addContent(ViewGroup v) {
            super.getContentLayout().addView(v);
        }
    }

}
