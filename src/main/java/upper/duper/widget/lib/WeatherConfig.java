/*
 * Loads the stored settings into the views in setUI, and each click handler writes one setting
 * back. A weather fetch goes through getWeather, which starts TaskGetWeather with weatherListener
 * as all three of its listeners. When follow-location is set to 1, refreshing first runs
 * TaskLastKnownLocation and then fetches by coordinates. A successful fetch redraws the views and
 * sets RESULT_OK; a failed one shows an error dialog.
 */
package upper.duper.widget.lib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.location.TaskGetWeather;
import upper.duper.widget.lib.location.TaskLastKnownLocation;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.owmbean.WeatherBean;
import upper.duper.widget.libweather.R;
import upper.duper.widget.weather.adapter.AutoRefreshAdapter;

/**
 * Weather settings: the city, the unit, the refresh interval, following the device's location and
 * what the widget's weather image opens. Each choice is stored at once through Utility.
 */
public class WeatherConfig extends Activity {
	/**
	 * Request code passed with the location permission prompt.
	 */
	private static final int REQUEST_LOCATION = 1;

	/**
	 * The index of each label is the stored interval, as the widget's service reads it.
	 */
	static final String[] arr_auto_refresh = new String[] { "Never", "1 Hour", "2 Hours", "3 Hours", "4 Hours", "6 Hours", "12 Hours", "24 Hours" };

