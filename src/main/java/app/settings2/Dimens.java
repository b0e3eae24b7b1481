/*
 * Converts dp to pixels by screen density: 10 dp at density 2.75 rounds to 28 px.
 */
package app.settings2;

import android.content.Context;

public final class Dimens {

    /** Density-independent pixels to pixels, rounded. */
    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
