package upper.duper.widget.lib.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * A task that tells its listeners when it is cancelled, starts and ends. Run from an activity
 * (background false) it shows a cancelable "Please Wait..." dialog while it works; run from the
 * widget's service (background true) it shows nothing.
 */
public abstract class ListenerTask<Result> extends AsyncTask<Object, Void, Result> {
    private Context ctx;
    private boolean bBackground;
    private ProgressDialog dialog;
    private AsyncTaskCancelledListener cancelledListener;
    private AsyncTaskPreExecuteListener preExecuteListener;
    private AsyncTaskPostExecuteListener<Result> postExecuteListener;

    protected ListenerTask(Context context, boolean background,
            AsyncTaskCancelledListener cancelled, AsyncTaskPreExecuteListener preExecute,
            AsyncTaskPostExecuteListener<Result> postExecute) {
        ctx = context;
        bBackground = background;
        cancelledListener = cancelled;
        preExecuteListener = preExecute;
        postExecuteListener = postExecute;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!bBackground) {
            dialog = ProgressDialog.show(ctx, null, "Please Wait...", true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancel(true);
                }
            });
        }
        preExecuteListener.onTaskPreExecute();
    }

    @Override
    protected void onCancelled() {
        if (dialog != null)
            dialog.dismiss();
        super.onCancelled();
        cancelledListener.onTaskCancelled();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (dialog != null)
            dialog.dismiss();
        postExecuteListener.onTaskPostExecute(result);
    }
}
