package app.settings2;

import android.graphics.Color;

/**
 * The theme's colours by role, derived from AppSettings: the back colour, the text colour and the
 * theme colour. The fields are read once, when the class is first used; the methods read the
 * settings on each call.
 */
public final class Colors {

    public static int backColor = AppSettings.getBackColor();
    public static int fontColor = AppSettings.getFontColor();
    /** Icons on a surface are drawn in the text colour. */
    public static int iconForeground = AppSettings.getFontColor();
    public static int pressedForeground = AppSettings.getThemeColor();
    public static int pressedBackground = ColorUtils.shade(surface(), -0.10f);
    /** A right answer. */
    public static int correct = Color.argb(255, 12, 195, 32);
    /** A wrong answer. */
    public static int wrong = Color.argb(255, 192, 23, 22);

    /** Headwords, highlights and chosen items: the theme colour. */
    public static int getAccentColor() {
        return AppSettings.getThemeColor();
    }

    /** Panels over the background (toolbars, cards, the status bar): the back colour lightened a little. */
    public static int surface() {
        return ColorUtils.shade(AppSettings.getBackColor(), 0.03f);
    }

    public static int background() {
        return AppSettings.getBackColor();
    }

    public static int navigationBar() {
        return AppSettings.getBackColor();
    }

    /** True when the text colour is dark (a light theme), so the system bars draw dark icons. */
    public static boolean isDark() {
        return Color.luminance(AppSettings.getFontColor()) < 0.5f;
    }
}
