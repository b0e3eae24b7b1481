/*
 * Serves as the full-screen root of each page and themes the system bars from Colors, choosing by
 * API level. It draws a surface band over the background from 29 up and sets the navigation bar
 * color from 26 to 36. Below 35 it also sets the status bar color.
 */
package app.ui;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.settings2.Colors;

public class SystemBarsBackground extends RelativeLayout {
    public SystemBarsBackground(Activity activity) {
        super(activity.getApplicationContext());
        // Below 29 the background is flat, with no surface band.
        if(android.os.Build.VERSION.SDK_INT >= 29) {
            GradientDrawable grad = new GradientDrawable();
            // gornjih 6% u boji gornjeg panela, ostatak u boji pozadine
            grad.setColors(
                    new int[]{ Colors.surface(),
                            Colors.surface(),
                            Colors.background(),
                            Colors.background() },
                    new float[]{ 0f, 0.06f, 0.06f, 1f }
            );
            setBackground(grad);
        }else{
            setBackgroundColor(Colors.background());
        }



        Window window = activity.getWindow();

        if(android.os.Build.VERSION.SDK_INT >= 26 && android.os.Build.VERSION.SDK_INT <= 36) {
            window.setNavigationBarColor(Colors.navigationBar());
            View decorView = window.getDecorView();
            // The legacy system UI flags apply only below 30, and the chosen value replaces any
            // flags set before.
            if (android.os.Build.VERSION.SDK_INT < 30) {
                int flags = Colors.isDark()
                        ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(flags);
            }
        }

        // Status bar
        if(android.os.Build.VERSION.SDK_INT < 35){
            // Bar backgrounds must be drawn by the window and translucency cleared for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Colors.surface());
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setLayoutParams(params);
        // Fitting system windows pads the children clear of the bars, while the background still
        // fills the area behind them.
        setFitsSystemWindows(true);

    }
}