	private TextView tvConfigCity, tvConfigCountry, tvConfigAutoRefresh;
	private EditText etConfigLocation;
	private RadioButton radioMetric, radioImperial;
	private CheckBox cbFollowLocation, cbShortcutWeather;
	/**
	 * One instance serves as the cancel, pre-execute and post-execute listener of every weather
	 * task, and as the cancel and pre-execute listener of the location task.
	 */
	private final TaskGetWeatherListener weatherListener = new TaskGetWeatherListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_config);

		tvConfigCity = (TextView) findViewById(R.id.tvConfigCity);
		tvConfigCountry = (TextView) findViewById(R.id.tvConfigCountry);
		tvConfigAutoRefresh = (TextView) findViewById(R.id.tvConfigAutoRefresh);
		etConfigLocation = (EditText) findViewById(R.id.etConfigLocation);
		radioMetric = (RadioButton) findViewById(R.id.radioMetric);
		radioImperial = (RadioButton) findViewById(R.id.radioImperial);
		cbFollowLocation = (CheckBox) findViewById(R.id.cbFollowLocation);
		cbShortcutWeather = (CheckBox) findViewById(R.id.cbShortcutWeather);
		// Runs after every view is found, since it writes to each of them.
		setUI();
	}

	private void setUI() {
		// TaskGetWeather stores the city and country from the service's answer, so after a search
		// these show the returned name, not the typed text.
		tvConfigCity.setText(": " + UtilityWeather.getCity(this));
		tvConfigCountry.setText(": " + UtilityWeather.getCountry(this));
		// Unit 1 is imperial, so any other stored value checks metric.
		radioMetric.setChecked(Utility.getUserTempUnit(this) != 1);
		radioImperial.setChecked(Utility.getUserTempUnit(this) == 1);
		// The stored duration is used directly as an index, so it must be 0 to 7; for example, 5
		// shows "6 Hours".
		tvConfigAutoRefresh.setText(arr_auto_refresh[Utility.getAutoRefreshDuration(this)]);
		cbFollowLocation.setChecked(Utility.getFollowLocation(this) == 1);
		cbShortcutWeather.setChecked(Utility.getShortcutWeather(this) == 1);
	}

	public void onAutoRefresh(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Auto Refresh Interval");
		// The adapter marks the stored interval; the chosen row's index is stored.
		builder.setAdapter(new AutoRefreshAdapter(this, R.layout.row_auto_refresh, arr_auto_refresh), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's index; for example, "3 Hours" stores 3, and setUI then
				// shows its label.
				Utility.setAutoRefreshDuration(which, WeatherConfig.this);
				setUI();
			}
		});
		builder.create().show();
	}

	public void onClickBack(View v) {
		finish();
	}

	/**
	 * An empty field starts nothing.
	 */
	public void onClickBtnSearch(View v) {
		String city = etConfigLocation.getText().toString();
		if (!"".equals(city)) {
			// The text becomes TaskGetWeather's q= query, and the empty coordinates go unused.
			getWeather(city, "", "");
		}
	}

	/**
	 * Turned on without the location permission, it asks for it; onRequestPermissionsResult takes
	 * the answer.
	 */
	public void onClickFollowLocation(View v) {
		if (cbFollowLocation.isChecked()) {
			// Stored as 1 before the permission answer; onRequestPermissionsResult resets it to 0
			// on denial.
			Utility.setFollowLocation(1, this);
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION);
			}
		} else {
			Utility.setFollowLocation(0, this);
		}
	}

	public void onClickShortcutWeather(View v) {
		// Stores 1 when checked and 0 otherwise.
		Utility.applyShortcutWeather(cbShortcutWeather.isChecked() ? 1 : 0, this);
	}

	public void onClickTempUnit(View v) {
		// getWeather reads the unit at each fetch, so it applies from the next fetch.
		Utility.setUserTempUnit(radioImperial.isChecked() ? 1 : 0, this);
	}

	/**
	 * Follow-location 0 fetches the stored city and country, 1 the last known location.
	 */
	public void onRefreshNow(View v) {
		// Values other than 0 or 1 do nothing.
		int userLocation = Utility.getFollowLocation(this);
		if (userLocation == 0) {
			// Joined as "City, Country" for the q= query.
			getWeather(UtilityWeather.getCity(this) + ", " + UtilityWeather.getCountry(this), "", "");
		} else if (userLocation == 1) {
			// background is false, so ListenerTask shows its cancelable wait dialog.
			new TaskLastKnownLocation(this, false, weatherListener, weatherListener, new AsyncTaskPostExecuteListener<Location>() {
				@Override
				public void onTaskPostExecute(Location loc) {
					if (loc == null) {
						Utility.showDialogError(WeatherConfig.this, getResources().getString(R.string.msg_fail_auto_location));
					} else {
						// An empty city makes TaskGetWeather query by lat= and lon=.
						getWeather("", String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()));
					}
				}
			}).execute(this);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result, as from an interrupted prompt, counts as denied; only the first entry,
		// fine location, decides.
		boolean ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		Utility.setIsPermissionOk(ok, this);
		if (!ok) {
			Utility.setFollowLocation(0, this);
			cbFollowLocation.setChecked(false);
		}
	}

	private void getWeather(String cityCountry, String latitude, String longitude) {
		// Passed as "0" or "1", which TaskGetWeather compares with "1".
		String userTempUnit = String.valueOf(Utility.getUserTempUnit(this));
		// The argument order must match TaskGetWeather's params indexes 0 to 4.
		new TaskGetWeather(this, false, weatherListener, weatherListener, weatherListener).execute(this, cityCountry, latitude, longitude, userTempUnit);
	}

	private class TaskGetWeatherListener implements AsyncTaskCancelledListener, AsyncTaskPreExecuteListener, AsyncTaskPostExecuteListener<WeatherBean> {
		@Override
		public void onTaskCancelled() {}

		@Override
		public void onTaskPreExecute() {}

		@Override
		public void onTaskPostExecute(WeatherBean result) {
			// Null means the place was unknown or the call failed, and nothing was stored.
			if (result == null) {
				Utility.showDialogError(WeatherConfig.this, getResources().getString(R.string.msg_fail_extract_data_weather_for_city));
			} else {
				setUI();
				Utility.showDialogError(WeatherConfig.this, getResources().getString(R.string.msg_success_extract_data_weather_for_city));
				// Tells the caller that a fetch succeeded; the screen stays open.
				setResult(RESULT_OK);
			}
		}
	}
}
