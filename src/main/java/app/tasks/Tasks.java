/*
 * Factory helpers that hand out CompletableTask instances, either completed later on an executor
 * or already completed.
 */
package app.tasks;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {

    /**
     * Both checks throw before anything is queued. The task is returned at once, and
     * CallableRunner completes it when the executor gets to it.
     */
    public static <TResult> Task<TResult> callAsync(final Executor executor, final Callable<TResult> callable) {
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");
        final CompletableTask<TResult> task = new CompletableTask<>();
        executor.execute(new CallableRunner(task, callable));
        return task;
    }

    /**
     * The returned task is already complete, so listeners attached to it see the result straight
     * away.
     */
    public static <TResult> Task<TResult> forResult(final TResult result) {
        final CompletableTask<TResult> task = new CompletableTask<>();
        task.setResult(result);
        return task;
    }
}
