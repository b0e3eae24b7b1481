/*
 * Dims whatever screen holds the host with a full-screen overlay and closes it on a tap outside
 * its cards. setupLayout() builds the overlay and must run before show() or dismiss(), since both
 * use it. show() records the no-ads time, and dismiss() compares it with the current value to tell
 * the AdListener whether ad-free time was earned while the dialog was open.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.settings2.AppSettings;

/**
 * A full-screen dialog over a dimmed page. Subclasses call setupLayout() and add their card to
 * getContentLayout() (a RelativeLayout filling the screen); a tap outside every card closes it.
 */
public class BaseDialog {

    protected final Context context;
    private RelativeLayout contentLayout;
    private AdListener adListener;
    /**
     * The no-ads time when show() ran; dismiss() counts any later rise as a reward.
     */
    private long noAdsTimeAtShow;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public void setupLayout() {
        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only a release outside every card closes the dialog; the overlay's touch
                // coordinates share a frame with the children's hit rectangles, so they compare
                // directly.
                if (event.getAction() == MotionEvent.ACTION_UP && !onChild((int) event.getX(), (int) event.getY()))
                    dismiss();
                // Touches never reach the page below.
                return true;
            }
        });
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Covers the screen the host is on (the window's content, else the host's outermost layout). */
    public void show(View host) {
        // Detaches an overlay that is already shown, since a view that has a parent cannot be
        // added again.
        dismiss();
        noAdsTimeAtShow = AppSettings.getNoAdsTime();
        View content = host.getRootView().findViewById(android.R.id.content);
        View parent = content != null ? content : host;
        while (content == null && parent.getParent() instanceof ViewGroup)
            parent = (View) parent.getParent();
        ((ViewGroup) parent).addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (contentLayout.getParent() == null)
            return;
        ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        if (adListener != null) {
            // Example: 1000 at show and 4600 now gives REWARDED with skipped false; an unchanged
            // value gives NOT_REWARDED with skipped true.
            boolean rewarded = AppSettings.getNoAdsTime() > noAdsTimeAtShow;
            adListener.onResult(rewarded ? AdResult.REWARDED : AdResult.NOT_REWARDED, !rewarded);
        }
    }

    private boolean onChild(int x, int y) {
        Rect bounds = new Rect();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            contentLayout.getChildAt(i).getHitRect(bounds);
            if (bounds.contains(x, y))
                return true;
        }
        return false;
    }
}
