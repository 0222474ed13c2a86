/*
 * Looks up a place name in the background and turns it into a WOEID through WeatherDataHelper. It
 * then fetches the weather for that WOEID in the requested temperature unit. Back on the UI
 * thread, it stores each field of the result through the Utility setters and redraws any placed
 * WeatherClockActivity widgets. The caller must pass execute(context, locationName, unit) in that
 * order. ctx is written in doInBackground and read in onPostExecute, which AsyncTask runs only
 * after doInBackground returns. A failed lookup yields null, and then nothing is stored.
 */
package upper.duper.widget.weather;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import upper.duper.widget.weather.lib.BeanWeatherInfo;
import upper.duper.widget.weather.lib.Utility;
import upper.duper.widget.weather.lib.WeatherDataHelper;

/**
 * Read Weather data by location name
 *
 */
public class TaskSearchLocationAuto extends AsyncTask<Object, Void, BeanWeatherInfo> {

    private String TAG = "TaskSearchLocationAuto";

    /**
     * Created once in the constructor and used for both network calls: first the WOEID search,
     * then the weather request.
     */
    private WeatherDataHelper wdh;
    private Context ctx;
    private String _loc = "";
    private String _tempUnit = "c";

    public TaskSearchLocationAuto() {
        super();
        wdh = new WeatherDataHelper();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BeanWeatherInfo doInBackground(Object... arg0) {

        BeanWeatherInfo myWeatherInfo = null;

        // These lines sit outside the try, so a missing argument, a wrong type or a null location
        // name throws instead of yielding null.
        ctx = (Context) arg0[0];
        _loc = (String) arg0[1];
        // Only spaces are escaped, because the name goes straight into the query URL: "New York"
        // becomes "New%20York".
        _loc = _loc.replaceAll(" ", "%20");
        _tempUnit = (String) arg0[2];

        try {
            String strWOEID = wdh.getWOEIDByLocation(_loc);

            Log.d(TAG, "Location: " + _loc);
            Log.d(TAG, "WOEID: " + strWOEID);
            Log.d(TAG, "Unit: " + _tempUnit);

            // A null WOEID means no place of type town was found, so the weather request is
            // skipped. An exception from either call is caught, and the result stays null.
            myWeatherInfo = (strWOEID == null) ? null : wdh.getWeatherData(strWOEID, _tempUnit);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return myWeatherInfo;
    }

    @Override
    protected void onPostExecute(BeanWeatherInfo result) {

        super.onPostExecute(result);
        // On null, the stored values and the widgets are left exactly as they were.
        if (result != null) {
            Utility.setCity(result.getCity(), ctx);
            Utility.setRegion(result.getRegion(), ctx);
            Utility.setCountry(result.getCountry(), ctx);
            Utility.setText(result.getText(), ctx);
            Utility.setCode(result.getCode(), ctx);
            Utility.setDate(result.getDate(), ctx);
            Utility.setWindTemp(result.getWindTemp(), ctx);
            Utility.setWindDirection(result.getWindDirection(), ctx);
            Utility.setWindSpeed(result.getWindSpeed(), ctx);
            Utility.setHumidity(result.getHumidity(), ctx);
            Utility.setVisibility(result.getVisibility(), ctx);
            Utility.setPressure(result.getPressure(), ctx);
            Utility.setSunrise(result.getSunrise(), ctx);
            Utility.setSunset(result.getSunset(), ctx);
            Utility.setTempUnit(result.getTempUnit(), ctx);
            Utility.setTemp(result.getTemp(), ctx);
            Utility.setDistUnit(result.getDistUnit(), ctx);
            Utility.setPressUnit(result.getPressUnit(), ctx);
            Utility.setSpeedUnit(result.getSpeedUnit(), ctx);
            // The update time is the device's current date, not the date attribute the feed
            // reports.
            Utility.setLastUpdateDate(Utility.getCurrentDate(), ctx);
            // refresh weather info widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ctx,
                    WeatherClockActivity.class));
            // The redraw runs only when at least one widget of the WeatherClockActivity provider
            // is placed, and it covers all of their ids at once.
            if (appWidgetIds.length > 0) {
                new WeatherClockActivity().onUpdate(ctx, appWidgetManager, appWidgetIds);
            }
        }
    }
}
