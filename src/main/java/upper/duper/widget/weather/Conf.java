/*
 * Settings hub screen. Three click handlers each open one settings screen (ConfAppearance,
 * ConfWeather or ConfWidget), and onCreate attaches store-page addresses as tags on two text
 * views.
 */
package upper.duper.widget.weather;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import upper.duper.widget.general.GeneralLinks;

public class Conf extends GeneralLinks {

	public void onClickGoToAppearance(View v) {
		Intent i = new Intent(getApplicationContext(), ConfAppearance.class);
		startActivity(i);		
	}
	
	public void onClickGoToWeather(View v) {
		Intent i = new Intent(getApplicationContext(), ConfWeather.class);
		startActivity(i);		
	}

	public void onClickGoToWidget(View v) {
		Intent i = new Intent(getApplicationContext(), ConfWidget.class);
		startActivity(i);		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conf);
		
		TextView txView = (TextView) findViewById(R.id.tvRating);
		// The tags carry the store addresses, not the text. The first address is built from the
		// running package name, so it follows whichever build is installed.
		txView.setTag("https://play.google.com/store/apps/details?id=" + getPackageName());
		
		TextView txViewBuyFullVersion = (TextView) findViewById(R.id.tvBuyFullVersion);
		txViewBuyFullVersion.setTag("https://play.google.com/store/apps/details?id=upper.duper.widget.weather.full");
	}
}
