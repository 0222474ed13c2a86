package upper.duper.widget.lib.asynctask;

/**
 * Callback told just before a task starts its work.
 */
public interface AsyncTaskPreExecuteListener {
    public void onTaskPreExecute();
}
