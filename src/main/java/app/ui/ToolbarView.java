/*
 * Builds the toolbar row: a back icon pinned left, a trailing box pinned right at the same 45dp
 * size, and a content box between them. The content box's side margins equal that width, so its
 * children do not overlap either side. Back taps go through the BackGuard supplied by the owning
 * screen, and the host activity handles back only when the guard allows it.
 */
package app.ui;

import app.ui.widget.Icon;
import app.ui.widget.IconFont;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.settings2.Colors;
import app.settings2.Dimens;

public class ToolbarView extends RelativeLayout {
    private final AppCompatActivity host;
    final RelativeLayout content;
    final RelativeLayout trailing;

    ToolbarView(Activity activity, BackGuard guard) {
        super(activity.getApplicationContext());
        // The activity must be an AppCompatActivity; any other activity makes this cast throw.
        host = (AppCompatActivity) activity;
        Context context = activity.getApplicationContext();

        int dp5 = Dimens.dp(context, 5);

        LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(pars);
        setBackgroundColor(Colors.surface());

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // 45dp square; the content margins and the trailing box both reuse this width.
        backParams.height = backParams.width = Dimens.dp(context, 45);
        IconFont back = new IconFont(context);
        back.setSymbol(Icon.ArrowLeft);
        back.setForeground(Colors.iconForeground);
        back.setPressedForeground(Colors.pressedForeground);
        back.setPressedBackground(Colors.pressedBackground);
        back.setLayoutParams(backParams);
        back.setOnClickListener(v -> onBackClicked(guard, v));
        addView(back);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.setMargins(backParams.width, dp5, backParams.width, dp5);
        content = new RelativeLayout(context);
        content.setLayoutParams(titleParams);
        addView(content);

        RelativeLayout.LayoutParams trailingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        trailingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        trailingParams.addRule(RelativeLayout.CENTER_VERTICAL);
        trailingParams.height = trailingParams.width = backParams.width;
        trailing = new RelativeLayout(context);
        trailing.setLayoutParams(trailingParams);
        addView(trailing);
    }

    private void onBackClicked(BackGuard guard, View v) {
        // A false guard result swallows the tap; AdBannerScreen's guard returns false after hiding
        // an open keyboard.
        if (guard.canGoBack()) {
            host.onBackPressed();
        }
    }

    /**
     * Returns the icon so the caller can attach its own click listener.
     */
    IconFont addIcon(Icon icon) {
        IconFont button = new IconFont(host.getApplicationContext());
        button.setSymbol(icon);
        button.setSize(Dimens.dp(host.getApplicationContext(), 45));
        button.setForeground(Colors.iconForeground);
        button.setPressedForeground(Colors.iconForeground); // ista boja i u pritisnutom stanju
        button.setPressedBackground(Colors.pressedBackground);
        trailing.addView(button);
        return button;
    }

    /**
     * Supplied by the screen; true lets the back tap through.
     */
    interface BackGuard {
        boolean canGoBack();
    }
}
