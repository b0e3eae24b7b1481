/*
 * Builds a device name from manufacturer and model, prefixing the manufacturer unless the model
 * already starts with it: Maker plus Z1 gives Maker Z1.
 */
package app.common;

import android.os.Build;

import java.util.Objects;

public abstract class DeviceNameUtil {

    public static final String getDeviceName() {
        return buildDeviceName();
    }

    public static String buildDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Objects.requireNonNull(model);
        Objects.requireNonNull(manufacturer);
        return !model.startsWith(manufacturer) ? manufacturer + " " + model : model;
    }
}
