/*
 * Builds each ad-supported page. The constructor swaps the page frame for a column of toolbar,
 * weighted content area and upgrade row, reserves room for the bottom banner, and either requests
 * ads at once or parks a listener until setActive. Interstitial state lives in statics, so one
 * loaded ad, one in-flight flag and one cooldown stamp are shared by all screens, and
 * showInterstitial needs no instance. setAdUnitConfig must run before a screen is built, since the
 * constructor requests ads only when getAdSettings() is non-null. A global layout listener turns
 * width changes into onSizeChanged calls for subclasses.
 */
package app.ui;

import banner.BottomBanner;

import app.rewards.AdUnitHolder;
import app.ui.widget.ColorButton;
import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import settings.AdUnitConfig;
import settings.VisibilityCallback;

import app.settings2.AppSettings;
import app.settings2.Colors;
import app.settings2.Dimens;
import app.settings2.Strings;

import nativead.AdStyle;
import nativead.NativeAd;
import nativead.NativeAdRequest;
import nativead.NativeAdView;

import interstitial.InterstitialAd;
import interstitial.InterstitialCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

/**
 * The screen is a column of toolbar, content area and optional upgrade row over a system-bar
 * background, plus an optional bottom banner. Static ad state is shared by every screen. As a page
 * its root takes the place of the standard page frame in getContentView(); the keyboard state and
 * the ad settings (AdUnitHolder.languageConfig) are the page base's.
 */
public abstract class AdBannerScreen extends AdUnitHolder {
    protected final Context appContext;
    private final SystemBarsBackground root;
    private final LinearLayout contentColumn;
    protected final ToolbarView toolbar;
    private final RelativeLayout contentArea;
    private BottomBanner bottomBar;
    /**
     * Starts at 0, so the first layout with a real width always reports onSizeChanged.
     */
    private int lastWidth = 0;
    protected int orientation = LinearLayout.VERTICAL;
    private RelativeLayout upgradeRow;
    /**
     * Kept in a field because each evaluation of this::onReady makes a new object; destroy
     * compares pendingListener against this exact instance.
     */
    private final ChangeListener readyListener = this::onReady;

    private static boolean active = false;
    /**
     * Checked by onReady, so a parked screen loads nothing until it is true, and by
     * showInterstitial; a screen built while active loads an interstitial regardless of it.
     */
    public static boolean interstitialEnabled = false;
    /**
     * At most one loaded interstitial for the whole app; the d, e and g callbacks each clear it so
     * a later loadInterstitial can fetch another.
     */
    private static InterstitialAd loadedAd = null;
    /**
     * Its initial 0 lets the first load through at once.
     */
    private static long lastLoadTime = 0;
    /**
     * Set before a load starts and cleared on either outcome, so a screen built during a load does
     * not start a second one.
     */
    private static boolean loading = false;
    /**
     * Counts upgrade buttons shown after native load failures, across all screens.
     */
    private static int upgradePromptCount = 0;
    /**
     * Holds only one listener: a second screen built while inactive replaces the first, which then
     * never gets its ads through setActive.
     */
    private static ChangeListener pendingListener;

