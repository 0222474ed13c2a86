package upper.duper.widget.lib.location;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.asynctask.ListenerTask;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.UtilityWeatherForecast;
import upper.duper.widget.lib.weather.owmbean.WeatherBean;

/**
 * Fetches OpenWeatherMap's current weather and forecast for a city, or for coordinates when the
 * city is empty, and stores them through UtilityWeather and UtilityWeatherForecast. Its arguments
 * are a Context, "City, Country", latitude, longitude and the unit ("0" metric, "1" imperial).
 * A place that isn't found, or a call that fails, stores nothing and gives null.
 */
public class TaskGetWeather extends ListenerTask<WeatherBean> {
    private static final String TAG = "TaskGetWeather";

    // Registered to use OpenWeatherMap's API
    private static final String OwmAppID = "YOUR_OWM_APP_ID";

    /**
     * Filled in order with the service (weather or forecast), the place query, the units and the
     * app id.
     */
    private static final String URL_OWM_API = "http://api.openweathermap.org/data/2.5/%s?%s&units=%s&appid=%s";

    public TaskGetWeather(Context context, boolean background,
            AsyncTaskCancelledListener cancelled, AsyncTaskPreExecuteListener preExecute,
            AsyncTaskPostExecuteListener<WeatherBean> postExecute) {
        super(context, background, cancelled, preExecute, postExecute);
    }

    @Override
    protected WeatherBean doInBackground(Object... params) {
        Context c = (Context) params[0];
        String city = (String) params[1];
        String unit = (String) params[4];
        boolean imperial = "1".equals(unit);
        try {
            String query = "".equals(city) ? "lat=" + params[2] + "&lon=" + params[3] : "q=" + URLEncoder.encode(city, "UTF-8");
            String units = imperial ? "imperial" : "metric";
            String current = readURL(String.format(URL_OWM_API, "weather", query, units, OwmAppID));
            String forecast = readURL(String.format(URL_OWM_API, "forecast", query, units, OwmAppID));
            WeatherBean bean = new Gson().fromJson(current, WeatherBean.class);

            WeatherBean.Weather weather = bean.getWeather().get(0);
            // sunrise, sunset and the reading's time are moved by the city's offset, since
            // UtilityWeather formats them in GMT
            long offset = Long.parseLong(bean.getTimezone());
            UtilityWeather.setCity(bean.getName(), c);
            UtilityWeather.setCountry(bean.getSys().getCountry(), c);
            UtilityWeather.setTemp(bean.getMain().getTemp(), c);
            UtilityWeather.setText(weather.getDescription(), c);
            UtilityWeather.setCode(weather.getId() + "|" + weather.getIcon(), c);
            UtilityWeather.setDate(UtilityWeather.convertDateUnixToString(String.valueOf(Long.parseLong(bean.getDt()) + offset)), c);
            UtilityWeather.setWindTemp(bean.getMain().getFeels_like(), c);
            UtilityWeather.setWindDirection(bean.getWind().getDeg(), c);
            UtilityWeather.setWindSpeed(bean.getWind().getSpeed(), c);
            UtilityWeather.setHumidity(bean.getMain().getHumidity(), c);
            UtilityWeather.setVisibility(bean.getVisibility(), c);
            UtilityWeather.setPressure(bean.getMain().getPressure(), c);
            UtilityWeather.setSunrise(String.valueOf(Long.parseLong(bean.getSys().getSunrise()) + offset), c);
            UtilityWeather.setSunset(String.valueOf(Long.parseLong(bean.getSys().getSunset()) + offset), c);
            UtilityWeather.setTempUnit(imperial ? "F" : "C", c);
            UtilityWeather.setDistUnit("m", c);
            UtilityWeather.setPressUnit("hPa", c);
            UtilityWeather.setSpeedUnit(imperial ? "mph" : "m/s", c);
            UtilityWeather.setTimezoneID(bean.getTimezone(), c);
            UtilityWeather.setLat(bean.getCoord().getLat(), c);
            UtilityWeather.setLng(bean.getCoord().getLon(), c);
            UtilityWeather.setLastUpdateDate(Utility.getCurrentDate(), c);
            UtilityWeatherForecast.setForecastData(forecast, c);
            return bean;
        } catch (Exception e) {
            // an unknown place answers 404, which getInputStream throws
            Log.e(TAG, "No weather: " + e);
            return null;
        }
    }

    private static String readURL(String strURL) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(strURL).openConnection();
        try (InputStream in = conn.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return sc.useDelimiter("\\A").next();
        } finally {
            conn.disconnect();
        }
    }
}
