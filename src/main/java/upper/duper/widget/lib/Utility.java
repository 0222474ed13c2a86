/*
 * Collects static helpers for a weather widget: parsing dates, classifying the current time into a
 * day phase, formatting clock values, showing an error dialog, and reading or writing user
 * settings. Every setting shown lives in the private SharedPreferences file "USER_PREF", and each
 * getter has a writer on the same key, defaulting to 0 or false. determineDayBackground reads
 * sunrise, sunset and the zone time from UtilityWeather, turns them into HHmmss integers and
 * compares those against hour offsets derived from getHoursDiff.
 */
package upper.duper.widget.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.libweather.R;

public class Utility {
	/**
	 * Maps weather name suffixes to drawable ids and is filled once in the static block below.
	 */
	public static final Map<String, Integer> mWeatherImg = new HashMap<String, Integer>();
	
	static {
		mWeatherImg.put("_clear", R.drawable.w_clear);
		mWeatherImg.put("_clear_night", R.drawable.w_clear_night);
		mWeatherImg.put("_cloudy", R.drawable.w_cloudy);
		mWeatherImg.put("_cloudy_night", R.drawable.w_cloudy_night);
		mWeatherImg.put("_drizzle", R.drawable.w_drizzle);
		mWeatherImg.put("_freezingrain", R.drawable.w_freezingrain);
		mWeatherImg.put("_haze", R.drawable.w_haze);
		mWeatherImg.put("_rain", R.drawable.w_rain);
		mWeatherImg.put("_snow", R.drawable.w_snow);
		mWeatherImg.put("_thunderstorm", R.drawable.w_thunderstorm);
		mWeatherImg.put("_tornado", R.drawable.w_tornado);
		mWeatherImg.put("_3200", R.drawable.w_3200);
	}
	
