/*
 * Shows the current weather, a clock for the reported timezone and a forecast temperature chart.
 * All of it is read back from values kept by UtilityWeather and UtilityWeatherForecast, not from
 * any task result. onCreate binds every view in initUI and then fills them in setUI, which calls
 * renderForecastData to parse the stored forecast JSON, label the x axis and hand the bean to
 * setForecastData. The refresh button starts TaskGetWeather straight away with the saved city and
 * country, or, in auto-location mode, after TaskLastKnownLocation yields a Location. On a non-null
 * weather result the post-execute listener calls setUI again and sets RESULT_OK.
 */
package upper.duper.widget.lib;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.ocpsoft.pretty.time.PrettyTime;

import java.util.ArrayList;
import java.util.Calendar;

import s.a_2;
import s.h_2;

import t.i_2;
import t.j_2;

import u.ValueFormatter;

import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.location.TaskGetWeather;
import upper.duper.widget.lib.location.TaskLastKnownLocation;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.UtilityWeatherForecast;
import upper.duper.widget.lib.weather.owmbean.WeatherBean;
import upper.duper.widget.lib.weather.owmbean.WeatherBeanForecast;
import upper.duper.widget.libweather.R;

import x.f_2;

public class WeatherDetails extends Activity {
	private static final String TAG = "WeatherDetails";
	private ImageView ivWeatherImage;
	private TextView tvWeatherTemp,tvWeatherInfo,tvWeatherCity,tvWeatherCountry,tvWindDirection,tvWindSpeed,tvHumidity,tvVisibility,tvPressure,tvSunrise,tvSunset,tvRefresh;
	private LinearLayout llWeatherDetails,llNothing;

