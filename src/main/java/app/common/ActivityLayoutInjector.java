/*
 * Gives an activity a fresh, empty LinearLayout as its whole content view: onAttach installs it
 * with setContentView first and only then calls addContent, so subclasses just fill it.
 */
package app.common;

import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import Y3.n_2;

public abstract class ActivityLayoutInjector implements ActivityLifecycleListener {

    @Override
    public final void onAttach(ComponentActivity activity) {
        n_2.e(activity, "activity");
        LinearLayout linearLayout = new LinearLayout(activity);
        activity.setContentView(linearLayout);
        addContent(activity, linearLayout);
    }

    public abstract void addContent(ComponentActivity activity, LinearLayout linearLayout);
}
