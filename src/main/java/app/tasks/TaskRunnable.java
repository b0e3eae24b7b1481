/*
 * Runs one continuation for a finished task and moves the outcome into the dispatcher's result
 * task. A canceled source cancels the result without calling the continuation. An exception thrown
 * by the continuation becomes the result's exception, and otherwise its return value becomes the
 * result.
 */
package app.tasks;

final class TaskRunnable implements Runnable {

    private final ContinuationDispatcher dispatcher;
    private final Task task;

    TaskRunnable(final ContinuationDispatcher dispatcher, final Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.isCanceled()) {
            this.dispatcher.resultTask.setCanceled();
            return;
        }
        final Object result;
        try {
            result = this.dispatcher.continuation.apply(this.task);
        } catch (TaskExecutionException wrapped) {
            if (wrapped.getCause() instanceof Exception) {
                this.dispatcher.resultTask.setException((Exception) wrapped.getCause());
                return;
            }
            this.dispatcher.resultTask.setException(wrapped);
            return;
        } catch (Exception ex) {
            this.dispatcher.resultTask.setException(ex);
            return;
        }
        this.dispatcher.resultTask.setResult(result);
    }
}
