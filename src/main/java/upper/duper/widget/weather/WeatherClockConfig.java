/*
 * Settings screen for the weather clock home-screen widget: it shows the saved location,
 * temperature unit, auto-refresh interval and display mode, all read from and written through
 * Utility, and redraws any placed widgets by calling WeatherClockActivity.onUpdate after each
 * change. A location search runs in two background steps. TaskSearchAllLocation turns the typed
 * text into a list of matching places, and picking one starts TaskSearchLocation, which resolves a
 * WOEID, fetches the weather, stores every field and redraws the widgets and this screen. While a
 * task runs it is held in a field, so a second request of the same kind is refused with a wait
 * message; the field is reset to null when the task finishes or is cancelled.
 */
package upper.duper.widget.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import upper.duper.widget.weather.lib.BeanWeatherInfo;
import upper.duper.widget.weather.lib.Utility;
import upper.duper.widget.weather.lib.WeatherDataHelper;

public class WeatherClockConfig extends Activity
{	
	private TextView tvConfigCity;
	private TextView tvConfigCountry;
	private EditText etConfigLocation;
	private RadioButton radioMetric;
	private RadioButton radioImperial;
	private TextView tvConfigAutoRefresh;
	private RadioButton radioDisplayNone;
	private RadioButton radioDisplayTime;
	private RadioButton radioDisplayDate;
	/**
	 * Non-null only while a search of this kind is running; callers check it before starting
	 * another, and onPostExecute or onCancelled sets it back to null.
	 */
	private TaskSearchAllLocation _taskSearchAllLocation = null;
	private TaskSearchLocation _taskSearchLocation = null;
	private LayoutInflater mInflater;
	/**
	 * Written by TaskSearchAllLocation on its background thread; it holds null after a failed
	 * lookup.
	 */
	private ArrayList<String> alLoc;
	private String TAG = "WeatherClockConfig";
	
    @Override
    protected void onCreate(Bundle icicle)
    {
        // The order matters: setContentView must come before initUI so findViewById can find the
        // views, and initUI must run before setUI fills them.
        super.onCreate(icicle);
        setContentView(R.layout.weather_clock_config);
        initUI();
        setUI();
    }
    
    private void initUI()
    {
    	tvConfigCity = (TextView) findViewById(R.id.tvConfigCity);
    	tvConfigCountry = (TextView) findViewById(R.id.tvConfigCountry);
    	etConfigLocation = (EditText) findViewById(R.id.etConfigLocation);
    	radioMetric = (RadioButton) findViewById(R.id.radioMetric);
    	radioImperial = (RadioButton) findViewById(R.id.radioImperial);
    	tvConfigAutoRefresh = (TextView) findViewById(R.id.tvConfigAutoRefresh);
    	radioDisplayNone = (RadioButton) findViewById(R.id.radioDisplayNone);
    	radioDisplayTime = (RadioButton) findViewById(R.id.radioDisplayTime);
    	radioDisplayDate = (RadioButton) findViewById(R.id.radioDisplayDate);
    }
    
