/*
 * Counts up from start(): the tick runnable redraws the elapsed time each second through the
 * view's message queue while running, and stop() freezes it by recording stopTime.
 */
package app.timer;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.settings2.Colors;
import app.util.DurationFormat;

import java.time.Duration;

/** A clock of the time since start(), shown as m:ss and stopped by stop(). */
public class TimerView extends TextView {

    private long startTime;
    private long stopTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(DurationFormat.format(getElapsedTime().toMillis()));
            if (running)
                postDelayed(this, 1000);
        }
    };

    public TimerView(Context context) {
        super(context);
        setTextColor(Colors.fontColor);
        setTextSize(AppSettings.getFontSize() + 2f);
        setText(DurationFormat.format(0));
    }

    public void start() {
        // Dropping a pending tick first keeps a restart from running two tick chains at once.
        removeCallbacks(tick);
        // Time since boot, so changes to the wall clock don't shift the count.
        startTime = SystemClock.elapsedRealtime();
        running = true;
        tick.run();
    }

    public void stop() {
        if (running)
            stopTime = SystemClock.elapsedRealtime();
        running = false;
        removeCallbacks(tick);
        // A last tick draws the frozen time and, with running false, posts no further tick.
        tick.run();
    }

    public Duration getElapsedTime() {
        // Before any start both times are 0, so the result is 0.
        return Duration.ofMillis((running ? SystemClock.elapsedRealtime() : stopTime) - startTime);
    }
}
