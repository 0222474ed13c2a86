/*
 * The tests drive Utility through the shared preferences that UtilityWeather writes, and through
 * the system's 12/24-hour setting, under Robolectric.
 */
package upper.duper.widget.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import upper.duper.widget.lib.weather.UtilityWeather;

/** The rules of the shared settings and times. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phase of the day where it is now this local time, with sunrise 6 am and sunset 6 pm. */
    private String phaseAt(int hour, int minute) {
        UtilityWeather.setSunrise(String.valueOf(6 * 3600), app);
        UtilityWeather.setSunset(String.valueOf(18 * 3600), app);
        // Seconds past UTC midnight at this moment.
        long nowOfDay = Math.floorMod(System.currentTimeMillis() / 1000, 86400L);
        // The offset makes local time now equal hour:minute; for example, at 10:00 UTC (36000) a
        // target of 3:00 gives 10800 - 36000 = -25200.
        UtilityWeather.setTimezoneID(String.valueOf(hour * 3600 + minute * 60 - nowOfDay), app);
        return Utility.determineDayBackground(app);
    }

    @Test
    public void dayBackgroundPhasesFromSunriseSunsetAndOffset() {
        assertEquals("Night", phaseAt(3, 0));
        // Half an hour before the 6 am sunrise is already Dawn, and 17:30 below is Dusk.
        assertEquals("Dawn", phaseAt(5, 30));
        assertEquals("Morning", phaseAt(9, 0));
        assertEquals("Day", phaseAt(14, 0));
        assertEquals("Dusk", phaseAt(17, 30));
        assertEquals("Night", phaseAt(20, 0));
    }

    @Test
    public void hoursDiffDropsPartialHoursThenAddsOne() {
        // 11 h 59 min counts as 11 whole hours, plus one, which gives 12.
        assertEquals(12, Utility.getHoursDiff(new Date(0), new Date((11 * 60 + 59) * 60000L)));
        assertEquals(1, Utility.getHoursDiff(new Date(0), new Date(0)));
        // A null start gives 0 instead of the added hour.
        assertEquals(0, Utility.getHoursDiff(null, new Date(0)));
    }

    @Test
    public void calendarTimePatterns() {
        // Forces 24-hour time until it is set to "12" below.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The clock reads 14:05 in GMT.
        cal.setTimeInMillis((14 * 60 + 5) * 60000L);

        assertEquals("14", Utility.getCalendarTime(app, cal, "hours").toString());
        // The pattern name is matched regardless of case.
        assertEquals("05", Utility.getCalendarTime(app, cal, "Minutes").toString());
        assertEquals("14:05", Utility.getCalendarTime(app, cal, "hoursminutes").toString());
        // An unknown pattern gives an empty result.
        assertEquals("", Utility.getCalendarTime(app, cal, "seconds").toString());

        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // In 12-hour mode, hour 14 becomes "02", with its leading zero kept.
        assertEquals("02:05", Utility.getCalendarTime(app, cal, "hoursminutes").toString());
    }
}