    /**
     * Copies the stored settings into the views. It runs again after the refresh interval changes
     * and after a successful weather lookup, so the labels follow the saved state. A region stored
     * as " - " or "" is left out, so only ": City" is shown.
     */
    private void setUI()
    {
    	// set location
    	if(Utility.getRegion(this).equalsIgnoreCase(" - ") || Utility.getRegion(this).equalsIgnoreCase(""))
    		tvConfigCity.setText(": " + Utility.getCity(this));
    	else
    		tvConfigCity.setText(": " + Utility.getCity(this) + ", " + Utility.getRegion(this));
    	tvConfigCountry.setText(": " + Utility.getCountry(this));
    	// Only 1 selects imperial; 0 and any unexpected value fall back to metric.
    	int user_temp_unit = Utility.getUserTempUnit(this);
    	if(user_temp_unit == 0)
    		radioMetric.setChecked(true);
    	else if(user_temp_unit == 1)
    		radioImperial.setChecked(true);
    	else
    		radioMetric.setChecked(true);
    	int auto_refresh_duration = Utility.getAutoRefreshDuration(this);

    	// Indexes 0 to 9 follow the same order as the items in onAutoRefresh, so the stored value
    	// is the dialog position. A value outside that range leaves the label unchanged.
    	switch(auto_refresh_duration){ 
    	case 0: 	
    		tvConfigAutoRefresh.setText("Never");
    		break;
    	case 1: 	
    		tvConfigAutoRefresh.setText("15 Minutes");
    		break;
    	case 2: 	
    		tvConfigAutoRefresh.setText("30 Minutes");
    		break;
    	case 3: 	
    		tvConfigAutoRefresh.setText("1 Hour");
    		break;
    	case 4: 	
    		tvConfigAutoRefresh.setText("2 Hours");
    		break;
    	case 5: 	
    		tvConfigAutoRefresh.setText("3 Hours");
    		break;
    	case 6: 	
    		tvConfigAutoRefresh.setText("4 Hours");
    		break;
    	case 7: 	
    		tvConfigAutoRefresh.setText("6 Hours");
    		break;
    	case 8: 	
    		tvConfigAutoRefresh.setText("12 Hours");
    		break;
    	case 9: 	
    		tvConfigAutoRefresh.setText("24 Hours");
    		break;
    	} 
    	
    	// 1 checks Time and 2 checks Date; 0 and any other value end with None checked.
    	int selected_display = Utility.getSelectedDisplay(this);
    	
    	if(selected_display == 0)
    		radioDisplayNone.setChecked(true);
    	if(selected_display == 1)
    		radioDisplayTime.setChecked(true);
    	else if(selected_display == 2)
    		radioDisplayDate.setChecked(true);
    	else 
    		radioDisplayNone.setChecked(true);
    }
    
    /**
     * Search button handler: starts the multi-place lookup for the typed text unless one is
     * already running.
     */
    public void onClickBtnSearch(View _v)
    {
		// Unit code 0 gives "c", 1 gives "f", and anything else gives "c". The same mapping is
		// repeated in onRefreshNow and in the location click handler.
		int user_temp_unit = Utility.getUserTempUnit(_v.getContext());
		String strTempUnit;
		if(user_temp_unit == 0)
			strTempUnit = "c";
		else if(user_temp_unit == 1)
			strTempUnit = "f";
		else
			strTempUnit = "c";
		
    	String loc_value = etConfigLocation.getText().toString();
    	// Empty text does nothing, but whitespace-only text is still sent to the search.
    	if(!"".equalsIgnoreCase(loc_value))
    	{
			if(_taskSearchAllLocation != null)
				Utility.showDialogError(_v.getContext(), getResources().getString(R.string.msg_serverwait));
			else
			{
				_taskSearchAllLocation = new TaskSearchAllLocation();
				_taskSearchAllLocation.execute(new String[] { loc_value, strTempUnit });
			}
    	}
    }
    
