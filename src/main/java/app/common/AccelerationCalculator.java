/*
 * Treats the first three sensor values as a vector, divides each by SensorManager.STANDARD_GRAVITY
 * and returns its length, so values (0, 0, 9.80665) give 1.0 and fewer than three values throw.
 */
package app.common;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public abstract class AccelerationCalculator {
    public static final float magnitudeInG(SensorEvent sensorEvent) {
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float xG = x / SensorManager.STANDARD_GRAVITY;
        float yG = y / SensorManager.STANDARD_GRAVITY;
        float zG = z / SensorManager.STANDARD_GRAVITY;

        return (float) Math.sqrt(xG * xG + yG * yG + zG * zG);
    }
}
