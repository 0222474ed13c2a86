package upper.duper.widget.weather.lib;

import android.content.Context;
import android.content.SharedPreferences;

import upper.duper.widget.lib.weather.UtilityWeather;

/**
 * Settings of the clock widget and of the older configuration screen, in the same "USER_PREF"
 * preferences as upper.duper.widget.lib.Utility and UtilityWeather, whose members it hands on.
 * The setters for code, sunrise, sunset and visibility take Yahoo's values as they come.
 */
public class Utility extends UtilityWeather {

	public static int getAutoRefreshDuration(Context c) {
		return upper.duper.widget.lib.Utility.getAutoRefreshDuration(c);
	}

	/**
	 * Clock background, 1 shown (the default) or 0 hidden.
	 */
	public static int getBackgroundClock(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getInt("background_clock", 1);
	}

	public static String getCurrentDate() {
		return upper.duper.widget.lib.Utility.getCurrentDate();
	}

	/**
	 * Whole minutes from one getCurrentDate() string to another; negative when to is earlier.
	 */
	public static int getMinutesDiff(String from, String to) {
		long diff = upper.duper.widget.lib.Utility.String2Date(to, "yyyy-MM-dd HH:mm:ss").getTime()
				- upper.duper.widget.lib.Utility.String2Date(from, "yyyy-MM-dd HH:mm:ss").getTime();
		return (int) (diff / (60 * 1000));
	}

	/**
	 * The region (admin1) of the place picked in WeatherClockConfig, "" until one is picked.
	 */
	public static String getRegion(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getString("widget_region", "");
	}

	/**
	 * WeatherClockConfig's display choice: 0 none, 1 time, 2 date.
	 */
	public static int getSelectedDisplay(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getInt("selected_display", 0);
	}

	public static int getShowAnalogClock(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getInt("show_analog_clock", 1);
	}

	public static int getShowTimeDate(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getInt("show_time_date", 1);
	}

	public static int getUserTempUnit(Context c) {
		return upper.duper.widget.lib.Utility.getUserTempUnit(c);
	}

	public static void setAutoRefreshDuration(int p, Context c) {
		upper.duper.widget.lib.Utility.setAutoRefreshDuration(p, c);
	}

	public static void setBackgroundClock(int p, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putInt("background_clock", p).commit();
	}

	/**
	 * Stores the key of upper.duper.widget.lib.Utility.mWeatherImg for Yahoo's condition code,
	 * as the widget and the details look it up there.
	 */
	public static void setCode(String code, Context c) {
		String key;
		switch (code) {
		case "0": case "1": case "2": case "3": case "4": case "37": case "38": case "39": case "45": case "47":
			key = "_thunderstorm";
			break;
		case "5": case "6": case "7": case "13": case "14": case "15": case "16": case "41": case "42": case "43": case "46":
			key = "_snow";
			break;
		case "8": case "10": case "17": case "18": case "35":
			key = "_freezingrain";
			break;
		case "9":
			key = "_drizzle";
			break;
		case "11": case "12": case "40":
			key = "_rain";
			break;
		case "19": case "20": case "21": case "22":
			key = "_haze";
			break;
		case "23": case "24": case "25": case "26": case "28": case "30": case "44":
			key = "_cloudy";
			break;
		case "27": case "29":
			key = "_cloudy_night";
			break;
		case "31": case "33":
			key = "_clear_night";
			break;
		case "32": case "34": case "36":
			key = "_clear";
			break;
		default:
			key = "_3200";
			break;
		}
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putString("widget_code", key).commit();
	}

	public static void setRegion(String region, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putString("widget_region", region).commit();
	}

	public static void setSelectedDisplay(int p, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putInt("selected_display", p).commit();
	}

	public static void setShowAnalogClock(int p, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putInt("show_analog_clock", p).commit();
	}

	public static void setShowTimeDate(int p, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putInt("show_time_date", p).commit();
	}

	/**
	 * Yahoo's sunrise text, such as "7:12 am", as it comes.
	 */
	public static void setSunrise(String sunrise, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putString("widget_sunrise", sunrise).commit();
	}

	public static void setSunset(String sunset, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putString("widget_sunset", sunset).commit();
	}

	public static void setUserTempUnit(int p, Context c) {
		upper.duper.widget.lib.Utility.setUserTempUnit(p, c);
	}

	/**
	 * Yahoo's visibility, such as "9.99", as it comes.
	 */
	public static void setVisibility(String visibility, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		prefs.edit().putString("widget_visibility", visibility).commit();
	}

	public static void showDialogError(Context c, String message) {
		upper.duper.widget.lib.Utility.showDialogError(c, message);
	}
}
