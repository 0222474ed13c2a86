package upper.duper.widget.lib.weather;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Keeps OpenWeatherMap's 5 day / 3 hour forecast as its JSON text in the private "USER_PREF"
 * preferences file, beside the values of UtilityWeather.
 */
public class UtilityWeatherForecast {

	/**
	 * Moves an item's GMT time, "yyyy-MM-dd HH:mm:ss", by the city's offset in seconds and gives
	 * it as a short chart label: "2026-12-17 21:00:00" with "3600" gives "Thu 22:00". A time that
	 * doesn't parse is returned as it is.
	 */
	public static String convertGMTDateToLocalDateForChart(String dtTxt, String offset) {
		SimpleDateFormat sdfGMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdfGMT.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat sdfLabel = new SimpleDateFormat("EEE HH:mm");
		sdfLabel.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return sdfLabel.format(sdfGMT.parse(dtTxt).getTime() + Long.parseLong(offset) * 1000L);
		} catch (ParseException e) {
			return dtTxt;
		}
	}

	/**
	 * The forecast's JSON as TaskGetWeather stored it, or "" when none is stored.
	 */
	public static String getForecastData(Context ctx) {
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return app_preferences.getString("widget_forecast_data", "");
	}

	public static void setForecastData(String data, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_forecast_data", data).commit();
	}
}
