/*
 * Lists a fixed set of icon themes, one row per name. Each row shows the name, five sample icons
 * (clear, rain, clear night, thunderstorm and snow) from that theme's drawable set, and one of two
 * marker images. onCreate hands the name array to ThemesAdapter, whose getView picks the drawable
 * set by comparing the row's name case-insensitively against each theme.
 */
package upper.duper.widget.lib;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import upper.duper.widget.libweather.R;

public class WeatherThemes extends ListActivity {
	/**
	 * Array order is row order, and each entry needs a matching equalsIgnoreCase branch in
	 * getView. From Metal onward the branches use drawable prefixes w1 to w8 in the same order as
	 * this array.
	 */
	static final String[] arr_themes = new String[] { "Bubble","Metal","Umutavci","Sticker","Spil", "Chameleon","Sense5", "Shiny","Climacons (Light)" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ThemesAdapter(this, arr_themes));
	}

	/**
	 * Keeps its own context and array because getView inflates rows with the context and reads
	 * names by position.
	 */
	public class ThemesAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final String[] values;

		public ThemesAdapter(Context context, String[] values) {
			super(context, R.layout.themes_detail, values);
			this.context = context;
			this.values = values;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView;

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call inflates a new row from themes_detail; attachToRoot is false because the
			// ListView adds the returned view itself.
			rowView = mInflater.inflate(R.layout.themes_detail, parent, false);

			TextView tvThemes = (TextView)rowView.findViewById(R.id.tvThemes);

			ImageView ivThumbThemes1 = (ImageView)rowView.findViewById(R.id.ivThumbThemes1);
			ImageView ivThumbThemes2 = (ImageView)rowView.findViewById(R.id.ivThumbThemes2);
			ImageView ivThumbThemes3 = (ImageView)rowView.findViewById(R.id.ivThumbThemes3);
			ImageView ivThumbThemes4 = (ImageView)rowView.findViewById(R.id.ivThumbThemes4);
			ImageView ivThumbThemes5 = (ImageView)rowView.findViewById(R.id.ivThumbThemes5);
			ImageView ivSelected = (ImageView)rowView.findViewById(R.id.ivSelected);
			ImageView ivFullBanner = (ImageView)rowView.findViewById(R.id.ivFullBanner);
			
			// position comes from the ListView and indexes the same array that was given to the
			// superclass.
			String s = values[position];

			tvThemes.setText(s);

			// Bubble uses the unprefixed w_ drawables and is the only row that shows ivSelected
			// while hiding ivFullBanner.
			if (s.equalsIgnoreCase("bubble")){
                ivThumbThemes1.setImageResource(R.drawable.w_clear);
                ivThumbThemes2.setImageResource(R.drawable.w_rain);
                ivThumbThemes3.setImageResource(R.drawable.w_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w_snow);

				ivSelected.setVisibility(View.VISIBLE);
				ivFullBanner.setVisibility(View.GONE);
			}else if (s.equalsIgnoreCase("metal")){
                ivThumbThemes1.setImageResource(R.drawable.w1_clear);
                ivThumbThemes2.setImageResource(R.drawable.w1_rain);
                ivThumbThemes3.setImageResource(R.drawable.w1_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w1_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w1_snow);

				ivSelected.setVisibility(View.GONE);
				ivFullBanner.setVisibility(View.VISIBLE);
			}else if (s.equalsIgnoreCase("umutavci")){
                ivThumbThemes1.setImageResource(R.drawable.w2_clear);
                ivThumbThemes2.setImageResource(R.drawable.w2_rain);
                ivThumbThemes3.setImageResource(R.drawable.w2_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w2_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w2_snow);

				ivSelected.setVisibility(View.GONE);
				ivFullBanner.setVisibility(View.VISIBLE);
			}else if (s.equalsIgnoreCase("sticker")){
                ivThumbThemes1.setImageResource(R.drawable.w3_clear);
                ivThumbThemes2.setImageResource(R.drawable.w3_rain);
                ivThumbThemes3.setImageResource(R.drawable.w3_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w3_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w3_snow);

				ivSelected.setVisibility(View.GONE);
				ivFullBanner.setVisibility(View.VISIBLE);
			}else if (s.equalsIgnoreCase("spil")){
                ivThumbThemes1.setImageResource(R.drawable.w4_clear);
                ivThumbThemes2.setImageResource(R.drawable.w4_rain);
                ivThumbThemes3.setImageResource(R.drawable.w4_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w4_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w4_snow);

				ivSelected.setVisibility(View.GONE);
				ivFullBanner.setVisibility(View.VISIBLE);
			}else if (s.equalsIgnoreCase("chameleon")){
                ivThumbThemes1.setImageResource(R.drawable.w5_clear);
                ivThumbThemes2.setImageResource(R.drawable.w5_rain);
                ivThumbThemes3.setImageResource(R.drawable.w5_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w5_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w5_snow);

				ivSelected.setVisibility(View.GONE);
				ivFullBanner.setVisibility(View.VISIBLE);
			}else if (s.equalsIgnoreCase("sense5")){
                ivThumbThemes1.setImageResource(R.drawable.w6_clear);
                ivThumbThemes2.setImageResource(R.drawable.w6_rain);
                ivThumbThemes3.setImageResource(R.drawable.w6_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w6_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w6_snow);

				ivSelected.setVisibility(View.GONE);
				ivFullBanner.setVisibility(View.VISIBLE);
			}else if (s.equalsIgnoreCase("shiny")){
                ivThumbThemes1.setImageResource(R.drawable.w7_clear);
                ivThumbThemes2.setImageResource(R.drawable.w7_rain);
                ivThumbThemes3.setImageResource(R.drawable.w7_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w7_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w7_snow);

				ivSelected.setVisibility(View.GONE);
				ivFullBanner.setVisibility(View.VISIBLE);
			}else if (s.equalsIgnoreCase("climacons (light)")){
                ivThumbThemes1.setImageResource(R.drawable.w8_clear);
                ivThumbThemes2.setImageResource(R.drawable.w8_rain);
                ivThumbThemes3.setImageResource(R.drawable.w8_clear_night);
                ivThumbThemes4.setImageResource(R.drawable.w8_thunderstorm);
                ivThumbThemes5.setImageResource(R.drawable.w8_snow);

				ivSelected.setVisibility(View.GONE);
				ivFullBanner.setVisibility(View.VISIBLE);
			}
			// A name that matches no branch returns the row with the layout's default images and
			// visibility.
			return rowView;
		}		
	}
}
