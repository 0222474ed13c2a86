/*
 * Themes screen for the clock widget that adds nothing to the inherited WeatherThemes behaviour.
 */
package upper.duper.widget.weather;

import android.os.Bundle;

import upper.duper.widget.lib.WeatherThemes;

public class WeatherClockThemes extends WeatherThemes {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    }	
}
