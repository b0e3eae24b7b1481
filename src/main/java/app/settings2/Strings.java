package app.settings2;

import android.content.Context;

/**
 * Texts by key: each key is the name of a string resource; a key with no resource reads as itself.
 */
public final class Strings {

    public static String get(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
