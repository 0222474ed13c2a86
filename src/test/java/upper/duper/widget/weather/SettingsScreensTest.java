/*
 * Checks the Conf menu, ConfAppearance, ConfWidget and WeatherClockThemes. Each click either
 * starts an activity, read back through Host.started, or stores a preference that runServices then
 * carries to a placed widget. The static click helper finds a view by its exact text; the other
 * test classes share it for buttons they do not reach by id.
 */
package upper.duper.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import upper.duper.widget.weather.lib.Utility;

/** The settings menu, the appearance and widget screens, the themes list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @Test
    public void confOpensItsScreensAndLinks() {
        Conf conf = Robolectric.buildActivity(Conf.class).setup().get();
        // The menu entries are the children of the first view in the content frame, and the loop
        // expects the first three in the order of screens.
        ViewGroup entries = (ViewGroup) ((ViewGroup) conf.findViewById(android.R.id.content)).getChildAt(0);
        String[] screens = { ConfAppearance.class.getName(), ConfWeather.class.getName(), ConfWidget.class.getName() };
        for (int i = 0; i < screens.length; i++) {
            entries.getChildAt(i).performClick();
            assertEquals(screens[i], Host.started());
        }

        // Both links open with ACTION_VIEW on the store's details page, the first for this package
        // and the second for its full package.
        conf.findViewById(R.id.tvRating).performClick();
        Intent rating = shadowOf(conf).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=upper.duper.widget.weather", rating.getDataString());
        conf.findViewById(R.id.tvBuyFullVersion).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=upper.duper.widget.weather.full",
                shadowOf(conf).getNextStartedActivity().getDataString());
    }

    @Test
    public void appearanceTogglesTheClockBackgroundAndOpensTheThemes() {
        int id = host.placeWidget();
        // A freshly placed widget has the rounded background. Unticking the box stores 0, and
        // after the services run the widget's background becomes wnull.
        assertEquals(R.drawable.back_rounded, background(id));
        ConfAppearance screen = Robolectric.buildActivity(ConfAppearance.class).setup().get();
        CheckBox box = screen.findViewById(R.id.cbShowHideClockBackground);

        box.performClick();
        host.runServices();

        assertFalse(box.isChecked());
        assertEquals(0, Utility.getBackgroundClock(screen));
        assertEquals(R.drawable.wnull, background(id));
        click(screen, "Weather icon themes");
        assertEquals(WeatherClockThemes.class.getName(), Host.started());
    }

    @Test
    public void widgetScreenTogglesTimeDateAndAnalogClock() {
        int id = host.placeWidget();
        ConfWidget screen = Robolectric.buildActivity(ConfWidget.class).setup().get();

        // Hiding time and date hides llWeatherTimeDate but leaves the analog clock visible, so the
        // two settings are independent.
        screen.findViewById(R.id.cbShowHideTimeDate).performClick();
        host.runServices();
        assertEquals(View.GONE, Host.view(id, R.id.llWeatherTimeDate).getVisibility());
        assertEquals(View.VISIBLE, Host.view(id, R.id.acClock).getVisibility());

        // The analog clock is turned off and time and date back on before a single service run,
        // which then applies both changes.
        screen.findViewById(R.id.cbShowHideAnalogClock).performClick();
        screen.findViewById(R.id.cbShowHideTimeDate).performClick();
        host.runServices();
        assertEquals(0, Utility.getShowAnalogClock(screen));
        assertEquals(1, Utility.getShowTimeDate(screen));
        assertEquals(View.GONE, Host.view(id, R.id.acClock).getVisibility());
        assertEquals(View.VISIBLE, Host.view(id, R.id.llWeatherTimeDate).getVisibility());
    }

    @Test
    public void themesListsNineThemesWithBubbleSelected() {
        WeatherClockThemes themes = Robolectric.buildActivity(WeatherClockThemes.class).setup().get();
        ListView list = themes.getListView();

        // There are nine rows. Row 0 is Bubble, marked selected and without the full banner; every
        // other row shows its adapter item with the banner and no mark.
        assertEquals(9, list.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean bubble = i == 0;
            assertEquals(bubble ? "Bubble" : themes.getListAdapter().getItem(i), ((TextView) row.findViewById(R.id.tvThemes)).getText());
            assertEquals(bubble ? View.VISIBLE : View.GONE, row.findViewById(R.id.ivSelected).getVisibility());
            assertEquals(bubble ? View.GONE : View.VISIBLE, row.findViewById(R.id.ivFullBanner).getVisibility());
            int[] thumbs = { R.id.ivThumbThemes1, R.id.ivThumbThemes2, R.id.ivThumbThemes3, R.id.ivThumbThemes4, R.id.ivThumbThemes5 };
            // All five thumbnails of every row must have a drawable.
            for (int thumb : thumbs)
                assertEquals(true, ((ImageView) row.findViewById(thumb)).getDrawable() != null);
        }
    }

    private static int background(int widgetId) {
        // Compares by the resource id the background drawable was created from, not by the
        // drawable object.
        return shadowOf(Host.view(widgetId, R.id.flWhole).getBackground()).getCreatedFromResId();
    }

    /** Clicks the view of the screen whose text is this. */
    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // "Refresh" would also find "Refresh now". The equals check keeps only exact matches.
        // Every exact match is clicked, and nothing is clicked if none matches.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
            if (((TextView) v).getText().toString().equals(text))
                v.performClick();
    }
}
