/*
 * Tests WeatherClockConfig and TaskSearchLocationAuto, which use the store in
 * upper.duper.widget.weather.lib.Utility rather than the lib one the other tests read. setUp
 * builds the screen over a fresh Host. search types a place and clicks Search, and after idling
 * the tests read either the place-list dialog or the message dialog. Picking a place, or a direct
 * lookup, stores the weather, and runServices lets the widget redraw from it. assertWidgetShows
 * compares the widget with the store.
 */
package upper.duper.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import upper.duper.widget.weather.lib.Utility;

/** The older configuration screen and the lookup by place name, against Yahoo's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderConfigTest {
    private Host host;
    private WeatherClockConfig screen;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Built after Host so that its searches go to the weather server.
        screen = Robolectric.buildActivity(WeatherClockConfig.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textDialog)).getText().toString();
    }

    private void search(String place) {
        ((TextView) screen.findViewById(R.id.etConfigLocation)).setText(place);
        SettingsScreensTest.click(screen, "Search");
    }

    /**
     * The widget shows the stored temperature rounded, its unit, the place and the condition. The
     * stand-in's temperature swings 3 degrees C either way over the day, hence a range.
     */
    private void assertWidgetShows(int id, int lowest, int highest, String unit, String place) {
        // The widget is expected to show Math.round of the stored value, so 8.4 would read "8°"
        // and 21.5 would read "22°".
        int temp = Math.round(Float.parseFloat(Utility.getTemp(screen)));
        assertTrue(temp + " outside " + lowest + ".." + highest, temp >= lowest && temp <= highest);
        assertEquals(temp + "\u00B0", Host.text(id, R.id.WeatherTemp));
        assertEquals(unit, Host.text(id, R.id.WeatherTempUnit));
        assertEquals(place, Host.text(id, R.id.WeatherLocation));
        assertEquals(Utility.getText(screen), Host.text(id, R.id.WeatherInfo));
        assertFalse(Host.text(id, R.id.WeatherInfo).isEmpty());
    }

    @Test
    public void aSearchListsOnlyTownsAndAPickStoresThePlaceAndItsWeather() {
        int id = host.placeWidget();
        // If the pick did not store a new temperature, this leftover value would fail the range
        // check below.
        Utility.setTemp("8.4", screen); // a temperature left by the last city
        screen.findViewById(R.id.radioImperial).performClick();
        search("Texas");
        Host.idle();
        // Only Paris, Texas is listed, so other kinds of matches for "Texas" are left out.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvLocation);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Paris, Texas, United States", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        // The item click stores the place and its weather; running the services then redraws the
        // widget.
        host.runServices();

        // The city field joins the place and its region, while the widget shows the place alone.
        assertEquals(": Paris, Texas", text(R.id.tvConfigCity));
        assertEquals(": United States", text(R.id.tvConfigCountry));
        assertEquals("Texas", Utility.getRegion(screen));
        assertEquals("180", Utility.getWindDirection(screen));
        assertEquals(screen.getString(R.string.msg_success_extract_data_weather_for_city), dialogMessage());
        // Imperial was chosen above, so the range is in Fahrenheit.
        assertWidgetShows(id, 52, 63, "F", "Paris");
    }

    @Test
    public void anEmptySearchStartsNothingAndASecondOneWaits() {
        SettingsScreensTest.click(screen, "Search");
        assertNull(ShadowDialog.getLatestDialog());

        // The second search comes before any idle, so the first is still pending and the screen
        // answers with the wait message instead of starting another.
        search("Paris");
        search("Paris");
        assertEquals(screen.getString(R.string.msg_serverwait), dialogMessage());
    }

    @Test
    public void unitIntervalAndDisplayAreStored() {
        screen.findViewById(R.id.radioImperial).performClick();
        screen.findViewById(R.id.radioDisplayDate).performClick();
        screen.findViewById(R.id.tvConfigAutoRefresh).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Row 4 stores index 4, labelled "2 Hours".
        shadowOf(dialog).clickOnItem(4);

        assertEquals(1, Utility.getUserTempUnit(screen));
        assertEquals(2, Utility.getSelectedDisplay(screen));
        assertEquals(4, Utility.getAutoRefreshDuration(screen));
        assertEquals("2 Hours", text(R.id.tvConfigAutoRefresh));
    }

    @Test
    public void lookupByNameStoresTheWeatherAndRedrawsTheWidget() {
        int id = host.placeWidget();

        // The lookup runs with unit "c". It stores values in a different format from
        // UtilityWeather's, such as sunrise "8:03 am" and visibility "10.00".
        new TaskSearchLocationAuto().execute(Host.app(), "London", "c");
        host.runServices();

        assertEquals("London", Utility.getCity(screen));
        assertEquals("England", Utility.getRegion(screen));
        assertEquals("8:03 am", Utility.getSunrise(screen));
        assertEquals("10.00", Utility.getVisibility(screen));
        assertEquals("km/h", Utility.getSpeedUnit(screen));
        // The widget's icon is checked against the cloudy drawable from the libweather resources,
        // by the resource it was created from.
        assertEquals(upper.duper.widget.libweather.R.drawable.w_cloudy,
                shadowOf(Host.view(id, R.id.ivWeather).getBackground()).getCreatedFromResId());
        assertWidgetShows(id, 5, 11, "C", "London");
    }

    @Test
    public void lookupOfAnUnknownPlaceKeepsTheOldValues() {
        Utility.setCity("Oslo", screen);

        // An unknown place stores nothing, so the city set before it stays.
        new TaskSearchLocationAuto().execute(Host.app(), "Atlantis", "c");
        Host.idle();

        assertEquals("Oslo", Utility.getCity(screen));
    }
}
