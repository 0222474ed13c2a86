/*
 * Weather settings screen that keeps every inherited WeatherConfig handler it overrides and
 * follows each one with a redraw of the placed WeatherClockActivity widgets. The overridden
 * handlers cover search, follow location, temperature unit, refresh now, auto refresh, shortcut,
 * back button, back press and stop. The redraw calls onUpdate on a new provider instance with the
 * current widget ids.
 */
package upper.duper.widget.weather;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import upper.duper.widget.lib.WeatherConfig;

public class ConfWeather extends WeatherConfig {
	
    /**
     * Does nothing when no widget of this provider is placed. The ids come from AppWidgetManager
     * for the WeatherClockActivity component.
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
    
	/**
	 * Each override runs the inherited handler first, so the redraw comes after whatever that
	 * handler changed.
	 */
	@Override
	public void onAutoRefresh(View v) {
		super.onAutoRefresh(v);
		pushRefreshWidget();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		pushRefreshWidget();
	}
	
	@Override
	public void onClickBack(View v) {
		super.onClickBack(v);
		pushRefreshWidget();
	}
	
	@Override
	public void onClickBtnSearch(View v) {
		super.onClickBtnSearch(v);
		pushRefreshWidget();
	}
	
	@Override
	public void onClickFollowLocation(View v) {
		super.onClickFollowLocation(v);
		pushRefreshWidget();
	}

	@Override
	public void onClickShortcutWeather(View v) {
		super.onClickShortcutWeather(v);
		pushRefreshWidget();
	}	
	
	@Override
	public void onClickTempUnit(View v) {
		super.onClickTempUnit(v);
		pushRefreshWidget();
	}

	@Override
	public void onRefreshNow(View v) {
		super.onRefreshNow(v);
		pushRefreshWidget();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		pushRefreshWidget();
	}
}
