package app.common;

import android.os.Build;

import nullness.NullChecks;
import text.TextOps;

public abstract class DeviceNameUtil {

    /**
     * Recomputed from Build on every call; nothing is cached.
     */
    public static final String getDeviceName() {
        return buildDeviceName();
    }

    public static String buildDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        NullChecks.checkNotNull(model);
        NullChecks.checkNotNull(manufacturer);
        // The manufacturer is prefixed only when the model does not already start with it. Maker
        // plus "X1" gives "Maker X1", and "Maker X1" stays as it is.
        return !TextOps.startsWith(model, manufacturer, false, 2, null) ? manufacturer + " " + model : model;
    }
}
