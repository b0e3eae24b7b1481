// Stand-in for the native-ad template style of the ad SDK the app's other version used (not on Maven Central): the
// height the app reserves for a native ad.
package nativead;

import android.content.Context;

public enum AdStyle {
    DEFAULT(60);

    private final int heightDp;

    AdStyle(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The template's height in pixels. */
    public int heightFor(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
