/*
 * Callback contract that hands a finished task's typed result T to its implementer.
 */
package upper.duper.widget.lib.asynctask;

public interface AsyncTaskPostExecuteListener<T> {
    public void onTaskPostExecute(T result);
}
