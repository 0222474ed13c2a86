/*
 * Reads and writes the widget's weather readings, units, location and timezone offset as strings
 * in the private "USER_PREF" shared preferences, and offers a few pure conversions. Each setter
 * opens the store and commits one key synchronously. setCode, setSunrise, setSunset and
 * setVisibility transform their input first, so what they store is already display-ready. Most
 * getters turn a missing, empty or "N/A" value into "-", or into "_3200" for the weather code,
 * while getLastUpdateDate, getLat, getLng and getTimezoneID return the raw stored string.
 * getTimezoneTime combines the stored offset with the system clock to give the remote wall time.
 */
package upper.duper.widget.lib.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UtilityWeather {
	
	/**
	 * Treats the input as Unix seconds, scales it to milliseconds and formats it as 12-hour time
	 * with an AM/PM marker; e.g. "3600" gives "01:00:00 AM". Non-numeric input throws
	 * NumberFormatException.
	 */
	public static String convertDateUnixToString(String strDate) {
		
		Date date = new Date(Long.valueOf(strDate) * 1000L);
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
		// The zone is fixed to GMT, so the result is the UTC clock time, not the device's local
		// time.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		return sdf.format(date);
	}
	
	/**
	 * Splits the circle into eight 45-degree sectors, each centred on a direction, and rounds to
	 * the nearest one; e.g. 100 gives 100/45 = 2.22, which rounds to 2, "East".
	 */
	public static String degToCardinal(double num) {
	    // The ninth entry repeats "North" because angles from 337.5 up to 360 round to index 8.
	    String val[] = {
		    "North", "North East", "East", "South East",
		    "South", "South West", "West", "North West",
		    "North" };
		return val[(int) Math.round(((num % 360) / 45))];
	}
	
    /**
     * Reads "widget_city". An unset key yields "N/A", which comes back as "-", the same as an
     * empty stored value.
     */
    public static String getCity(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_city", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    /**
     * "_3200" is returned both when the key is unset and when an empty or "N/A" value was stored.
     */
    public static String getCode(Context ctx) {
    	String sReturn = "_3200";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_code", "_3200");
		
    	return set3200WhenEmptyAndNull(sReturn);
    }
    
    public static String getCountry(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_country", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    public static String getDate(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_date", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    public static String getDistUnit(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_dist_unit", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
	
    public static String getHumidity(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_humidity", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
	
    /**
     * Returns the stored value unchanged, so callers see "N/A" rather than "-" when nothing was
     * saved.
     */
    public static String getLastUpdateDate(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_last_update_date", "N/A");
		
    	return sReturn;
    }
    
    /**
     * Returns the raw string, with "0" when unset, so an unsaved position reads as 0,0 together
     * with getLng.
     */
    public static String getLat(Context ctx) {
    	String sReturn = "0";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_lat", "0");
		
    	return sReturn;
    }
    
    public static String getLng(Context ctx) {
    	String sReturn = "0";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_lng", "0");
		
    	return sReturn;
    }
    
	/**
	 * Expects "id|icon", e.g. "800|01n". The split throws ArrayIndexOutOfBoundsException when
	 * nothing follows the id, and an empty id fails at substring. The first digit of the id picks
	 * the group, and a few whole ids are checked inside a group.
	 */
	public static String getMappingWeatherCode(String code) {
        String[] arrTemp = code.split("\\|");
        String result = arrTemp[0];
        String id_icon = arrTemp[1];
        
        if (result.substring(0, 1).equalsIgnoreCase("2")) {
        	result = "_thunderstorm";
        } else if (result.substring(0, 1).equalsIgnoreCase("3")) {
        	result = "_drizzle";
        } else if (result.substring(0, 1).equalsIgnoreCase("5")) {
        	// Within the 5xx group only the exact id 511 gets its own name; every other 5xx id
        	// becomes "_rain".
        	if (result.equalsIgnoreCase("511")) {
        		result = "_freezingrain";
        	} else {
        		result = "_rain";
        	}
        } else if (result.substring(0, 1).equalsIgnoreCase("6")) {
        	result = "_snow";
        } else if (result.substring(0, 1).equalsIgnoreCase("7")) {
        	// 771 and 781 are picked out of the 7xx group; all other 7xx ids become "_haze".
        	if (result.equalsIgnoreCase("771") || result.equalsIgnoreCase("781")) {
        		result = "_tornado";
        	} else {
        		result = "_haze";
        	}
        } else if (result.substring(0, 1).equalsIgnoreCase("8")) {
        	if (result.equalsIgnoreCase("800")) {
            	// The icon part decides day or night: any "n" in it selects the night variant. For
            	// example, "802|03n" gives "_cloudy_night" and "800|01d" gives "_clear".
            	if (id_icon.contains("n")) {
            		result = "_clear_night";
            	} else {
            		result = "_clear";
            	}
        	} else {
            	if (id_icon.contains("n")) {
            		result = "_cloudy_night";
            	} else {
            		result = "_cloudy";
            	}
        	}
        } else {
        	// unknown codes are returned unmapped
        	result = code;
        }
        
        return result;
    }	

    public static String getPressUnit(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_press_unit", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    public static String getPressure(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_pressure", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    public static String getSpeedUnit(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_speed_unit", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
	public static String getSunrise(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_sunrise", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
	}

	public static String getSunset(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_sunset", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
	}
	
    public static String getTemp(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_temp", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
	
    public static String getTempUnit(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_temp_unit", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
	
    public static String getText(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_text", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    /**
     * Reads the "timezone_id" key, which has no "widget_" prefix, and returns it raw, so the
     * result is "N/A" when the key was never set.
     */
    public static String getTimezoneID(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("timezone_id", "N/A");
		
    	return sReturn;
    }
    
	/**
	 * Shifts the current UTC instant by the stored offset in seconds and puts it in a GMT
	 * calendar, so the calendar's fields read as the remote location's wall time; e.g. "-18000"
	 * puts them five hours behind UTC. The offset must be numeric, because the "N/A" default
	 * throws NumberFormatException. TAG only labels the debug log lines.
	 */
	public static Calendar getTimezoneTime(Context ctx, String TAG) {
		Log.d(TAG, "WS City: " + getCity(ctx));
		Log.d(TAG, "WS LAT LNG: " + getLat(ctx) + " & " + getLng(ctx));
		Log.d(TAG, "WS Timezone Offset: " + getTimezoneID(ctx));

		long now = System.currentTimeMillis();
		// The offset in seconds is multiplied by 1000L in long arithmetic before it is added to
		// the millisecond clock.
		long timeWithOffset = (now + (Long.valueOf(getTimezoneID(ctx)) * 1000L));
		
		Date remoteNow = new Date(timeWithOffset);
		Calendar cal = Calendar.getInstance();
		// GMT is needed here: in the device zone, the device's own offset would be applied on top
		// of the shift already added.
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.setTime(remoteNow);
		Log.d(TAG, "Remote time for " + getCity(ctx) + " :" + cal.getTime());
		
		return cal;
	}

    public static String getVisibility(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_visibility", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
	
    public static String getWindDirection(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_wind_direction", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    public static String getWindSpeed(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_wind_speed", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    public static String getWindTemp(Context ctx) {
    	String sReturn = "N/A";
    	
		SharedPreferences app_preferences = ctx.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		sReturn = app_preferences.getString("widget_wind_temp", "N/A");
		
    	return setDashWhenEmptyAndNull(sReturn);
    }
    
    /**
     * Applies the same missing-value test as setDashWhenEmptyAndNull, with "_3200" as the
     * replacement. The comparisons ignore case, so "n/a" also counts as missing.
     */
    private static String set3200WhenEmptyAndNull(String string) {
        if ( string == null || "".equalsIgnoreCase(string) || "N/A".equalsIgnoreCase(string))
        	string = "_3200";
        
        return string;
    }
	
    /**
     * Stores the value unchanged; commit writes synchronously before returning.
     */
    public static void setCity(String city, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_city", city).commit();
    }
    
    /**
     * Maps the raw "id|icon" code to a group name before storing, so getCode returns names like
     * "_rain". The input must follow getMappingWeatherCode's format.
     */
    public static void setCode(String code, Context context) {
    	code = getMappingWeatherCode(code);
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_code", code).commit();
    }

    public static void setCountry(String country, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_country", country).commit();
    }
    
    /**
     * Null, empty and "N/A" (in any case) become "-", so display fields never show the raw
     * default.
     */
    private static String setDashWhenEmptyAndNull(String string) {
        if ( string == null || "".equalsIgnoreCase(string) || "N/A".equalsIgnoreCase(string))
        	string = "-";
        
        return string;
    }
    
    public static void setDate(String date, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_date", date).commit();
    }

    public static void setDistUnit(String unit, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_dist_unit", unit).commit();
    }
    
    public static void setHumidity(String humidity, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_humidity", humidity).commit();
    }
    
    /**
     * Stored verbatim and read back by getLastUpdateDate without any dash substitution.
     */
    public static void setLastUpdateDate(String date, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_last_update_date", date).commit();
    }
    
    public static void setLat(String lat, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_lat", lat).commit();
    }

    public static void setLng(String lng, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_lng", lng).commit();
    }
    
    public static void setPressUnit(String unit, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_press_unit", unit).commit();
    }
    
    public static void setPressure(String pressure, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_pressure", pressure).commit();
    }
    
    public static void setSpeedUnit(String unit, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_speed_unit", unit).commit();
    }
    
    /**
     * Expects Unix seconds and stores the formatted GMT clock string, so getSunrise returns text
     * like "06:15:00 AM" rather than the epoch value.
     */
    public static void setSunrise(String sunrise, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = app_preferences.edit();

		editor.putString("widget_sunrise", convertDateUnixToString(sunrise));
		editor.commit();
    }

    /**
     * Same conversion as setSunrise, stored under "widget_sunset".
     */
    public static void setSunset(String sunset, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = app_preferences.edit();
		
		editor.putString("widget_sunset", convertDateUnixToString(sunset));
		editor.commit();		
    }

    public static void setTemp(String temp, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_temp", temp).commit();
    }
    
    public static void setTempUnit(String unit, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_temp_unit", unit).commit();
    }

    public static void setText(String text, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_text", text).commit();
    }
    
    /**
     * getTimezoneTime parses this value as an offset in seconds, so it must be stored as a numeric
     * string.
     */
    public static void setTimezoneID(String id, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("timezone_id", id).commit();
    }

    public static void setVisibility(String visibility, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		// Parses an integer and stores it with the default locale's grouping separators; e.g.
		// "10000" becomes "10,000" in an English locale. Non-integer input such as "9.5" throws
		// NumberFormatException before anything is stored.
		app_preferences.edit().putString("widget_visibility", String.format("%,d", Integer.parseInt(visibility))).commit();
    }
    
    public static void setWindDirection(String windDirection, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_wind_direction", windDirection).commit();
    }
    
    public static void setWindSpeed(String windSpeed, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_wind_speed", windSpeed).commit();
    }
    
    public static void setWindTemp(String windTemp, Context context) {
		SharedPreferences app_preferences = context.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		app_preferences.edit().putString("widget_wind_temp", windTemp).commit();
    }
}
