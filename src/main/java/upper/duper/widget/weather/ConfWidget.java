/*
 * Widget options screen with two checkboxes, one for showing the time and date and one for the
 * analog clock, each stored through Utility as 1 or 0. Each toggle saves its flag, then redraws
 * all placed WeatherClockActivity widgets by calling onUpdate on a new provider, and then sets
 * RESULT_OK. onCreate restores both checkboxes from the stored flags.
 */
package upper.duper.widget.weather;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import upper.duper.widget.weather.lib.Utility;

public class ConfWidget extends Activity {
	public void onClickBack(View v) {
		finish();
	}

	/**
	 * The flag is written before the widgets are redrawn, so a redraw that reads it sees the new
	 * value.
	 */
	public void onClickShowHideAnalogClock(View v) {
		CheckBox cb = (CheckBox) v.findViewById(R.id.cbShowHideAnalogClock);
		int status = 0;

		if (cb.isChecked()) {
			status = 1;
		} else {
			status = 0;
		}

		Utility.setShowAnalogClock(status, v.getContext());

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
		int[] allWidgetsIds = appWidgetManager.getAppWidgetIds(new ComponentName(v.getContext(), WeatherClockActivity.class));

		// Skipped when no widget of this provider is placed.
		if (allWidgetsIds.length > 0) {
			WeatherClockActivity provider = new WeatherClockActivity();
			provider.onUpdate(v.getContext(), appWidgetManager, allWidgetsIds);
		}

		setResult(RESULT_OK);		
	}	
	
	/**
	 * Follows the same save-then-redraw sequence as the analog clock toggle, for the time and date
	 * flag.
	 */
	public void onClickShowHideTimeDate(View v) {
		CheckBox cb = (CheckBox) v.findViewById(R.id.cbShowHideTimeDate);
		int status = 0;

		if (cb.isChecked()) {
			status = 1;
		} else {
			status = 0;
		}

		Utility.setShowTimeDate(status, v.getContext());

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(v.getContext().getApplicationContext());
		int[] allWidgetsIds = appWidgetManager.getAppWidgetIds(new ComponentName(v.getContext(), WeatherClockActivity.class));

		if (allWidgetsIds.length > 0) {
			WeatherClockActivity provider = new WeatherClockActivity();
			provider.onUpdate(v.getContext(), appWidgetManager, allWidgetsIds);
		}

		setResult(RESULT_OK);		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_widget);

		CheckBox cb = (CheckBox) findViewById(R.id.cbShowHideTimeDate);
		int status = Utility.getShowTimeDate(this);
		
		// A stored 1 checks the box; 0 or any other value leaves it unchecked.
		if (status == 0) {
			cb.setChecked(false);
		} else {
			if (status == 1)
				cb.setChecked(true);
			else
				cb.setChecked(false);
		}
		
		// The same variables are reused for the second checkbox, with the same rule that only 1
		// means checked.
		cb = (CheckBox) findViewById(R.id.cbShowHideAnalogClock);
		status = Utility.getShowAnalogClock(this);
				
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
