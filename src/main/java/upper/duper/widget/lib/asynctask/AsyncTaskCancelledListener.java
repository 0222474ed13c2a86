package upper.duper.widget.lib.asynctask;

/**
 * Callback told when a task has been cancelled.
 */
public interface AsyncTaskCancelledListener {
    public void onTaskCancelled();
}
