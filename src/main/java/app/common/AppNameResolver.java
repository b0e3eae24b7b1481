/*
 * Reads the string resource c_2.k from the context's resources and returns it, or the fixed label
 * "Test Ad" when that resource cannot be found.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;

import Y3.n_2;

import d2.c_2;

public abstract class AppNameResolver {

    public static String resolveAppName(Context context) {
        n_2.e(context, "context");
        String appName;
        try {
            appName = context.getResources().getString(c_2.k);
            n_2.b(appName);
        } catch (Resources.NotFoundException e) {
            appName = "Test Ad";
        }

        return appName;
    }
}
