/*
 * Runs TaskGetWeather against the weather server that Host starts, then reads back what the task
 * stored through UtilityWeather and UtilityWeatherForecast. Each test goes through fetch. fetch
 * gives the task a callback that records the bean and sets a done flag, then idles the main looper
 * so the posted result arrives before the checks. A fetch by name and a fetch by coordinates both
 * store values. An unknown city yields a null bean and leaves every reader on its default.
 */
package upper.duper.widget.lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.UtilityWeatherForecast;
import upper.duper.widget.lib.weather.owmbean.WeatherBean;
import upper.duper.widget.weather.Host;

/** Fetching weather from the OpenWeatherMap stand-in, and what is stored. */
@RunWith(RobolectricTestRunner.class)
public class TaskGetWeatherTest {
    private Application app;
    private WeatherBean result;
    private boolean done;

    @Before
    public void setUp() throws Exception {
        // Only the constructor's side effects matter here: it starts the server and makes task
        // background work run inline, so the instance is dropped.
        new Host();
        app = Host.app();
    }

    /**
     * An empty city with lat and lng asks by coordinates. Unit "0" gives metric units and "1"
     * gives imperial ones, as the tests below check.
     */
    private WeatherBean fetch(String city, String lat, String lng, String unit) {
        new TaskGetWeather(app, true, () -> { }, () -> { }, bean -> {
            result = bean;
            done = true;
        }).execute(app, city, lat, lng, unit);
        // The background work already ran inside execute. Idling delivers the callback, and
        // asserting done shows it ran even when the bean is null.
        Host.idle();
        assertTrue(done);
        return result;
    }

    @Test
    public void aCityByNameIsStoredInTheFormsTheReadersExpect() {
        assertNotNull(fetch("London, GB", "", "", "0"));

        assertEquals("London", UtilityWeather.getCity(app));
        assertEquals("GB", UtilityWeather.getCountry(app));
        assertEquals("broken clouds", UtilityWeather.getText(app));
        assertTrue(UtilityWeather.getCode(app).startsWith("_cloudy"));
        assertEquals("240", UtilityWeather.getWindDirection(app));
        assertEquals("81", UtilityWeather.getHumidity(app));
        // Visibility is stored with grouping separators, so ten thousand metres reads back as
        // "10,000".
        assertEquals("10,000", UtilityWeather.getVisibility(app));
        assertEquals("1012", UtilityWeather.getPressure(app));
        assertEquals("08:03:00 AM", UtilityWeather.getSunrise(app));
        assertEquals("03:53:00 PM", UtilityWeather.getSunset(app));
        assertEquals("C m hPa m/s", UtilityWeather.getTempUnit(app) + " " + UtilityWeather.getDistUnit(app)
                + " " + UtilityWeather.getPressUnit(app) + " " + UtilityWeather.getSpeedUnit(app));
        // The timezone is kept as an offset in seconds: zero for London, and 32400 (nine hours)
        // for Tokyo below.
        assertEquals("0", UtilityWeather.getTimezoneID(app));
        assertEquals("51.51", UtilityWeather.getLat(app));
        // The last update is stamped in the same format that Utility.getCurrentDate produces, so a
        // fetch made now matches it.
        assertEquals(Utility.getCurrentDate(), UtilityWeather.getLastUpdateDate(app));
        assertTrue(UtilityWeatherForecast.getForecastData(app).contains("\"cnt\":40"));
    }

    @Test
    public void coordinatesInImperialUnits() {
        assertNotNull(fetch("", "35.6", "139.7", "1"));

        assertEquals("Tokyo", UtilityWeather.getCity(app));
        assertEquals("F", UtilityWeather.getTempUnit(app));
        assertEquals("mph", UtilityWeather.getSpeedUnit(app));
        assertEquals("32400", UtilityWeather.getTimezoneID(app));
        // Tokyo's sunrise at 06:45 local time, moved by its offset
        assertEquals("06:45:00 AM", UtilityWeather.getSunrise(app));
        assertTrue(Float.parseFloat(UtilityWeather.getTemp(app)) > 32);
    }

    @Test
    public void anUnknownCityStoresNothingAndGivesNull() {
        // Nothing is stored for an unknown city, so the getters below return their defaults rather
        // than values from another fetch.
        assertNull(fetch("Atlantis, XX", "", "", "0"));

        assertEquals("-", UtilityWeather.getCity(app));
        assertEquals("-", UtilityWeather.getTemp(app));
        assertEquals("", UtilityWeatherForecast.getForecastData(app));
    }
}
