package upper.duper.widget.lib.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;

/**
 * Gives the device's newest last known location over all providers, or null where there is none
 * or the location permission is missing. Its one argument is a Context.
 */
public class TaskLastKnownLocation extends AsyncTask<Object, Void, Location> {
    private static final String TAG = "TaskLastKnownLocation";

    private Context ctx;
    // true when run from the widget's service: no dialog is shown
    private boolean bBackground;
    private ProgressDialog dialog;
    private AsyncTaskCancelledListener cancelledListener;
    private AsyncTaskPreExecuteListener preExecuteListener;
    private AsyncTaskPostExecuteListener<Location> postExecuteListener;

    public TaskLastKnownLocation(Context context, boolean background,
            AsyncTaskCancelledListener cancelled, AsyncTaskPreExecuteListener preExecute,
            AsyncTaskPostExecuteListener<Location> postExecute) {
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
    protected Location doInBackground(Object... params) {
        LocationManager lm = (LocationManager) ((Context) params[0]).getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null && (best == null || loc.getTime() > best.getTime()))
                    best = loc;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No location permission");
            return null;
        }
        return best;
    }

    @Override
    protected void onCancelled() {
        if (dialog != null)
            dialog.dismiss();
        super.onCancelled();
        cancelledListener.onTaskCancelled();
    }

    @Override
    protected void onPostExecute(Location result) {
        super.onPostExecute(result);
        if (dialog != null)
            dialog.dismiss();
        postExecuteListener.onTaskPostExecute(result);
    }
}
