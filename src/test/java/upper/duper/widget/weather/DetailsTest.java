/*
 * Opens WeatherClockDetails over stored weather and checks the values and units it formats. The
 * first test fills the store with a real fetch of Paris through TaskGetWeather before building the
 * screen. The second starts empty and sees the empty panel. It then stores a city and clicks
 * Refresh, which fetches the weather and switches the screen to the details panel.
 */
package upper.duper.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import upper.duper.widget.lib.location.TaskGetWeather;
import upper.duper.widget.lib.weather.UtilityWeather;

/** The weather details. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Before
    public void setUp() throws Exception {
        // Starts the weather server and makes task work run inline; the instance itself is not
        // needed.
        new Host();
    }

    private static String text(WeatherClockDetails screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredWeatherAndTheForecastChart() {
        // The fetch is delivered by idling before the screen is built, so the screen finds the
        // stored values when it is set up.
        new TaskGetWeather(Host.app(), true, () -> { }, () -> { }, bean -> { }).execute(Host.app(), "Paris, FR", "", "", "0");
        Host.idle();

        WeatherClockDetails screen = Robolectric.buildActivity(WeatherClockDetails.class).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.llWeatherDetails).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llNothing).getVisibility());
        // The temperature comes from whatever value was stored, so the test reads it back rather
        // than fixing it, then adds the degree sign and the unit.
        assertEquals(UtilityWeather.getTemp(screen) + "\u00B0 C", text(screen, R.id.tvWeatherTemp));
        assertEquals("light rain", text(screen, R.id.tvWeatherInfo));
        assertEquals("Paris, FR", text(screen, R.id.tvWeatherCity));
        // Wind direction shows the degrees followed by their compass point, with 200 giving South.
        assertEquals("200\u00B0 (South)", text(screen, R.id.tvWindDirection));
        assertEquals("3.10 m/s", text(screen, R.id.tvWindSpeed));
        assertEquals("76 %", text(screen, R.id.tvHumidity));
        assertEquals("9,000 m", text(screen, R.id.tvVisibility));
        assertEquals("1015 hPa", text(screen, R.id.tvPressure));
        assertEquals("08:40:00 AM", text(screen, R.id.tvSunrise));
        assertEquals("04:55:00 PM", text(screen, R.id.tvSunset));
        assertTrue(text(screen, R.id.tvRefresh).startsWith("Last Refresh : "));
        // The stored seconds offset is shown in hours, here one hour east of GMT.
        assertEquals("GMT + 1", text(screen, R.id.tvTZID));
        // Date and time follow the place's own clock, so only their shape is checked, not their
        // values.
        assertTrue(text(screen, R.id.tvTZDate).matches("\\w+, \\d\\d \\w+ \\d{4}"));
        assertTrue(text(screen, R.id.tvTZTime).matches("\\d\\d:\\d\\d (AM|PM|HR)"));
        LineChart chart = screen.findViewById(R.id.chart);
        assertEquals(1, chart.a().c());
    }

    @Test
    public void withNoWeatherShowsTheEmptyPanelAndRefreshFetchesIt() {
        WeatherClockDetails screen = Robolectric.buildActivity(WeatherClockDetails.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNothing).getVisibility());
        // With nothing stored, the temperature reads "N/A" and the timezone "-".
        assertEquals("N/A", text(screen, R.id.tvWeatherTemp));
        assertEquals("-", text(screen, R.id.tvTZID));

        UtilityWeather.setCity("Oslo", screen);
        UtilityWeather.setCountry("NO", screen);
        // Refresh fetches the stored city and country, so both must be set before the click.
        SettingsScreensTest.click(screen, "Refresh");
        Host.idle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.llWeatherDetails).getVisibility());
        assertEquals("light snow", text(screen, R.id.tvWeatherInfo));
    }
}
