/*
 * Details screen that keeps the inherited WeatherDetails behaviour. After back, refresh and stop,
 * it redraws every placed WeatherClockActivity widget by calling onUpdate on a new provider
 * instance.
 */
package upper.duper.widget.weather;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import upper.duper.widget.lib.WeatherDetails;

public class WeatherClockDetails extends WeatherDetails {
	
	/**
	 * Does nothing when no widget of this provider is placed.
	 */
	private void pushRefreshWidget() {
        Context context = getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] allWidgetsIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherClockActivity.class));

        if (allWidgetsIds.length > 0) {
            WeatherClockActivity provider = new WeatherClockActivity();
            provider.onUpdate(getApplication(), appWidgetManager, allWidgetsIds);
        }
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		pushRefreshWidget();
	}
	
	@Override
	public void onClickRefresh(View v) {
		super.onClickRefresh(v);
		pushRefreshWidget();
	}

	@Override
	protected void onStop() {
		super.onStop();
		pushRefreshWidget();
	}	
}