    /**
     * Saves the checked unit. Widgets are redrawn only when at least one is placed;
     * getAppWidgetIds returns an empty array otherwise.
     */
    public void onClickTempUnit(View _v)
    {
		if (radioMetric.isChecked())
			Utility.setUserTempUnit(0, _v.getContext());
		else if (radioImperial.isChecked())
			Utility.setUserTempUnit(1, _v.getContext());
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_v.getContext().getApplicationContext());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(_v.getContext(), WeatherClockActivity.class));
		if(appWidgetIds.length > 0)
	    	new WeatherClockActivity().onUpdate(_v.getContext(), appWidgetManager, appWidgetIds);
		setResult(RESULT_OK);
    }
    
    public void onAutoRefresh(View _v)
    {
    	// Position in this array is the stored refresh index, matching the switch in setUI.
    	final CharSequence[] items = {"Never", "15 Minutes", "30 Minutes", "1 Hour", "2 Hours", "3 Hours", "4 Hours", "6 Hours", "12 Hours", "24 Hours"};
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(_v.getContext());
    	builder.setTitle("Choose Auto Refresh Interval");    	
        int auto_refresh_duration = Utility.getAutoRefreshDuration(this);

        // Preselects the saved index. The listener's int parameter shadows the outer variable and
        // is the clicked position, which is saved as the new index.
        builder.setSingleChoiceItems(items, auto_refresh_duration, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int auto_refresh_duration )
    	    {
    			Utility.setAutoRefreshDuration(auto_refresh_duration, _v.getContext());
    			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_v.getContext().getApplicationContext());
    			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(_v.getContext(), WeatherClockActivity.class));
    			if(appWidgetIds.length > 0)
    			    	new WeatherClockActivity().onUpdate(_v.getContext(), appWidgetManager, appWidgetIds);
    			setResult(RESULT_OK);
    			dialog.dismiss();
    			// Re-reads the settings so the refresh label shows the new choice.
    			setUI();
    			
    	    }
    	});

        AlertDialog alert = builder.create();
        alert.show();
    }
    
    public void onRefreshNow(View _v)
    {
    	// Joins the saved parts with ", ". For example, "Paris", "" and "France" give "Paris, ,
    	// France". Unlike setUI, a " - " region is passed through unchanged.
    	String city = Utility.getCity(this) + ", " + Utility.getRegion(this) + ", " + Utility.getCountry(this);
		int user_temp_unit = Utility.getUserTempUnit(this);
		String strTempUnit;
		if(user_temp_unit == 0)
			strTempUnit = "c";
		else if(user_temp_unit == 1)
			strTempUnit = "f";
		else
			strTempUnit = "c";
		// Only one TaskSearchLocation may run at a time; a click during a lookup just shows the
		// wait message.
		if(_taskSearchLocation != null)
			Utility.showDialogError(_v.getContext(), getResources().getString(R.string.msg_serverwait));
		else
		{
			_taskSearchLocation = new TaskSearchLocation();
			_taskSearchLocation.execute(new String[] { city, strTempUnit });
		}
    }
    
    public void onClickDisplay(View _v)
    {
		if (radioDisplayNone.isChecked())
			Utility.setSelectedDisplay(0, _v.getContext());
		else if (radioDisplayTime.isChecked())
			Utility.setSelectedDisplay(1, _v.getContext());
		else if (radioDisplayDate.isChecked())
			Utility.setSelectedDisplay(2, _v.getContext());
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(_v.getContext().getApplicationContext());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(_v.getContext(), WeatherClockActivity.class));
		if(appWidgetIds.length > 0)
	    	new WeatherClockActivity().onUpdate(_v.getContext(), appWidgetManager, appWidgetIds);
		setResult(RESULT_OK);

    }
    
    /**
     * Background search that turns free text into a list of place names and then lets the user
     * pick one in a dialog.
     */
    public class TaskSearchAllLocation extends AsyncTask<String, Void, ArrayList<String>>
	{
		private String _loc = "";
		private ProgressDialog dialog;
		private WeatherDataHelper wdh = new WeatherDataHelper();
		private boolean bRun = true;
		
		/**
		 * After cancel(true), AsyncTask calls onCancelled instead of onPostExecute. That makes
		 * this the only place the progress dialog is closed and the task field cleared on that
		 * path, which lets a new search start.
		 */
		protected void onCancelled()
		{
			dialog.dismiss();
	        super.onCancelled();
	        Log.d(TAG, "AsyncTask is cancelled");
	        bRun = false;
	        _taskSearchAllLocation = null;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = new ProgressDialog(WeatherClockConfig.this);
			dialog.setMessage("Please Wait...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			// Pressing back on the cancelable dialog cancels the running task, unless it has
			// already finished.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					if (_taskSearchAllLocation != null && _taskSearchAllLocation.getStatus() != Status.FINISHED)
						_taskSearchAllLocation.cancel(true);
				}
			});
			dialog.show();
		}

		@Override
		protected ArrayList<String> doInBackground(String... params)
		{	
			ArrayList<String> list = null;
			if (bRun && !isCancelled())
			{
				// Spaces are encoded for use in a request, for example "New York" becomes
				// "New%20York".
				_loc = params[0];
				_loc = _loc.replaceAll(" ", "%20");
				try
				{
					alLoc = wdh.getAllLocations(_loc);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					alLoc = null;
				}
				// If getAllLocations throws, alLoc is cleared, so no earlier search's places are shown.
				list = alLoc;
			}
			return list;
		}
	
		@Override
		protected void onPostExecute(ArrayList<String> result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			// A null result (thrown lookup) and an empty list are both reported as a failure to
			// get weather for the city.
			if(result != null && result.size() != 0)
			{
				mInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = mInflater.inflate(R.layout.all_location, null);
				
				final ListView lvLocation = (ListView)v.findViewById(R.id.lvLocation);
				// Each list row uses all_location_text with the place string shown in
				// android.R.id.text1.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.all_location_text, android.R.id.text1, result); 

				AlertDialog.Builder builder = new AlertDialog.Builder(WeatherClockConfig.this);
				builder.setTitle("Select Location");
				builder.setView(v);
				
				final AlertDialog alert = builder.create();
				alert.show();
				lvLocation.setAdapter(adapter);

				lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The clicked place string is passed unchanged as the location for the
						// weather lookup.
						String selected_location = parent.getItemAtPosition(position).toString();
						int user_temp_unit = Utility.getUserTempUnit(v.getContext());
						String strTempUnit;
						if(user_temp_unit == 0)
							strTempUnit = "c";
						else if(user_temp_unit == 1)
							strTempUnit = "f";
						else
							strTempUnit = "c";
						// If a weather lookup is already running, the picker stays open and only
						// the wait message is shown.
						if(_taskSearchLocation != null)
							Utility.showDialogError(view.getContext(), getResources().getString(R.string.msg_serverwait));
						else
						{
							_taskSearchLocation = new TaskSearchLocation();
							_taskSearchLocation.execute(new String[] { selected_location, strTempUnit });
							// The picker is closed and the search box cleared only when a new
							// lookup actually started.
							alert.dismiss();
							etConfigLocation.setText("");
						}
					}
					
				});
				setResult(RESULT_OK);
			}
			else
			{
				Utility.showDialogError(WeatherClockConfig.this, getResources().getString(R.string.msg_fail_extract_data_weather_for_city));
			}
			// Cleared on both the success and failure paths so the next search button press is
			// accepted.
			_taskSearchAllLocation = null;
		}
	}
	
	/**
	 * Background lookup that resolves one location to a WOEID, fetches its weather and, on
	 * success, saves every field and refreshes the widgets.
	 */
	public class TaskSearchLocation extends AsyncTask<String, Void, BeanWeatherInfo>
	{
		private String _loc = "";
		private String _tempUnit = "c";
		private ProgressDialog dialog;
		private WeatherDataHelper wdh = new WeatherDataHelper();
		private boolean bRun = true;
		
		/**
		 * Same cancellation handling as TaskSearchAllLocation, but it clears _taskSearchLocation
		 * instead.
		 */
		protected void onCancelled()
		{
			dialog.dismiss();
	        super.onCancelled();
	        Log.d(TAG, "AsyncTask is cancelled");
	        bRun = false;
	        _taskSearchLocation = null;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = new ProgressDialog(WeatherClockConfig.this);
			dialog.setMessage("Please Wait...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					if (_taskSearchLocation != null && _taskSearchLocation.getStatus() != Status.FINISHED)
						_taskSearchLocation.cancel(true);
				}
			});
			dialog.show();
		}
	
		@Override
		protected BeanWeatherInfo doInBackground(String... params)
		{	
			// The lookup runs once: a result (which may be null) is returned, and an exception ends
			// the loop with null, which onPostExecute reports as a failure. Cancelling also clears
			// bRun.
			while (bRun && !isCancelled())
			{
				_loc = params[0];
				_loc = _loc.replaceAll(" ", "%20");
				// params[1] is the "c" or "f" unit code chosen by the caller.
				_tempUnit = params[1];
				try
				{
					// Two lookups run in order: the location text is resolved to a WOEID, and that
					// WOEID is used to fetch the weather data.
					String strWOEID = wdh.getWOEIDByLocation(_loc);
					Log.d(TAG, "Location: " + _loc);
					Log.d(TAG, "WOEID: " + strWOEID);
					Log.d(TAG, "Unit: " + _tempUnit);
					return (strWOEID == null) ? null : wdh.getWeatherData(strWOEID, _tempUnit);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					break;
				}
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(BeanWeatherInfo result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
	
			// A null result covers a missing WOEID, a null weather response and a thrown
			// exception.
			if (result == null)
			{
				Utility.showDialogError(WeatherClockConfig.this, getResources().getString(R.string.msg_fail_extract_data_weather_for_city));
			}
			else
			{
				// The success message is shown through the same dialog helper used for errors, and
				// then each field of the result is stored.
				Utility.showDialogError(WeatherClockConfig.this, getResources().getString(R.string.msg_success_extract_data_weather_for_city));
				Utility.setCity(result.getCity(), WeatherClockConfig.this);
				Utility.setRegion(result.getRegion(), WeatherClockConfig.this);
				Utility.setCountry(result.getCountry(), WeatherClockConfig.this);
				Utility.setText(result.getText(), WeatherClockConfig.this);
				Utility.setCode(result.getCode(), WeatherClockConfig.this);
				Utility.setDate(result.getDate(), WeatherClockConfig.this);
				Utility.setWindTemp(result.getWindTemp(), WeatherClockConfig.this);
				Utility.setWindDirection(result.getWindDirection(), WeatherClockConfig.this);
				Utility.setWindSpeed(result.getWindSpeed(), WeatherClockConfig.this);
				Utility.setHumidity(result.getHumidity(), WeatherClockConfig.this);
				Utility.setVisibility(result.getVisibility(), WeatherClockConfig.this);
				Utility.setPressure(result.getPressure(), WeatherClockConfig.this);
				Utility.setSunrise(result.getSunrise(), WeatherClockConfig.this);
				Utility.setSunset(result.getSunset(), WeatherClockConfig.this);
				Utility.setTempUnit(result.getTempUnit(), WeatherClockConfig.this);
				Utility.setTemp(result.getTemp(), WeatherClockConfig.this);
				Utility.setDistUnit(result.getDistUnit(), WeatherClockConfig.this);
				Utility.setPressUnit(result.getPressUnit(), WeatherClockConfig.this);
				Utility.setSpeedUnit(result.getSpeedUnit(), WeatherClockConfig.this);
				// Stamps the time of this successful fetch alongside the stored weather.
				Utility.setLastUpdateDate(Utility.getCurrentDate(), WeatherClockConfig.this);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherClockConfig.this);
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(WeatherClockConfig.this, WeatherClockActivity.class));
				// Widgets are redrawn from the newly stored values only if any are placed.
				if(appWidgetIds.length > 0)
			    	new WeatherClockActivity().onUpdate(WeatherClockConfig.this, appWidgetManager, appWidgetIds);
				setResult(RESULT_OK);
		        // Refreshes the city and country labels with the location just saved.
		        setUI();
			}
			// Reset after success or failure so later refresh or selection requests are accepted.
			_taskSearchLocation = null;
		}
	}
}
