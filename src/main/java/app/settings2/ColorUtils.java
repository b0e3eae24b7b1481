package app.settings2;

import android.graphics.Color;

public final class ColorUtils {

    public static int withAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A negative amount darkens toward black, a positive one lightens toward white, by that
     * fraction; alpha is kept.
     */
    public static int shade(int color, float amount) {
        return Color.argb(Color.alpha(color), channel(Color.red(color), amount),
                channel(Color.green(color), amount), channel(Color.blue(color), amount));
    }

    private static int channel(int channel, float amount) {
        float value = amount < 0 ? channel * (1 + amount) : channel + (255 - channel) * amount;
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
