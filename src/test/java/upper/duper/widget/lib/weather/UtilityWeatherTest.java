/*
 * Checks UtilityWeather's pure conversions and the defaults its getters return before anything is
 * stored. The conversions turn a condition code into an icon key, wind degrees into a compass
 * point, and Unix seconds into a clock string. Each test calls the static helpers directly, with
 * no server or widget involved.
 */
package upper.duper.widget.lib.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import upper.duper.widget.lib.Utility;

/** The rules of the stored weather. */
@RunWith(RobolectricTestRunner.class)
public class UtilityWeatherTest {

    @Test
    public void mappingWeatherCodeByIdGroupAndDayOrNight() {
        // The code is the condition id and the icon name joined by "|". The id's group picks the
        // key, and for clear and cloudy the icon's trailing d or n decides whether "_night" is
        // added.
        assertEquals("_thunderstorm", UtilityWeather.getMappingWeatherCode("211|11d"));
        assertEquals("_drizzle", UtilityWeather.getMappingWeatherCode("301|09d"));
        assertEquals("_rain", UtilityWeather.getMappingWeatherCode("500|10d"));
        assertEquals("_snow", UtilityWeather.getMappingWeatherCode("600|13n"));
        assertEquals("_haze", UtilityWeather.getMappingWeatherCode("701|50d"));
        assertEquals("_clear", UtilityWeather.getMappingWeatherCode("800|01d"));
        assertEquals("_clear_night", UtilityWeather.getMappingWeatherCode("800|01n"));
        assertEquals("_cloudy", UtilityWeather.getMappingWeatherCode("803|04d"));
        assertEquals("_cloudy_night", UtilityWeather.getMappingWeatherCode("803|04n"));
        // A code outside the mapped groups comes back unchanged, so "950|01d" is its own result.
        assertEquals("950|01d", UtilityWeather.getMappingWeatherCode("950|01d"));
        // The key that 781 maps to must be one that Utility.mWeatherImg holds an image for.
        assertNotNull(Utility.mWeatherImg.get(UtilityWeather.getMappingWeatherCode("781|50d")));
    }

    @Test
    public void degreesToCompassPoints() {
        // 337 still reads North West while 350 reads North, so the boundary lies between them. 450
        // reads East, so degrees past a full turn wrap: 450 - 360 = 90.
        assertEquals("North", UtilityWeather.degToCardinal(0));
        assertEquals("North East", UtilityWeather.degToCardinal(40));
        assertEquals("South West", UtilityWeather.degToCardinal(240));
        assertEquals("North West", UtilityWeather.degToCardinal(337));
        assertEquals("North", UtilityWeather.degToCardinal(350));
        assertEquals("East", UtilityWeather.degToCardinal(450));
    }

    @Test
    public void unixSecondsAsA12HourGmtClock() {
        // The seconds are read as GMT. 46800 is 13 hours, shown as 01:00:00 PM. 90005 is one day
        // plus 3605 seconds, so it wraps to 01:00:05 AM.
        assertEquals("12:00:00 AM", UtilityWeather.convertDateUnixToString("0"));
        assertEquals("01:00:00 PM", UtilityWeather.convertDateUnixToString("46800"));
        assertEquals("01:00:05 AM", UtilityWeather.convertDateUnixToString("90005"));
    }

    @Test
    public void valuesNotStoredReadAsDashesOrDefaults() {
        // Robolectric gives each test fresh preferences, so every getter here reads its default.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("-", UtilityWeather.getCity(app));
        assertEquals("-", UtilityWeather.getTemp(app));
        assertEquals("_3200", UtilityWeather.getCode(app));
        assertEquals("N/A", UtilityWeather.getLastUpdateDate(app));
        assertEquals("N/A", UtilityWeather.getTimezoneID(app));
        assertEquals("0", UtilityWeather.getLat(app));

        // An empty string and "n/a" are both stored values, yet the getters still show them as
        // "-".
        UtilityWeather.setCountry("", app);
        UtilityWeather.setText("n/a", app);
        assertEquals("-", UtilityWeather.getCountry(app));
        assertEquals("-", UtilityWeather.getText(app));
    }
}
