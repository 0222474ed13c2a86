/*
 * Runs through ListenerTask, so the listeners and, when not in the background, the wait dialog
 * behave as they do for TaskGetWeather. It only reads cached fixes and never asks for a new one.
 */
package upper.duper.widget.lib.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.asynctask.ListenerTask;

/**
 * Gives the device's newest last known location over all providers, or null where there is none
 * or the location permission is missing. Its one argument is a Context.
 */
public class TaskLastKnownLocation extends ListenerTask<Location> {
    private static final String TAG = "TaskLastKnownLocation";

    public TaskLastKnownLocation(Context context, boolean background,
            AsyncTaskCancelledListener cancelled, AsyncTaskPreExecuteListener preExecute,
            AsyncTaskPostExecuteListener<Location> postExecute) {
        super(context, background, cancelled, preExecute, postExecute);
    }

    @Override
    protected Location doInBackground(Object... params) {
        LocationManager lm = (LocationManager) ((Context) params[0]).getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location loc = lm.getLastKnownLocation(provider);
                // Providers without a fix give null and are skipped. The newest getTime wins; for
                // example, gps at 10:00 loses to network at 10:05, and on a tie the earlier
                // provider's fix stays.
                if (loc != null && (best == null || loc.getTime() > best.getTime()))
                    best = loc;
            }
        } catch (SecurityException e) {
            // A fix already found from earlier providers is dropped as well.
            Log.e(TAG, "No location permission");
            return null;
        }
        // Null when no provider had a fix.
        return best;
    }
}
