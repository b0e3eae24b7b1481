package app.core.base.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread every period after start(), handing the listener the time since
 * start() in ms; start() again begins from zero, cancel() stops it.
 */
public class AutoHideTimer {

    public interface Listener {
        void onTick(long elapsed);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long period;
    private long elapsed;
    private Listener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += period;
            handler.postDelayed(this, period);
            if (listener != null)
                listener.onTick(elapsed);
        }
    };

    public AutoHideTimer(long period) {
        this.period = period;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        cancel();
        elapsed = 0;
        handler.postDelayed(tick, period);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
