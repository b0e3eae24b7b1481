package app.common;

import android.hardware.SensorEvent;

public abstract class AccelerationCalculator {
    /**
     * Dividing by standard gravity, 9.80665 m/s², gives g, so a device at rest reads about 1.
     */
    public static final float magnitudeInG(SensorEvent sensorEvent) {
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float xG = x / 9.80665f;
        float yG = y / 9.80665f;
        float zG = z / 9.80665f;

        return (float) Math.sqrt(xG * xG + yG * yG + zG * zG);
    }
}