    protected AdBannerScreen(Activity activity, boolean keyboardSensitive, boolean premium, boolean adEnabled) {
        super(activity, keyboardSensitive, premium);
        this.appContext = activity.getApplicationContext();

        root = new SystemBarsBackground(activity);
        // Existing children of the page frame are discarded, and root becomes its only child.
        getContentView().removeAllViews();
        getContentView().addView(root);

        // Vertikalni sadržaj
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Provisional 42dp gap for the banner; setBottomMargin later replaces it with the height
        // the banner reports.
        int bottomMargin = adEnabled ? Dimens.dp(appContext, 42) : 0;
        contentParams.setMargins(0, 0, 0, bottomMargin);

        contentColumn = new LinearLayout(appContext);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        contentColumn.setLayoutParams(contentParams);
        root.addView(contentColumn);

        // The guard closes an open keyboard and blocks navigation on that tap; only a tap with the
        // keyboard hidden goes back.
        toolbar = new ToolbarView(activity, this::consumeBackIfKeyboardOpen);
        contentColumn.addView(toolbar);

        LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the content area take whatever height the toolbar and the upgrade row
        // leave; the upgrade row is added after it, so it sits below.
        cparams.weight = 1f;

        contentArea = new RelativeLayout(appContext);
        contentArea.setLayoutParams(cparams);
        contentColumn.addView(contentArea);

        // Native i interstitial (ne idu za premium i adDisabled)
        if (!AppSettings.isPremium() && !premium && getAdSettings() != null) {
            // The ad settings (languageConfig) must be set before construction. If already active,
            // ads load now. Otherwise they wait for setActive(true) with interstitials enabled.
            if (active) {
                showUpgradePrompt();
                loadInterstitial();
            } else {
                pendingListener = readyListener;
            }
        }

        // Bottom banner sa dinamičkom visinom
        if (adEnabled) {
            bottomBar = new BottomBanner(appContext);
            bottomBar.setOnHeightChanged(h -> setBottomMargin(h));
            root.addView(bottomBar.getView());
        }

        // Keyboard & orientation detektor
        if (root.getViewTreeObserver().isAlive()) {
            // Runs on every layout pass; onLayoutChanged narrows these down to width changes.
            root.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutChanged);
        }
    }

    /**
     * Returns false, meaning do not navigate, when it had to close the keyboard; true lets
     * ToolbarView call onBackPressed.
     */
    private boolean consumeBackIfKeyboardOpen() {
        if (isKeyboardVisible()) {
            hideKeyboard();
            return false;
        }
        return true;
    }

    public interface ResultCallback {
        void onResult(boolean allowed);
    }

    private void reloadAds() {
        this.showUpgradePrompt();
        this.loadInterstitial();
    }

    /**
     * A false value, or interstitials still disabled, leaves the listener parked so a later
     * setActive(true) can try again.
     */
    private void onReady(boolean value) {
        if (interstitialEnabled && value) {
            // The ads load once, as for a screen built while active.
            pendingListener = null;
            // Posted to the UI thread because reloadAds adds views to contentColumn.
            activity.runOnUiThread(this::reloadAds);
        }
    }

    private interface ChangeListener {
        void onChanged(boolean ready);
    }

    /**
     * Edits in place the RelativeLayout params the constructor gave contentColumn, overwriting the
     * provisional 42dp margin.
     */
    private void setBottomMargin(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentColumn.getLayoutParams();
        params.setMargins(0, 0, 0, height);
    }

    private void onLayoutChanged() {
        // Only width is tracked, so a change in height alone is not treated as a rotation.
        int screenWidth = root.getRootView().getWidth();
        int screenHeight = root.getRootView().getHeight();

        // Orientation change
        if (lastWidth != screenWidth) {
            lastWidth = screenWidth;
            if (bottomBar != null) bottomBar.reset();
            // For example 2340x1080 gives HORIZONTAL and 1080x2340 gives VERTICAL; a square screen
            // counts as VERTICAL.
            orientation = screenWidth > screenHeight
                    ? LinearLayout.HORIZONTAL
                    : LinearLayout.VERTICAL;
            onSizeChanged(orientation, screenWidth);
        }
    }

    /**
     * Used when no interstitial is shown, so the caller proceeds as if allowed.
     */
    private static void notifyResult(ResultCallback callback) { callback.onResult(true); }

    // ────── Upgrade prompt ───────────────────────────────────────────────────

    private void showUpgradePrompt() {
        AdStyle style = AdStyle.DEFAULT;
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Row height is the native style's height plus 2dp.
        containerParams.height = style.heightFor(appContext) + Dimens.dp(appContext, 2);

        upgradeRow = new RelativeLayout(appContext);
        upgradeRow.setLayoutParams(containerParams);
        contentColumn.addView(upgradeRow);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.CENTER_VERTICAL);

        NativeAdView nativeAdView = new NativeAdView(appContext);
        NativeAdRequest request = new NativeAdRequest.Builder(getAdSettings().nativeUnitId(), style).build();
        nativeAdView.setLayoutParams(adParams);
        upgradeRow.addView(nativeAdView);

        nativeAdView.load(request, new AdLoadCallback() {
            @Override
            public void onAdLoaded(Object ad) { onNativeAdLoaded((NativeAd) ad); }

            public void onNativeAdLoaded(NativeAd ad) {}

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The button is built on the UI thread because it adds views to upgradeRow.
                activity.runOnUiThread(this::showUpgradeButton);
            }

            private void showUpgradeButton() {
                // Since upgradePromptCount is static, across all screens the first three failures
                // (count 0, 1, 2) add a button and every later one hides the row.
                if (upgradePromptCount > 2) {
                    upgradeRow.setVisibility(View.GONE);
                } else {
                    upgradePromptCount++;
                    RelativeLayout.LayoutParams bparams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    bparams.addRule(RelativeLayout.CENTER_VERTICAL);
                    bparams.height = AdStyle.DEFAULT.heightFor(appContext);

                    ColorButton button = new ColorButton(appContext);
                    button.setSymbol(Icon.Crown);
                    button.setText(Strings.get(appContext, "preUpg"));
                    button.setSize(Dimens.dp(appContext, 45));
                    button.setBackColor(Colors.backColor);
                    button.setFontColor(Colors.fontColor);
                    button.setLayoutParams(bparams);
                    upgradeRow.addView(button);

                    button.setOnClickListener(this::onUpgradeClicked);
                }
            }

            private void onUpgradeClicked(View v) {
                // Relaunches the same activity class with extras that the receiving activity
                // reads.
                Intent intent = new Intent(appContext, activity.getClass());
                intent.putExtra("pageId", 32);
                intent.putExtra("optionsId", 0);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The pending listener is cleared once it has loaded the ads or its screen is destroyed; until
     * then every call reaches it.
     */
    public static void setActive(boolean isActive) {
        // Only screens constructed after this is true load ads during construction; screens
        // already built see the change only through pendingListener.
        active = isActive;
        if (pendingListener != null) pendingListener.onChanged(isActive);
    }

    /**
     * Writes the inherited static languageConfig; a screen built while it was still null never
     * requests ads.
     */
    public static void setAdUnitConfig(AdUnitConfig config) { languageConfig = config; }

    public static void showInterstitial(Activity activity, ResultCallback callback) {
        // Needs both a loaded ad and the enabled flag; otherwise the caller is told to proceed at
        // once.
        if (loadedAd != null && interstitialEnabled) {
            // The callback is installed on each show, so it captures this call's activity and
            // result callback.
            loadedAd.setAdEventCallback(new InterstitialCallback() {
                @Override public void b() { InterstitialCallback.super.b(); }

                @Override
                public void d() {
                    InterstitialCallback.super.d();
                    // Of the three paths, only d stamps lastLoadTime, starting the 300000 ms
                    // (five-minute) reload cooldown, and only d reports false; e and g report
                    // true.
                    loadedAd = null;
                    lastLoadTime = System.currentTimeMillis();
                    if (callback != null)
                        activity.runOnUiThread(() -> notifyAbort(callback));
                }

                @Override
                public void e(FullScreenContentError error) {
                    InterstitialCallback.super.e(error);
                    loadedAd = null;
                    if (callback != null)
                        activity.runOnUiThread(() -> notifyProceedOnError(callback));
                }

                @Override
                public void g() {
                    InterstitialCallback.super.g();
                    loadedAd = null;
                    if (callback != null)
                        activity.runOnUiThread(() -> notifyProceed(callback));
                }

                @Override public void h() { InterstitialCallback.super.h(); }
            });
            loadedAd.show(activity);
        } else if (callback != null) {
            activity.runOnUiThread(() -> notifyResult(callback));
        }
    }

    private static void notifyProceedOnError(ResultCallback callback) { callback.onResult(true); }
    private static void notifyProceed(ResultCallback callback) { callback.onResult(true); }
    private static void notifyAbort(ResultCallback callback) { callback.onResult(false); }

    public static boolean isActive() { return active; }
    public static AdUnitConfig getAdSettings() { return languageConfig; }

    public void loadInterstitial() {
        // Three guards: no ad held, at least 300000 ms since lastLoadTime, and no load in flight.
        // For example, stamped at t, a call at t+120000 does nothing and one at t+300000 starts a
        // load.
        if (loadedAd == null
                && (System.currentTimeMillis() - lastLoadTime) >= 300000L
                && !loading) {
            loading = true;
            // getAdSettings() must be non-null here; the constructor checks it before calling, and
            // any other caller must do the same.
            AdRequest loadRequest = new AdRequest.Builder(getAdSettings().interstitialUnitId()).build();
            InterstitialAd.load(loadRequest, new AdLoadCallback() {
                @Override
                public void onAdLoaded(Object ad) { onInterstitialLoaded((InterstitialAd) ad); }

                public void onInterstitialLoaded(InterstitialAd ad) {
                    AdLoadCallback.super.onAdLoaded(ad);
                    // The ad is shared, so whichever screen next calls showInterstitial shows it.
                    loadedAd = ad;
                    loading = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    AdLoadCallback.super.onAdFailedToLoad(error);
                    loadedAd = null;
                    loading = false;
                }
            });
        }
    }

    public void setInterstitialEnabled(boolean enabled) { interstitialEnabled = enabled; }

    // ── Back handling — bottom banner ima prioritet ───────────────────────

    /**
     * Vraća false ako je bottom banner progutao back (collapse).
     */
    public boolean handleBackPress() {
        // An expanded banner takes the back press: it is collapsed, and false tells the caller not
        // to navigate.
        if (bottomBar != null && bottomBar.isExpanded()) {
            bottomBar.setExpanded(false);
            return false;
        }
        return true;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────

    public void onResume() {}
    public void onPause() {}

    /** The page base reports the page coming into view and leaving it. */
    @Override
    public void onFocusChanged(boolean visible) {
        if (visible) onResume();
        else onPause();
    }

    /** A destroyed screen that still waits for setActive waits no more. */
    @Override
    public void destroy() {
        super.destroy();
        // Clears the slot only if it still holds this screen's listener, so a newer screen's
        // listener is kept.
        if (pendingListener == readyListener) pendingListener = null;
    }

    // ── Subclass API ──────────────────────────────────────────────────────

    protected void onSizeChanged(int orientation, int screenWidth) {}

    public void onRootParamsChanged(ViewGroup.LayoutParams params) {}

    protected void setVisibilityListener(VisibilityCallback listener) {
        // Adapts the two-argument state listener, dropping the page argument.
        setStateListener((page, visible) -> listener.onVisibilityChanged(visible));
    }

    protected void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    protected void showKeyboardFor(TextView target) {
        showKeyboard(target);
    }

    protected IconFont addToolbarIcon(Icon icon) { return toolbar.addIcon(icon); }
    /**
     * Places the view in the toolbar's trailing box, the same box addToolbarIcon fills, not in the
     * content area.
     */
    protected void addContent(View view) { toolbar.trailing.addView(view); }
    protected BottomBanner getBottomBar() { return bottomBar; }
    public SystemBarsBackground getRoot() { return root; }
    public RelativeLayout getContentArea() { return contentArea; }
    @Override
    public RelativeLayout getContentLayout() { return contentArea; }

    protected int getContentMinHeight() {
        // Before the first layout the area's height is 0, so this falls back to 200dp.
        return Math.max(contentArea.getHeight(), Dimens.dp(appContext, 200));
    }

    protected RelativeLayout getToolbarContent() {
        return toolbar.content;
    }
}
