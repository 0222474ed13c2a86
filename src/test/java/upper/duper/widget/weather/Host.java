package upper.duper.widget.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import weatherstub.WeatherStubServer;

/**
 * Does the home screen's and Android's part for the tests and the start: places widgets, runs the
 * UpdateService that the widget asks for, and points the app's weather calls at the stand-in.
 */
public class Host {
    private ServiceController<WeatherClockActivity.UpdateService> service;

    public Host() throws Exception {
        WeatherStubServer.start();
        // tasks run their background work at once; their results come with idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    /** Places one widget and runs what it asks for. */
    public int placeWidget() {
        int id = widgets().createWidget(WeatherClockActivity.class, R.layout.main);
        runServices();
        return id;
    }

    /** Creates the UpdateService once and gives it each start asked for since, as Android would. */
    public void runServices() {
        idle();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (service == null)
                service = Robolectric.buildService(WeatherClockActivity.UpdateService.class, intent).create();
            service.startCommand(0, 1);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View view(int widgetId, int viewId) {
        return widgets().getViewFor(widgetId).findViewById(viewId);
    }

    public static String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    /** The activity that the last click or call started. */
    public static String started() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }
}
