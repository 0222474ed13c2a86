/*
 * Appearance settings screen. A checkbox toggles a clock background flag stored through Utility,
 * and a button opens the themes screen for a result. After storing the flag, the screen redraws
 * every placed WeatherClockActivity widget at once by calling onUpdate directly, and onCreate
 * restores the checkbox from the stored flag.
 */
package upper.duper.widget.weather;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import upper.duper.widget.weather.lib.Utility;

public class ConfAppearance extends Activity {
	/**
	 * Request code sent when the themes screen is started for a result.
	 */
	private static final int CALL_THEMES = 1;

	public void onClickBack(View v) {
		finish();
	}

	/**
	 * Stores 1 for checked and 0 for unchecked, then redraws the placed widgets.
	 */
	public void onClickClockBackground(View v) {
		CheckBox cb = (CheckBox) v.findViewById(R.id.cbShowHideClockBackground);
		int status = 0;

		if (cb.isChecked()) {
			status = 1;
		} else {
			status = 0;
		}

		Utility.setBackgroundClock(status, v.getContext());

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
		// Only widgets of the WeatherClockActivity provider are refreshed, and the update is
		// skipped when none are placed.
		int[] allWidgetsIds = appWidgetManager.getAppWidgetIds(new ComponentName(v.getContext(), WeatherClockActivity.class));

		if (allWidgetsIds.length > 0) {
			// A new provider instance is created only to run onUpdate synchronously from this
			// screen.
			WeatherClockActivity provider = new WeatherClockActivity();
			provider.onUpdate(v.getContext(), appWidgetManager, allWidgetsIds);
		}

		setResult(RESULT_OK);		
	}

	public void onClickWeatherThemes(View v) {
		Intent i = new Intent(this, WeatherClockThemes.class);
		startActivityForResult(i, CALL_THEMES);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_appearance);

		CheckBox cb = (CheckBox) findViewById(R.id.cbShowHideClockBackground);
		int status = Utility.getBackgroundClock(this);
		
		// Only a stored 1 checks the box; 0 or any other value leaves it unchecked.
		if (status == 0) {
			cb.setChecked(false);
		} else {
			if (status == 1)
				cb.setChecked(true);
			else
				cb.setChecked(false);
		}
	}
}
