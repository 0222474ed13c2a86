package upper.duper.widget.weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import upper.duper.widget.lib.Utility;

/**
 * The start: places a widget on Robolectric's home screen, with the weather stand-in answering,
 * runs the UpdateService it asks for and prints what it shows. Run it with README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetStart {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        int id = host.placeWidget();
        print(id);
    }

    private static void print(int id) {
        System.out.println("== Widget " + id + " at " + Utility.getCurrentDate());
        for (int viewId : new int[] { R.id.WeatherTemp, R.id.WeatherTempUnit, R.id.WeatherLocation, R.id.WeatherInfo }) {
            System.out.println("   " + Host.app().getResources().getResourceEntryName(viewId) + ": " + Host.text(id, viewId));
        }
    }
}
