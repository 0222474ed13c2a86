/*
 * Tests the widget provider and its UpdateService through Host. The tests cover placing a widget,
 * redrawing on the clock tick, refetching weather older than the auto refresh interval, following
 * the device location and stopping the service. storeWeather writes weather straight into
 * UtilityWeather with a chosen age. Each test sets that age and the interval before placeWidget,
 * then reads what the widget shows.
 */
package upper.duper.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Timestamp;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.weather.UtilityWeather;

/** The widget and its auto refresh. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Host host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = Host.app();
    }

    @Test
    public void placedWithNoWeatherShowsNaAndATapOpensConf() {
        int id = host.placeWidget();

        // With nothing stored, the temperature reads "N/A" and the location is empty.
        assertEquals("N/A", Host.text(id, R.id.WeatherTemp));
        assertEquals("", Host.text(id, R.id.WeatherLocation));
        Host.view(id, R.id.flWhole).performClick();
        assertEquals(Conf.class.getName(), Host.started());
    }

    @Test
    public void theClockTickRedrawsWithTheStoredWeather() {
        int id = host.placeWidget();
        storeWeather("Paris", "FR", "21.5", 0);

        // The time tick broadcast redraws from the store, so the values come straight from
        // storeWeather.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.idle();

        // The stored 21.5 is rounded up and shown as "22°".
        assertEquals("22\u00B0", Host.text(id, R.id.WeatherTemp));
        assertEquals("C", Host.text(id, R.id.WeatherTempUnit));
        assertEquals("Paris", Host.text(id, R.id.WeatherLocation));
        assertEquals("light rain", Host.text(id, R.id.WeatherInfo));
        // The icon comes from the stored code "500|10d", which maps to rain.
        assertEquals(upper.duper.widget.libweather.R.drawable.w_rain,
                shadowOf(Host.view(id, R.id.ivWeather).getBackground()).getCreatedFromResId());
    }

    @Test
    public void weatherOlderThanTheIntervalIsFetchedAgainForTheSavedCity() {
        // With interval index 1, weather 61 minutes old is refetched here, while 59 minutes old is
        // kept in the next test, so the limit lies between the two.
        storeWeather("Paris", "FR", "99", 61);
        Utility.setAutoRefreshDuration(1, app);

        int id = host.placeWidget();

        assertEquals("Paris", Host.text(id, R.id.WeatherLocation));
        assertEquals("light rain", Host.text(id, R.id.WeatherInfo));
        // The refetch stamps the store with the current date.
        assertEquals(Utility.getCurrentDate(), UtilityWeather.getLastUpdateDate(app));
        // the stand-in's Paris is about 10 C, never 99
        assertEquals(true, Float.parseFloat(UtilityWeather.getTemp(app)) < 20);
    }

    @Test
    public void weatherWithinTheIntervalIsKept() {
        storeWeather("Paris", "FR", "99", 59);
        Utility.setAutoRefreshDuration(1, app);

        int id = host.placeWidget();

        assertEquals("99\u00B0", Host.text(id, R.id.WeatherTemp));
    }

    @Test
    public void followingTheLocationFetchesTheLastKnownPlace() {
        // 25 * 60 minutes is 25 hours, and under interval index 7 this age still leads to a fetch,
        // since the widget ends up showing Tokyo.
        storeWeather("Paris", "FR", "99", 25 * 60);
        Utility.setAutoRefreshDuration(7, app);
        Utility.setFollowLocation(1, app);
        // Following the location needs the follow setting, the fine location permission and a last
        // known GPS fix. The fix is Tokyo, so the widget shows Tokyo instead of the stored Paris.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location tokyo = new Location(LocationManager.GPS_PROVIDER);
        tokyo.setLatitude(35.6);
        tokyo.setLongitude(139.7);
        tokyo.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, tokyo);

        int id = host.placeWidget();

        assertEquals("Tokyo", Host.text(id, R.id.WeatherLocation));
    }

    @Test
    public void removingTheLastWidgetStopsTheService() {
        int id = host.placeWidget();

        // The disabled broadcast is sent straight to the provider, as the home screen does when
        // the last widget is removed.
        Host.widgets().getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));

        assertEquals(WeatherClockActivity.UpdateService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Weather as TaskGetWeather stores it, refreshed the given minutes ago. */
    static void storeWeather(String city, String country, String temp, int minutesAgo) {
        Application app = Host.app();
        UtilityWeather.setCity(city, app);
        UtilityWeather.setCountry(country, app);
        UtilityWeather.setTemp(temp, app);
        UtilityWeather.setTempUnit("C", app);
        UtilityWeather.setText("light rain", app);
        UtilityWeather.setCode("500|10d", app);
        // Timestamp.toString gives the date, the time and the fractional seconds. Its first 19
        // characters keep the form yyyy-mm-dd hh:mm:ss. minutesAgo is multiplied as a long.
        UtilityWeather.setLastUpdateDate(new Timestamp(System.currentTimeMillis() - minutesAgo * 60000L).toString().substring(0, 19), app);
    }
}
