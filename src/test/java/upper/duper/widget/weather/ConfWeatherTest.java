/*
 * Drives the ConfWeather settings screen and checks both the preferences it writes and the widget
 * that Host's UpdateService redraws from them. Every test opens the screen through open, the same
 * way the Conf menu does. Where a widget is involved it is placed first, and host.runServices is
 * called after each change so the redraw happens before the checks. Fetches go to the weather
 * server Host starts, and dialog messages are read from the latest dialog's textDialog view.
 */
package upper.duper.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.weather.UtilityWeather;

/** The weather settings. */
@RunWith(RobolectricTestRunner.class)
public class ConfWeatherTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Kept as a field because placeWidget and runServices are instance methods that share one
        // UpdateService controller.
        host = new Host();
    }

    private ConfWeather open() {
        // Starting from Conf and passing on the intent it started gives ConfWeather the same
        // intent the menu would.
        Conf conf = Robolectric.buildActivity(Conf.class).setup().get();
        // The click handler takes its view argument as null here; the activity it starts is read
        // on the next line.
        conf.onClickGoToWeather(null);
        return Robolectric.buildActivity(ConfWeather.class, shadowOf(conf).getNextStartedActivity()).setup().get();
    }

    private static String text(ConfWeather screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean checked(ConfWeather screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void opensFromConfShowingTheStoredSettings() {
        WidgetTest.storeWeather("Oslo", "NO", "-3", 0);
        Utility.setUserTempUnit(1, Host.app());
        Utility.setAutoRefreshDuration(5, Host.app());
        Utility.applyShortcutWeather(1, Host.app());

        ConfWeather screen = open();

        // The screen prefixes the stored city and country with ": ".
        assertEquals(": Oslo", text(screen, R.id.tvConfigCity));
        assertEquals(": NO", text(screen, R.id.tvConfigCountry));
        assertTrue(checked(screen, R.id.radioImperial));
        // Stored interval index 5 is labelled "6 Hours"; index 6 reads "12 Hours" in the interval
        // test below.
        assertEquals("6 Hours", text(screen, R.id.tvConfigAutoRefresh));
        assertTrue(checked(screen, R.id.cbShortcutWeather));
        assertFalse(checked(screen, R.id.cbFollowLocation));
    }

    @Test
    public void searchingACityStoresItsWeatherAndTheWidgetShowsIt() {
        // The widget must exist before the search so that the service run afterwards has a widget
        // to redraw.
        int id = host.placeWidget();
        ConfWeather screen = open();
        ((TextView) screen.findViewById(R.id.etConfigLocation)).setText("Sydney");

        SettingsScreensTest.click(screen, "Search");
        // runServices first idles, which delivers the search task's result to the store, and then
        // lets the UpdateService push it onto the widget.
        host.runServices();

        assertEquals(": Sydney", text(screen, R.id.tvConfigCity));
        assertEquals("Sydney", Host.text(id, R.id.WeatherLocation));
        assertEquals("thunderstorm", Host.text(id, R.id.WeatherInfo));
        assertEquals(Host.app().getString(R.string.msg_success_extract_data_weather_for_city),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textDialog)).getText());
    }

    @Test
    public void anUnknownCityShowsTheFailureAndAnEmptySearchStartsNothing() {
        ConfWeather screen = open();
        // With the location field empty the search starts no task, so no dialog appears even after
        // idling.
        SettingsScreensTest.click(screen, "Search");
        Host.idle();
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) screen.findViewById(R.id.etConfigLocation)).setText("Atlantis");
        SettingsScreensTest.click(screen, "Search");
        Host.idle();
        assertEquals(Host.app().getString(R.string.msg_fail_extract_data_weather_for_city),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textDialog)).getText());
        // A failed search stores nothing, so the city keeps its default "-".
        assertEquals("-", UtilityWeather.getCity(screen));
    }

    @Test
    public void theIntervalDialogMarksTheStoredIntervalAndStoresAPick() {
        Utility.setAutoRefreshDuration(3, Host.app());
        ConfWeather screen = open();

        screen.findViewById(R.id.tvConfigAutoRefresh).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // The list has eight rows, and only the row of the stored index, 3, shows the check icon.
        for (int i = 0; i < 8; i++)
            assertEquals(i == 3 ? View.VISIBLE : View.GONE,
                    list.getAdapter().getView(i, null, list).findViewById(R.id.iv_row_auto_refresh_chk).getVisibility());
        // Picking row 6 stores index 6 and relabels the field at once, with no service run needed.
        shadowOf(dialog).clickOnItem(6);

        assertEquals(6, Utility.getAutoRefreshDuration(screen));
        assertEquals("12 Hours", text(screen, R.id.tvConfigAutoRefresh));
    }

    @Test
    public void unitFollowLocationAndShortcutAreStored() {
        int id = host.placeWidget();
        ConfWeather screen = open();

        screen.findViewById(R.id.radioImperial).performClick();
        assertEquals(1, Utility.getUserTempUnit(screen));

        // Ticking follow location stores 1. Denying the fine location permission in the result
        // callback, with request code 1, resets the setting to 0, clears the permission flag and
        // unticks the box.
        screen.findViewById(R.id.cbFollowLocation).performClick();
        assertEquals(1, Utility.getFollowLocation(screen));
        screen.onRequestPermissionsResult(1, new String[] { "android.permission.ACCESS_FINE_LOCATION" },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(0, Utility.getFollowLocation(screen));
        assertFalse(Utility.getIsPermissionOk(screen));
        assertFalse(checked(screen, R.id.cbFollowLocation));

        // Without the shortcut, a tap on the widget's weather area opens Conf.
        Host.view(id, R.id.ivWeatherDummy).performClick();
        assertEquals(Conf.class.getName(), Host.started());
        screen.findViewById(R.id.cbShortcutWeather).performClick();
        // The new tap target reaches the widget only once the service has redrawn it; after that,
        // the same tap opens WeatherClockDetails.
        host.runServices();
        assertEquals(1, Utility.getShortcutWeather(screen));
        Host.view(id, R.id.ivWeatherDummy).performClick();
        assertEquals(WeatherClockDetails.class.getName(), Host.started());
    }

    @Test
    public void refreshNowFetchesTheStoredCityAndBackRedrawsTheWidget() {
        // Oslo is stored as refreshed just now with a temperature of 99. Refresh now fetches it
        // again, and the fetched text replaces the stored one.
        WidgetTest.storeWeather("Oslo", "NO", "99", 0);
        int id = host.placeWidget();
        ConfWeather screen = open();

        SettingsScreensTest.click(screen, "Refresh now");
        Host.idle();
        assertEquals("light snow", UtilityWeather.getText(screen));

        // Back finishes the screen, and running the services afterwards lets the widget show the
        // refreshed text.
        SettingsScreensTest.click(screen, "Back");
        host.runServices();
        assertTrue(screen.isFinishing());
        assertEquals("light snow", Host.text(id, R.id.WeatherInfo));
    }
}