	private LineChart mChart;
    private TextView tvTZID,tvTZDate,tvTZTime;
    /**
     * Calendar for the reported timezone, recomputed on each setUI pass where a timezone ID is
     * stored, and left unchanged otherwise.
     */
    private Calendar calTimezoned;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_details);

		// initUI has to run first: setUI writes into the view fields it assigns and would hit null
		// fields otherwise.
		initUI();
        setUI();
	}

	private void initUI() {

		ivWeatherImage = (ImageView)findViewById(R.id.ivWeatherImage);
		tvWeatherTemp = (TextView)findViewById(R.id.tvWeatherTemp);
		tvWeatherInfo = (TextView)findViewById(R.id.tvWeatherInfo);
		tvWeatherCity = (TextView)findViewById(R.id.tvWeatherCity);
		tvWeatherCountry = (TextView)findViewById(R.id.tvWeatherCountry);
		tvWindDirection = (TextView)findViewById(R.id.tvWindDirection);
		tvWindSpeed = (TextView)findViewById(R.id.tvWindSpeed);
		tvHumidity = (TextView)findViewById(R.id.tvHumidity);
		tvVisibility = (TextView)findViewById(R.id.tvVisibility);
		tvPressure = (TextView)findViewById(R.id.tvPressure);
		tvSunrise = (TextView)findViewById(R.id.tvSunrise);
		tvSunset = (TextView)findViewById(R.id.tvSunset);
		tvRefresh = (TextView)findViewById(R.id.tvRefresh);
		llNothing = (LinearLayout) findViewById(R.id.llNothing);
		llWeatherDetails = (LinearLayout) findViewById(R.id.llWeatherDetails);

        mChart = (LineChart) findViewById(R.id.chart);
        mChart.R(true);
        mChart.k0(true);

        mChart.y().f(false);

        mChart.F().f(false);

        // The CustomMarker built from the custom_marker layout is linked both ways: it is given
        // the chart through setChartView, then handed to the chart through Q.
        h_2 mv = new CustomMarker(getApplicationContext(), R.layout.custom_marker);
        mv.setChartView(mChart);
        mChart.Q(mv);


        tvTZID = (TextView)findViewById(R.id.tvTZID);
        tvTZDate = (TextView)findViewById(R.id.tvTZDate);
        tvTZTime = (TextView)findViewById(R.id.tvTZTime);
	}

	public void onClickRefresh(View view) {
		// The follow-location setting picks the lookup: 0 queries by the saved place name, 1 by
		// the device's last known position, and any other value starts nothing.
		int userLocation = Utility.getFollowLocation(WeatherDetails.this);
		if(userLocation == 0){
			String UserTempUnit = String.valueOf(Utility.getUserTempUnit(WeatherDetails.this));
			String cityCountry = UtilityWeather.getCity(WeatherDetails.this)+", "+UtilityWeather.getCountry(WeatherDetails.this);
			// Arguments are the activity, a place string, latitude, longitude and unit. For a
			// place query the coordinates are empty, so a saved city London and country GB are
			// sent as "London, GB", "", "", unit.
			new TaskGetWeather(WeatherDetails.this, false, new TaskGetWeatherCancelledListener(),new TaskGetWeatherPreExecuteListener(), new TaskGetWeatherPostExecuteListener()).execute(WeatherDetails.this,cityCountry,"","",UserTempUnit);
		}else if(userLocation == 1){
			//auto location
			AsyncTask<Object, Void, Location> taskLastKnownLocation = new TaskLastKnownLocation(WeatherDetails.this, false, new TaskLastKnownLocationCancelledListener(), new TaskLastKnownLocationPreExecuteListener(), new TaskLastKnownLocationPostExecuteListener());
			// An exception thrown while starting the task shows the auto-location failure dialog
			// and cancels the task instead of propagating out of the click handler.
			try{
				taskLastKnownLocation.execute(WeatherDetails.this);
			}catch(Exception e){
				Utility.showDialogError(WeatherDetails.this, getResources().getString(R.string.msg_fail_auto_location));
				taskLastKnownLocation.cancel(true);
			}
		}
	}

    /**
     * Cancellation and pre-execute need no screen change for the location lookup, so these
     * listeners are empty; the same holds for the weather task's pair below.
     */
    public class TaskLastKnownLocationCancelledListener implements AsyncTaskCancelledListener {
        @Override
        public void onTaskCancelled() {}
    }

    public class TaskLastKnownLocationPreExecuteListener implements AsyncTaskPreExecuteListener {
        @Override
        public void onTaskPreExecute() {}
    }

    public class TaskLastKnownLocationPostExecuteListener implements AsyncTaskPostExecuteListener<Location> {
        @Override
        public void onTaskPostExecute(Location loc) {
            // A null location means no position was obtained, so only the error dialog is shown
            // and no weather request starts.
            if (loc == null) {
                Utility.showDialogError(WeatherDetails.this, getResources().getString(R.string.msg_fail_auto_location));
            }else{
                String UserTempUnit = String.valueOf(Utility.getUserTempUnit(WeatherDetails.this));
                // Mirrors the place query with the roles swapped: the place string is empty and
                // the coordinates are passed as decimal strings.
                new TaskGetWeather(WeatherDetails.this, false, new TaskGetWeatherCancelledListener(),
                        new TaskGetWeatherPreExecuteListener(), new TaskGetWeatherPostExecuteListener())
                        .execute(WeatherDetails.this, "", String.valueOf(loc.getLatitude()),
                                String.valueOf(loc.getLongitude()), UserTempUnit);
            }
            // Runs on both branches, so the caller receives RESULT_OK even when the location
            // lookup failed.
            setResult(RESULT_OK);
        }
    }

    public class TaskGetWeatherCancelledListener implements AsyncTaskCancelledListener {
        @Override
        public void onTaskCancelled() {
        }
    }

    public class TaskGetWeatherPreExecuteListener implements AsyncTaskPreExecuteListener {
        @Override
        public void onTaskPreExecute() {}
    }

    public class TaskGetWeatherPostExecuteListener implements AsyncTaskPostExecuteListener<WeatherBean> {
        @Override
        public void onTaskPostExecute(WeatherBean result) {
            // A null bean leaves the screen with its previous values and only shows the failure
            // dialog.
            if (result == null) {
                Utility.showDialogError(WeatherDetails.this, getResources().getString(R.string.msg_fail_extract_data_weather_for_city));
            }else{
                // The sunrise and sunset checks read the stored values, not result. An empty
                // string, "N/A", "-", or a bare "am" or "pm" after trimming counts as missing and
                // adds a note to the success dialog.
                String msg = "";
                if("".equalsIgnoreCase(UtilityWeather.getSunrise(WeatherDetails.this)) || "N/A".equalsIgnoreCase(UtilityWeather.getSunrise(WeatherDetails.this)) || "-".equalsIgnoreCase(UtilityWeather.getSunrise(WeatherDetails.this)) || "am".equalsIgnoreCase(UtilityWeather.getSunrise(WeatherDetails.this).trim())
                        || "".equalsIgnoreCase(UtilityWeather.getSunset(WeatherDetails.this)) || "N/A".equalsIgnoreCase(UtilityWeather.getSunset(WeatherDetails.this)) || "-".equalsIgnoreCase(UtilityWeather.getSunset(WeatherDetails.this)) || "pm".equalsIgnoreCase(UtilityWeather.getSunset(WeatherDetails.this).trim())){
                    msg = "Sunrise or Sunset time is not available.";
                }
                // setUI redraws from stored values, so what appears is whatever the task saved,
                // not the fields of result.
                setUI();
                Utility.showDialogError(WeatherDetails.this, getResources().getString(R.string.msg_success_extract_data_weather_for_city) + "\n" + msg);
                setResult(RESULT_OK);
            }
        }
    }
	/**
	 * Fills every view from the stored current weather and timezone values. It can be called
	 * repeatedly, and each call overwrites all texts, both panel visibilities and, when data
	 * exists, the chart.
	 */
	public void setUI(){
		String wC = UtilityWeather.getCode(WeatherDetails.this);
        Log.d(TAG, "Weather Code is "+wC);
		// The stored weather code is the key into Utility.mWeatherImg for the icon resource. It is
		// set before the availability check, so the placeholder screen also gets an icon.
		ivWeatherImage.setImageResource(Utility.mWeatherImg.get(wC));

		// Stays 0 when the stored direction does not parse, so the cardinal label then comes from
		// degToCardinal(0).
		double windDir = 0;
		// A stored temperature of "-" marks missing data: all texts become dashes, llNothing
		// replaces the details panel, and the forecast chart is not rendered.
		if(UtilityWeather.getTemp(WeatherDetails.this).equalsIgnoreCase("-")){
			//not available
			tvWeatherTemp.setText("N/A");
			tvWeatherInfo.setText("-");
			tvWeatherCity.setText("-");
			tvWeatherCountry.setText("-");
			tvWindDirection.setText("-");
			tvWindSpeed.setText("-");
			tvHumidity.setText("-");
			tvVisibility.setText("-");
			tvPressure.setText("-");
			tvSunrise.setText("-");
			tvSunset.setText("-");
			tvRefresh.setText("");

			llNothing.setVisibility(View.VISIBLE);
			llWeatherDetails.setVisibility(View.GONE);
		}else{
			String temp = UtilityWeather.getTemp(WeatherDetails.this);
			String tempUnit = UtilityWeather.getTempUnit(WeatherDetails.this);
			String wSpeed = UtilityWeather.getWindSpeed(WeatherDetails.this);
			String wSpeedUnit = UtilityWeather.getSpeedUnit(WeatherDetails.this);
			String visibility = UtilityWeather.getVisibility(WeatherDetails.this);
			String visibilityUnit = UtilityWeather.getDistUnit(WeatherDetails.this);
			String pressure = UtilityWeather.getPressure(WeatherDetails.this);
			String pressureUnit = UtilityWeather.getPressUnit(WeatherDetails.this);
			
			tvWeatherTemp.setText(temp+"° "+tempUnit);
			tvWeatherInfo.setText(UtilityWeather.getText(WeatherDetails.this));
			tvWeatherCity.setText(UtilityWeather.getCity(WeatherDetails.this)+", "+UtilityWeather.getCountry(WeatherDetails.this));
			tvWeatherCountry.setText(UtilityWeather.getCountry(WeatherDetails.this));

            // Only the cardinal label depends on this parse; the raw stored string is still shown
            // before the degree sign.
            try{
                windDir = Double.parseDouble(UtilityWeather.getWindDirection(WeatherDetails.this));
            }catch(NumberFormatException nfe){}

			tvWindDirection.setText(UtilityWeather.getWindDirection(WeatherDetails.this)+"° ("+UtilityWeather.degToCardinal(windDir)+")");
			tvWindSpeed.setText(wSpeed+" "+wSpeedUnit);
			tvHumidity.setText(UtilityWeather.getHumidity(WeatherDetails.this)+" %");
			tvVisibility.setText(visibility+" "+visibilityUnit);
			tvPressure.setText(pressure+" "+pressureUnit);
			tvSunrise.setText(UtilityWeather.getSunrise(WeatherDetails.this));
			tvSunset.setText(UtilityWeather.getSunset(WeatherDetails.this));
			PrettyTime prettyTime = new PrettyTime();
			// The stored update time must match yyyy-MM-dd HH:mm:ss. PrettyTime then renders it
			// relative to now, so the text changes only when setUI runs again.
			tvRefresh.setText("Last Refresh : "+ prettyTime.format(Utility.String2Date(UtilityWeather.getLastUpdateDate(WeatherDetails.this), "yyyy-MM-dd HH:mm:ss")));

			llNothing.setVisibility(View.GONE);
			llWeatherDetails.setVisibility(View.VISIBLE);

            // The forecast is drawn only on this branch, so the chart keeps whatever it last
            // showed while current data is missing.
            renderForecastData();
		}

        // An empty or "N/A" timezone ID blanks the three clock texts; any other value is parsed
        // below as a signed offset in seconds.
        if("".equalsIgnoreCase(UtilityWeather.getTimezoneID(WeatherDetails.this)) || "N/A".equalsIgnoreCase(UtilityWeather.getTimezoneID(WeatherDetails.this))){
            tvTZID.setText("-");
            tvTZDate.setText("-");
            tvTZTime.setText("-");
        }else{
            // The Calendar is computed from the stored timezone by UtilityWeather and kept in
            // calTimezoned for the date and time texts below.
            calTimezoned = UtilityWeather.getTimezoneTime(getApplicationContext(), TAG);
            // timezone offset is stored in seconds, shown in hours, with the minutes of a part hour
            long GMTTimezoneID = Long.parseLong(UtilityWeather.getTimezoneID(WeatherDetails.this));
            // The sign comes from the seconds, so 19800 gives "GMT + 5:30", -18000 gives "GMT - 5"
            // and -1800 gives "GMT - 0:30".
            tvTZID.setText("GMT "+(GMTTimezoneID < 0 ? "- " : "+ ") + Math.abs(GMTTimezoneID)/3600 + (GMTTimezoneID % 3600 == 0 ? "" : String.format(":%02d", Math.abs(GMTTimezoneID) % 3600 / 60)));

            // The date text joins two renderings of the same calendar with ", ": one uses the day
            // format string, the other the numeric date format.
            tvTZDate.setText(Utility.getCalendarDate(getApplicationContext(), calTimezoned, this.getString(R.string.date_day_format)) + ", " + Utility.getCalendarDate(getApplicationContext(), calTimezoned, this.getString(R.string.date_no_format)));
            // The time text is the hours-and-minutes rendering followed by the unit from
            // getCalendarTimeUnit.
            tvTZTime.setText(Utility.getCalendarTime(getApplicationContext(), calTimezoned, "hoursminutes") + " " + Utility.getCalendarTimeUnit(getApplicationContext(), calTimezoned));
        }

	}

    /**
     * Builds one chart entry per forecast item, with x starting at 1 and y the item's temperature
     * parsed as a float, then either reuses the chart's existing data or creates it. For example,
     * cnt "3" with temperatures 20.5, 19 and 18.2 gives points (1,20.5), (2,19) and (3,18.2).
     */
    private void setForecastData(WeatherBeanForecast weatherBeanForecast) {

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // cnt is parsed on every loop test, and the list must hold at least cnt items for get(i)
        // to succeed.
        for (int i = 0; i < Integer.parseInt(weatherBeanForecast.getCnt()); i++) {
            yVals.add(new Entry(i + 1, Float.valueOf(weatherBeanForecast.getList().get(i).getMain().getTemp())));
        }

        // When mChart.a() is non-null and its c() is above 0, the entries go into the j_2 at index
        // 0 through V0, followed by the n and O calls. Repeated refreshes therefore keep the
        // existing setup instead of building new objects.
        if (mChart.a() != null && mChart.a().c() > 0) {
            j_2 set1 = (j_2) mChart.a().b(0);
            set1.V0(yVals);
            mChart.a().n();
            mChart.O();
        } else {
            // First render: a j_2 is built from the entries under the label "Temperature",
            // configured with white colours and fixed sizes, wrapped in a one-element list and
            // given to the chart through P.
            j_2 set1 = new j_2(yVals, "Temperature");

            set1.O0(false);

            set1.Y0(10f, 5f, 0f);
            set1.W0(10f, 5f, 0f);

            set1.N0(Color.WHITE);
            set1.X0(1f);

            set1.Z0(4f);
            set1.R0(12f);
            set1.Q0(Color.WHITE);
            set1.P0(1f);

            set1.a1(3);

            ArrayList<f_2> dataSets = new ArrayList<f_2>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            i_2 data = new i_2(dataSets);

            // set data
            mChart.P(data);
        }

        // Applied on both branches, after the data is in place.
        mChart.l0(16f);
    }

    /**
     * Parses the stored forecast JSON with Gson, builds one x-axis label per item, configures both
     * axes and only then calls setForecastData. The label list and the entries come from the same
     * bean and so have the same length.
     */
    public void renderForecastData() {
        Gson gson = new Gson();
        WeatherBeanForecast weatherBeanForecast = gson.fromJson(UtilityWeatherForecast.getForecastData(this), WeatherBeanForecast.class);

        // Final so the formatter below can keep reading it after this method returns. Each label
        // is the item's dt_txt converted from GMT with the city's timezone value.
        final ArrayList<String> xLabel = new ArrayList<String>();
        for (int i = 0; i < Integer.parseInt(weatherBeanForecast.getCnt()); i++) {
            xLabel.add(UtilityWeatherForecast.convertGMTDateToLocalDateForChart(weatherBeanForecast.getList().get(i).getDt_txt(),weatherBeanForecast.getCity().getTimezone()));
        }

        s.i_2 xAxis = mChart.I();
        xAxis.z(true);
        xAxis.y(4f);
        xAxis.i(10f, 10f, 0f);
        xAxis.g(Color.WHITE);
        xAxis.C(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, a_2 axis) {
                // Entries start at x = 1, so value 1 maps to label 0 and value 3 to label 2; the
                // int cast truncates the float.
                return xLabel.get((int) value - 1);
            }
        });

        s.j_2 y = mChart.V();
        y.i(10f, 10f, 0f);
        y.g(Color.WHITE);

        mChart.W().f(false);
        setForecastData(weatherBeanForecast);
    }
}
