// Stand-in for the bottom banner ad of the ad SDK the app's other version used (not on Maven Central): an empty
// view whose banner load fails on the main thread; it then hides and reports a height of 0.
package banner;

import android.view.ViewGroup;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class BottomBanner {

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    private final FrameLayout view;
    private HeightListener heightListener;
    private boolean expanded = false;

    public BottomBanner(Context context) {
        view = new FrameLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        load();
    }

    private void load() {
        new Handler(Looper.getMainLooper()).post(this::onLoadFailed);
    }

    private void onLoadFailed() {
        view.setVisibility(View.GONE);
        expanded = false;
        if (heightListener != null)
            heightListener.onHeightChanged(0);
    }

    public void setOnHeightChanged(HeightListener listener) {
        this.heightListener = listener;
    }

    public View getView() {
        return view;
    }

    /** Loads the banner again, as after a change of the screen width. */
    public void reset() {
        load();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
