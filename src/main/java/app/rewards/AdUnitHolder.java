package app.rewards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.settings2.AppSettings;
import app.settings2.Dimens;
import app.toolbar.Toolbar;
import app.ui.dialog.Expandable;
import app.ui.dialog.StateListener;
import settings.AdUnitConfig;

/**
 * Base of every page that AppsActivity shows. From top to bottom a page has a header bar in the
 * theme colour (the top layout for the page's language bar or search field, and at its right the
 * header layout for white icon buttons), the content layout, an ad slot that stays empty, and the
 * toolbar. Dialogs and messages are shown over the anchor view. The page is "expanded" while the
 * keyboard is up; the state listener hears each change.
 */
public abstract class AdUnitHolder implements Expandable {

    /** An ad unit by its id. */
    public static class AdUnit {
        private final String unitId;

        public AdUnit(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitId() {
            return unitId;
        }
    }

    /** Set at start to the app's LanguageConfig; AdBannerScreen.getAdSettings() reads it. */
    public static AdUnitConfig languageConfig;
    /** No rewarded unit is configured in this build; loads with it fail and the layout's failure path runs. */
    public static AdUnit rewardedUnit = new AdUnit("");
    private static AdUnitHolder attachedPage;

    protected final Activity activity;
    protected final Context context;
    /** The window the page is shown in: pages are the activity's content view, so this is the activity. */
    protected final Activity dialog;

    private final FrameLayout contentView;
    private final RelativeLayout topLayout;
    private final LinearLayout headerLayout;
    private final RelativeLayout contentLayout;
    private final FrameLayout adView;
    private final Toolbar toolbar;

    private StateListener stateListener;
    private boolean keyboardVisible = false;
    private boolean keyboardMeasured = false;
    private boolean shown = false;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Only a change of the measured state counts, so a keyboard opened through
            // showKeyboard is not reported closed before the window has made room for it.
            Rect visible = new Rect();
            contentView.getWindowVisibleDisplayFrame(visible);
            int height = contentView.getRootView().getHeight();
            boolean measured = height - visible.bottom > height * 0.2;
            if (measured != keyboardMeasured) {
                keyboardMeasured = measured;
                setKeyboardVisible(measured);
            }
        }
    };

    /**
     * @param keyboardSensitive keeps the keyboard closed when the window first gains focus
     * @param premium the page never shows ads (no page shows any in this build)
     */
    protected AdUnitHolder(Activity activity, boolean keyboardSensitive, boolean premium) {
        this.activity = activity;
        this.context = activity;
        this.dialog = activity;
        attach(activity, this);

        if (keyboardSensitive && activity.getWindow() != null)
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        int padding = Dimens.dp(context, 5);
        contentView = new FrameLayout(context);
        contentView.setBackgroundColor(AppSettings.getBackColor());

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout header = new RelativeLayout(context);
        header.setBackgroundColor(AppSettings.getThemeColor());
        header.setMinimumHeight(Dimens.dp(context, 56));
        header.setPadding(padding, padding, padding, padding);
        column.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headerLayout = new LinearLayout(context);
        headerLayout.setId(View.generateViewId());
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(headerLayout, headerParams);

        topLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.LEFT_OF, headerLayout.getId());
        topParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(topLayout, topParams);

        contentLayout = new RelativeLayout(context);
        column.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        adView = new FrameLayout(context);
        adView.setVisibility(View.GONE);
        column.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        toolbar = new Toolbar(context);
        column.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Records the page an activity shows; a null page detaches the activity, so the holder keeps no
     * reference to a finished activity.
     */
    public static void attach(Activity activity, AdUnitHolder page) {
        if (page != null || (attachedPage != null && attachedPage.activity == activity))
            attachedPage = page;
    }

    /** The whole page, given to setContentView. */
    public ViewGroup getContentView() {
        return contentView;
    }

    /** The view dialogs and messages are shown over. */
    public View getAnchorView() {
        return contentView;
    }

    public RelativeLayout getTopLayout() {
        return topLayout;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public View getAdView() {
        return adView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        setKeyboardVisible(true);
    }

    public void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        IBinder token = focus != null ? focus.getWindowToken() : contentView.getWindowToken();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null)
            imm.hideSoftInputFromWindow(token, 0);
        setKeyboardVisible(false);
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    private void setKeyboardVisible(boolean visible) {
        if (keyboardVisible == visible)
            return;
        keyboardVisible = visible;
        if (stateListener != null)
            stateListener.onStateChanged(this, visible);
    }

    /** AppsActivity calls this from onStart (true) and onStop (false). */
    public void setVisible(boolean visible) {
        onFocusChanged(visible);
        if (visible) {
            onShown(!shown);
            shown = true;
        }
    }

    /** Called each time the page comes into view or leaves it. */
    public void onFocusChanged(boolean visible) {
    }

    /** Called each time the page comes into view, after onFocusChanged; isFirstTime only once. */
    public void onShown(boolean isFirstTime) {
    }

    public void destroy() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        stateListener = null;
    }
}