	/**
	 * Returns the current date, not null, when parsing fails, because dd keeps its initial value
	 * and the exception is only printed.
	 */
	public static Date String2Date(String d, String format){
        final DateFormat MyDateFormat = new SimpleDateFormat(format);
        Date dd=new Date();
        try {
            dd = MyDateFormat.parse(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dd;
    }
	
	public static void applyShortcutWeather(int p, Context c) {
		SharedPreferences pref = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("widget_shortcut_weather", p);
		editor.commit(); 
	}
	
	public static String determineDayBackground(Context c) {
		Date dSunrise = String2Date(UtilityWeather.getSunrise(c).toLowerCase(), "hh:mm:ss a");
		// Lowercased so the "am" and "pm" checks below match.
		String sunrise = UtilityWeather.getSunrise(c).toLowerCase();
		
		Date dSunset = String2Date(UtilityWeather.getSunset(c).toLowerCase(), "hh:mm:ss a");
		String sunset = UtilityWeather.getSunset(c).toLowerCase();
					
		int nSunrise =0, nSunset=0, nNow=0;
		int h;
		// Formats the zone time to text and parses it back, so dateNow carries that zone's
		// wall-clock fields for the getHours, getMinutes and getSeconds calls below.
		Date dateNow = String2Date(android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", UtilityWeather.getTimezoneTime(c, "determineBackground")).toString(), "yyyy-MM-dd HH:mm:ss");
		// Builds the time as an HHmmss number, for example 14:05:09 becomes "140509", to compare
		// with nSunrise and nSunset.
		String tNow = String.format("%02d", dateNow.getHours()) + String.format("%02d", dateNow.getMinutes()) + String.format("%02d", dateNow.getSeconds());
							
		// Strips am or pm, spaces and colons, adding 120000 for pm: "6:45:12 am" gives 64512 and
		// "7:30:00 pm" gives 73000 + 120000 = 193000.
		if (sunrise.contains("am")) {
			nSunrise = Integer.parseInt(sunrise.replaceAll("am", "").replaceAll(" ", "").replaceAll(":", ""));
		} else {
			nSunrise = Integer.parseInt(sunrise.replaceAll("pm", "").replaceAll(" ", "").replaceAll(":", "")) + 120000;
		}
							
		if (sunset.contains("am")) {
			nSunset = Integer.parseInt(sunset.replaceAll("am", "").replaceAll(" ", "").replaceAll(":", ""));
		} else {
			nSunset = Integer.parseInt(sunset.replaceAll("pm", "").replaceAll(" ", "").replaceAll(":", "")) + 120000;
		}
							
		nNow = Integer.parseInt(tNow);
		// Example: sunrise 6:00 am and sunset 7:00 pm are 13 hours apart, getHoursDiff returns 14,
		// and h becomes (14 - 3) / 2 = 5 by integer division.
		h = getHoursDiff(dSunrise, dSunset);
		h = (h - 1 - 2) / 2;
							
		Log.d("Sunrise: ", nSunrise + "");
		Log.d("Sunset: ", nSunset + "");
		Log.d("Current: ", nNow + "");
							
		// night -> dawn -> morning -> day -> dusk -> night
							
		boolean bDawn = false;
		boolean bMorning = false;
		boolean bDay = false;
		boolean bDusk = false;
		boolean bBeforeNight = false;
		boolean bNight = false;
		String s_day;
		
		// In these HHmmss numbers 10000 is one hour, so with sunrise 60000, sunset 190000 and h =
		// 5, dusk starts at 180000, day at 120000, morning at 70000 and dawn at 50000.
		bDusk = (nNow >= nSunset - 10000);
		bDay = (nNow >= nSunrise + ((h * 10000) + 10000));
		bMorning = (nNow >= nSunrise + 10000);
		bDawn = (nNow >= nSunrise - 10000);
							
		// night
		bNight = (nNow < nSunrise - 10000);
		// not yet an hour past sunset
		bBeforeNight = (nNow < nSunset + 10000);
							
		// bDawn and bNight together cover every value of nNow, so one phase is always assigned.
		s_day = "day";
		// The checks run from the latest threshold down, so the first true flag wins; at 130000 in
		// the example dusk fails and day holds, giving "Day".
		if (bDusk) {
			s_day = "Dusk";
		} else if (bDay) {
			s_day = "Day";
		} else if (bMorning) {
			s_day = "Morning";
		} else if (bDawn) {
			s_day = "Dawn";
		} else if (bNight) {
			s_day = "Night";
		}
		
		// more than an hour after sunset it is always night
		if (!bBeforeNight) {
			s_day = "Night";
		}
					
		return s_day;
	}
	
	/**
	 * Defaults to 0 when the key was never written by setAutoRefreshDuration.
	 */
	public static int getAutoRefreshDuration(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getInt("auto_refresh_duration", 0);
	}
	
	/**
	 * The context is unused; the pattern is applied to the given calendar by Android's DateFormat.
	 */
	public static CharSequence getCalendarDate(Context c, Calendar nowInUser, String pattern) {
		return android.text.format.DateFormat.format(pattern, nowInUser);
	}

	public static CharSequence getCalendarTime(Context c, Calendar nowInUser, String pattern) {
		// Picks 24-hour or 12-hour hours from the device setting; an unrecognised pattern returns
		// the empty string.
		String sHour = (android.text.format.DateFormat.is24HourFormat(c) ? "HH" : "hh");
		CharSequence r = "";
		
		if (pattern.equalsIgnoreCase("hours")) {
			r =  android.text.format.DateFormat.format(sHour, nowInUser);
		} else if (pattern.equalsIgnoreCase("minutes")) {
			r = android.text.format.DateFormat.format("mm", nowInUser);
		} else if (pattern.equalsIgnoreCase("hoursminutes")) {
			r = android.text.format.DateFormat.format(sHour + ":mm", nowInUser);
		}
		
		return r;
	}
	
	public static CharSequence getCalendarTimeUnit(Context c, Calendar nowInUser) {
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] amPm = dfs.getAmPmStrings();
		String sAm = amPm[0].toUpperCase();
		String sPm = amPm[1].toUpperCase();
		String sHr = "HR";
		String sHrMm = "";
		
		// Shows "HR" in 24-hour mode, otherwise the locale's upper-cased AM or PM marker, chosen
		// by Calendar.AM_PM being 0 for AM.
		if (android.text.format.DateFormat.is24HourFormat(c)) { sHrMm = sHr; } else { sHrMm = (nowInUser.get(Calendar.AM_PM) == 0 ? sAm : sPm); }
		
		return sHrMm;
	}

    public static String getCurrentDate() {
        // Timestamp.toString adds fractional seconds after the first 19 characters; the substring
        // keeps only the date and the time to the second.
        return new Timestamp(System.currentTimeMillis()).toString().substring(0, 19);
    }

    public static int getFollowLocation(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getInt("follow_location", 0);
	}

    public static int getHoursDiff(Date d1, Date d2) {
        long diff = 0, diffHours = 0;
        int h = 0;
        try {
            diff = d2.getTime() - d1.getTime();

            // The division is on longs, so it truncates to whole hours before Math.round; 13 h 30
            // min gives 13, and h becomes 14. A null date lands in the catch and yields 0.
            diffHours = Math.round(diff / (60 * 60 * 1000));
            h = (int) (diffHours + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }
	
	/**
	 * Defaults to false until setIsPermissionOk stores a value.
	 */
	public static boolean getIsPermissionOk(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getBoolean("is_permission_ok", false);
	}
	
	public static int getShortcutWeather(Context c) {
		SharedPreferences pref = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return pref.getInt("widget_shortcut_weather", 0); 
	}
	
	public static int getUserTempUnit(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		return prefs.getInt("user_temp_unit", 0);
	}
	
	/**
	 * commit saves to storage synchronously before returning, as in the other setters.
	 */
	public static void setAutoRefreshDuration(int p, Context c) {
		SharedPreferences pref = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("auto_refresh_duration", p);
		editor.commit(); 
	}
	
	public static void setFollowLocation(int p, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("follow_location", p);
		editor.commit();
	}
	
	public static void setIsPermissionOk(boolean p, Context c) {
		SharedPreferences prefs = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("is_permission_ok", p);
		editor.commit();
	}
	
	public static void setUserTempUnit(int p, Context c) {
		SharedPreferences pref = c.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("user_temp_unit", p);
		editor.commit();
	}

	public static void showDialogError(Context c, String message) {
		// Inflates the custom dialog layout, puts the message in its text view, shows it, then
		// wires the button to dismiss; the listener captures the final alert.
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog, null);
        
		TextView text = (TextView) layout.findViewById(R.id.textDialog);
		text.setText(message);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setView(layout);
		final AlertDialog alert = builder.create();
		
		alert.show();
		
		Button b = (Button) layout.findViewById(R.id.btnDialog);
        b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
    }
	
}
