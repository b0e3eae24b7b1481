package app.tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * Runs work on one background thread, then hands its result to the callback on the main thread.
 * Tasks run one after another in the order they were started.
 */
public class BackgroundTask {

    public interface Work<T> {
        T call();
    }

    public interface Callback<T> {
        void onResult(T result);
    }

    public interface LanguageListener {
        void onResult(Boolean result);
    }

    private static Handler worker;

    /** Work that throws gives the callback null. */
    public <T> void execute(final Work<T> work, final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        worker().post(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = work.call();
                } catch (RuntimeException e) {
                    Log.e("BackgroundTask", "work failed", e);
                }
                final T done = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onResult(done);
                    }
                });
            }
        });
    }

    private static synchronized Handler worker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("BackgroundTask");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }
}
