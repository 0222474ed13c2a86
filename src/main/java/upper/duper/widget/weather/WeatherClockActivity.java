/*
 * Keeps every placed instance of a clock-and-weather home screen widget up to date. The widget's
 * enable and update callbacks start a foreground service, and disabling the widget stops it. The
 * service redraws all widget instances on each minute tick, on time, timezone, battery or
 * configuration changes, and on each start command. Each redraw builds the view from stored
 * settings and cached weather values and sets click targets per widget id. If the cached weather
 * is older than the chosen interval, the redraw also starts an asynchronous refresh. When that
 * refresh returns a result, onUpdate starts the service again, and the new start command causes
 * another redraw.
 */
package upper.duper.widget.weather;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import upper.duper.widget.lib.Utility;
import upper.duper.widget.lib.asynctask.AsyncTaskCancelledListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPostExecuteListener;
import upper.duper.widget.lib.asynctask.AsyncTaskPreExecuteListener;
import upper.duper.widget.lib.location.TaskGetWeather;
import upper.duper.widget.lib.location.TaskLastKnownLocation;
import upper.duper.widget.lib.weather.UtilityWeather;
import upper.duper.widget.lib.weather.owmbean.WeatherBean;

public class WeatherClockActivity
        extends AppWidgetProvider
{
    private static final String TAG = "WeatherClockAct";

    /**
     * Android calls this when the last widget instance is removed. Stopping the service ends the
     * redraws, and its onDestroy unregisters the broadcast receiver.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        context.stopService(new Intent(context, UpdateService.class));
    }

    /**
     * Runs when the first instance is placed. From API 26 a started service must call
     * startForeground quickly, so the service does that in both onCreate and onStartCommand.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, UpdateService.class));
        } else {
            context.startService(new Intent(context, UpdateService.class));
        }
    }

    /**
     * Each update request starts the service. If the service is already running, only
     * onStartCommand runs again, and it redraws right away.
     */
    @Override
    public void onUpdate(
        Context context,
        AppWidgetManager appWidgetManager,
        int[] appWidgetIds
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, UpdateService.class));
        } else {
            context.startService(new Intent(context, UpdateService.class));
        }
    }

    public static final class UpdateService
            extends Service
    {
        static final String ACTION_UPDATE = "upper.duper.widget.weather.action.UPDATE";

        /**
         * Built once in the static block and shared by every instance of the service.
         * ACTION_TIME_TICK is delivered only to receivers registered at runtime, so the filter is
         * used with registerReceiver rather than in the manifest.
         */
        private static final IntentFilter sIntentFilter;

        static {
            sIntentFilter = new IntentFilter();
            sIntentFilter.addAction(Intent.ACTION_TIME_TICK);
            sIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            sIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            // Battery changes also trigger a redraw, even though update reads nothing from the
            // battery intent.
            sIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        }

        /**
         * The broadcast's intent is ignored.
         */
        private final BroadcastReceiver mTimeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every registered broadcast leads to the same full redraw.
                update();
            }
        };

        /**
         * The service is only started, never bound, so it returns no binder.
         */
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Pushes fresh views after a device configuration change, such as rotation or locale.
         */
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            update();
        }

        /**
         * On API 26 and later a channel-backed notification is required. Older versions use an
         * empty Notification with id 1. The receiver is registered once per service instance,
         * which matches the single unregister in onDestroy.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundNotification();
            } else {
                startForeground(1, new Notification());
            }
            registerReceiver(mTimeChangedReceiver, sIntentFilter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(mTimeChangedReceiver);
        }

        /**
         * On API 26 and later the foreground call is repeated because each startForegroundService
         * call must be followed by startForeground. START_STICKY asks the system to recreate the
         * service after it is killed; the intent may then be null, which is harmless because it is
         * never read.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            super.onStartCommand(intent, flags, startId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundNotification();
            }
            update();
            return START_STICKY;
        }

        /**
         * Restarts the service when the user removes the app's task, so the redraws continue.
         */
        @Override
        public void onTaskRemoved(Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, UpdateService.class));
            } else {
                startService(new Intent(this, UpdateService.class));
            }
        }

        /**
         * With IMPORTANCE_NONE the notification is not shown. Creating a channel whose id already
         * exists does not duplicate it, so calling this on every start command is fine. This path
         * uses notification id 2.
         */
        @TargetApi(Build.VERSION_CODES.O)
        public void startForegroundNotification() {
            String CHANNEL_ID = "boxy.free.channel";
            String channelName = getString(R.string.app_name);

            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            manager.createNotificationChannel(chan);

            String appName = getString(R.string.app_name);

            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(appName)
                    .setContentText(appName)
                    .setAutoCancel(true)
                    .build();
            startForeground(2, notification);
        }

        /**
         * Builds one RemoteViews and reuses it for every widget id. Each visibility and background
         * switch handles only 0 and 1; any other stored value leaves that view as the layout
         * defines it.
         */
        private void update() {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.main);
            //Show or hide showTimeDate
            switch (upper.duper.widget.weather.lib.Utility.getShowTimeDate(this)) {
                case 0:
                    views.setViewVisibility(R.id.llWeatherTimeDate, View.GONE);
                    break;
                case 1:
                    views.setViewVisibility(R.id.llWeatherTimeDate, View.VISIBLE);
                    break;
            }
            //Show or hide showAnalogClock
            switch (upper.duper.widget.weather.lib.Utility.getShowAnalogClock(this)) {
                case 0:
                    views.setViewVisibility(R.id.acClock, View.GONE);
                    break;
                case 1:
                    views.setViewVisibility(R.id.acClock, View.VISIBLE);
                    break;
            }
            //Background
            switch (upper.duper.widget.weather.lib.Utility.getBackgroundClock(this)) {
                case 0:
                    views.setInt(R.id.flWhole, "setBackgroundResource", R.drawable.wnull);
                    break;
                case 1:
                    views.setInt(R.id.flWhole, "setBackgroundResource", R.drawable.back_rounded);
                    break;
            }
            //Weather
            String strWeatherCode = UtilityWeather.getCode(this);
            Log.d(TAG, "Weather Code is " + strWeatherCode);
            String strWeatherDateLocation = UtilityWeather.getDate(this);
            Log.d(TAG, "Weather Date is " + strWeatherDateLocation);
            // Looks up the drawable for the cached weather code in a map.
            views.setInt(R.id.ivWeather,"setBackgroundResource", Utility.mWeatherImg.get(strWeatherCode));
            // This variable is reused. It ends up as the empty string when there is no
            // temperature, or as the weather description text from the else branch, and that value
            // fills WeatherInfo.
            String WeatherTempUnit = "";
            // A cached temperature of "-" means there is no weather data. The widget then shows
            // N/A and clears the unit and location, and no auto-refresh is tried from this path.
            if (UtilityWeather.getTemp(this).equalsIgnoreCase("-")) {
                views.setTextViewText(R.id.WeatherTemp, "N/A");
                views.setTextViewText(R.id.WeatherTempUnit, "");
                views.setTextViewText(R.id.WeatherLocation, "");
            } else {
                //AutoRefresh Weather
                int minutesDiff =
                        upper.duper.widget.weather.lib.Utility.getMinutesDiff(
                                UtilityWeather.getLastUpdateDate(this),
                                Utility.getCurrentDate()
                        );
                int autoRefreshDuration = Utility.getAutoRefreshDuration(this);
                Log.d(TAG, "Min Diff: " + minutesDiff);
                Log.d(TAG, "Auto Refresh: " + autoRefreshDuration);
                // Settings 1 to 7 map to refresh thresholds of 1, 2, 3, 4, 6, 12 and 24 hours. For
                // example, setting 5 with minutesDiff 400 is over 360, so a refresh starts. Any
                // other setting, including 0, never refreshes. The refresh runs asynchronously, so
                // this pass still draws the old cached values.
                switch (autoRefreshDuration) {
                    case 1:
                        if (minutesDiff > 60) {
                            execAutoRefresh(this);
                        }
                        break;
                    case 2:
                        if (minutesDiff > (60 * 2)) {
                            execAutoRefresh(this);
                        }
                        break;
                    case 3:
                        if (minutesDiff > (60 * 3)) {
                            execAutoRefresh(this);
                        }
                        break;
                    case 4:
                        if (minutesDiff > (60 * 4)) {
                            execAutoRefresh(this);
                        }
                        break;
                    case 5:
                        if (minutesDiff > (60 * 6)) {
                            execAutoRefresh(this);
                        }
                        break;
                    case 6:
                        if (minutesDiff > (60 * 12)) {
                            execAutoRefresh(this);
                        }
                        break;
                    case 7:
                        if (minutesDiff > (24 * 60)) {
                            execAutoRefresh(this);
                        }
                        break;
                    default:
                        break;
                }

                // Parses the cached temperature as a float and rounds it to a whole number. For
                // example, "21.6" becomes "22", and the degree sign is added below.
                String strWeatherTemp =
                        String.valueOf(Math.round(Float.valueOf(UtilityWeather.getTemp(this))));
                WeatherTempUnit = UtilityWeather.getTempUnit(this);
                views.setTextViewText(R.id.WeatherTemp, strWeatherTemp + "\u00B0"); //Show Weather Temperature
                views.setTextViewText(R.id.WeatherTempUnit, WeatherTempUnit); //Show Weather Temperature Unit
                views.setTextViewText(R.id.WeatherLocation, UtilityWeather.getCity(this));
                WeatherTempUnit = UtilityWeather.getText(this);
            }
            views.setTextViewText(R.id.WeatherInfo, WeatherTempUnit);
            //Touch clock to go to Configuration Menu
            ComponentName componentName =
                    new ComponentName(this, WeatherClockActivity.class);
            AppWidgetManager appWidgetManager =
                    AppWidgetManager.getInstance(this);
            // Every widget id gets the same view state; only the click PendingIntents differ.
            int[] appIds = appWidgetManager.getAppWidgetIds(componentName);
            for (int appId : appIds) {
                PendingIntent pending;
                {
                    // Using the widget id as the request code gives each widget its own
                    // PendingIntent, because extras alone do not make PendingIntents distinct.
                    // FLAG_CANCEL_CURRENT replaces any earlier one with the same code, so the
                    // intent carries the current extras.
                    Intent i = new Intent(this, Conf.class);
                    i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
                    //Save data to be sent to Configuration Menu
                    Utility.setUserTempUnit(Utility.getUserTempUnit(this), this); //Save Unit
                    Utility.setFollowLocation(Utility.getFollowLocation(this), this); //Save FollowLocation
                    pending =
                            PendingIntent.getActivity(
                                    this,
                                    appId,
                                    i,
                                    PendingIntent.FLAG_CANCEL_CURRENT
                            );
                    views.setOnClickPendingIntent(R.id.flWhole, pending);
                }

                //Touch Weather Image
                int simpleDetail = Utility.getShortcutWeather(this);
                // Value 0 makes tapping the weather image open the configuration screen, the same
                // as tapping the whole widget. Value 1 makes it open the details screen. Other
                // values set no click on the weather image in this pass.
                switch (simpleDetail) {
                    case 0:
                        Intent i = new Intent(this, WeatherClockDetails.class);
                        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
                        //Save data to be sent to Detail Menu
                        Utility.setUserTempUnit(Utility.getUserTempUnit(this), this); //Save Unit
                        Utility.setFollowLocation(Utility.getFollowLocation(this), this); //Save FollowLocation
                        PendingIntent pendingService =
                                PendingIntent.getActivity(
                                        this,
                                        appId,
                                        i,
                                        PendingIntent.FLAG_CANCEL_CURRENT
                                );
                        // Cancelling the newly made details PendingIntent invalidates any earlier
                        // details intent for this widget id, so an old one can no longer open the
                        // details screen.
                        pendingService.cancel();
                        views.setOnClickPendingIntent(
                                R.id.ivWeatherDummy,
                                pending
                        ); //same as clicking flWhole

                        break;
                    case 1:
                        Intent intentDetails = new Intent(this, WeatherClockDetails.class);
                        intentDetails.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appId);
                        //Save data to be sent to Detail Menu
                        Utility.setUserTempUnit(Utility.getUserTempUnit(this), this); //Save Unit
                        Utility.setFollowLocation(Utility.getFollowLocation(this), this); //Save FollowLocation
                        pendingService =
                                PendingIntent.getActivity(
                                        this,
                                        appId,
                                        intentDetails,
                                        PendingIntent.FLAG_CANCEL_CURRENT
                                );
                        views.setOnClickPendingIntent(R.id.ivWeatherDummy, pendingService);
                        break;
                }

                // Pushes the shared views together with this id's click intents.
                appWidgetManager.updateAppWidget(appId, views);
            }
        }

        /**
         * Chooses the refresh source from the stored follow-location setting. With 0, weather is
         * requested by "city, country" with empty coordinates. With 1, the last known location is
         * looked up first, and its post-execute listener then asks for weather by coordinates. Any
         * other value does nothing. The caller always passes the service itself as context.
         */
        private void execAutoRefresh(Context context) {
            String unitSetting = String.valueOf(Utility.getUserTempUnit(this));
            String cityCountry = UtilityWeather.getCity(this)+", "+UtilityWeather.getCountry(this);
            String latitude = "";
            String longitude = "";
            //0 saved city, 1 last known location
            int followLocation = Utility.getFollowLocation(this);
            if (followLocation == 0) {
                AsyncTask<Object, Void, WeatherBean> taskGetWeather =
                        new TaskGetWeather(
                                this,
                                true,
                                new TaskGetWeatherCancelledListener(),
                                new TaskGetWeatherPreExecuteListener(),
                                new TaskGetWeatherPostExecuteListener()
                        );
                taskGetWeather.execute(
                        this,
                        cityCountry,
                        latitude,
                        longitude,
                        unitSetting
                );
            } else if (followLocation == 1) {
                AsyncTask<Object, Void, Location> taskLastKnownLocation =
                        new TaskLastKnownLocation(
                                context,
                                true,
                                new TaskLastKnownLocationCancelledListener(),
                                new TaskLastKnownLocationPreExecuteListener(),
                                new TaskLastKnownLocationPostExecuteListener()
                        );
                // If starting the location task throws, the task is cancelled and weather is
                // requested by the saved city instead. The setting is also switched to 0, so later
                // refreshes use the city directly.
                try {
                    taskLastKnownLocation.execute(context);
                } catch (Exception e) {
                    taskLastKnownLocation.cancel(true);
                    AsyncTask<Object, Void, WeatherBean> taskGetWeather =
                            new TaskGetWeather(
                                    this,
                                    true,
                                    new TaskGetWeatherCancelledListener(),
                                    new TaskGetWeatherPreExecuteListener(),
                                    new TaskGetWeatherPostExecuteListener()
                            );
                    taskGetWeather.execute(

                            this,
                            cityCountry,
                            latitude,
                            longitude,
                            unitSetting
                    );
                    Utility.setFollowLocation(0, this);
                }
            }
        }

        /**
         * The cancelled and pre-execute listeners for both tasks do nothing; only the post-execute
         * listeners act.
         */
        public class TaskLastKnownLocationCancelledListener
                implements AsyncTaskCancelledListener
        {
            @Override
            public void onTaskCancelled() {
            }
        }

        public class TaskLastKnownLocationPreExecuteListener
                implements AsyncTaskPreExecuteListener
        {
            @Override
            public void onTaskPreExecute() {
            }
        }

        /**
         * A null location ends the chain with no weather request. The cached data stays as it is,
         * and the next redraw past the threshold tries again.
         */
        public class TaskLastKnownLocationPostExecuteListener
                implements AsyncTaskPostExecuteListener<Location>
        {
            @Override
            public void onTaskPostExecute(Location location) {
                Context context = getApplicationContext();
                if (location != null) {
                    String unitSetting = String.valueOf(Utility.getUserTempUnit(context));
                    AsyncTask<Object, Void, WeatherBean> taskGetWeather =
                            new TaskGetWeather(
                                    context,
                                    true,
                                    new TaskGetWeatherCancelledListener(),
                                    new TaskGetWeatherPreExecuteListener(),
                                    new TaskGetWeatherPostExecuteListener()
                            );
                    // The city argument is empty here, and the latitude and longitude are passed
                    // as strings, so the request uses coordinates.
                    taskGetWeather.execute(
                            context,
                            "",
                            String.valueOf(location.getLatitude()),
                            String.valueOf(location.getLongitude()),
                            unitSetting
                    );
                }
            }
        }

        public class TaskGetWeatherCancelledListener
                implements AsyncTaskCancelledListener
        {
            @Override
            public void onTaskCancelled() {
            }
        }

        public class TaskGetWeatherPreExecuteListener
                implements AsyncTaskPreExecuteListener
        {
            @Override
            public void onTaskPreExecute() {
            }
        }

        /**
         * A null result does nothing. For a non-null result, the widget is refreshed only if at
         * least one instance is still placed.
         */
        public class TaskGetWeatherPostExecuteListener
                implements AsyncTaskPostExecuteListener<WeatherBean>
        {
            @Override
            public void onTaskPostExecute(WeatherBean WeatherBeanResult) {
                if (WeatherBeanResult != null) {
                    // Update AppWidget
                    Context context = getApplicationContext();
                    AppWidgetManager appWidgetManager =
                            AppWidgetManager.getInstance(context);
                    int[] ids =
                            appWidgetManager.getAppWidgetIds(
                                    new ComponentName(
                                            context,
                                            WeatherClockActivity.class
                                    )
                            );
                    if (ids.length > 0) {
                        // A fresh provider instance is enough, because onUpdate only starts the
                        // service. The resulting onStartCommand then calls update, which reads the
                        // weather values again through UtilityWeather.
                        new WeatherClockActivity().onUpdate(
                                getApplication(),
                                appWidgetManager,
                                ids
                        );
                    }
                }
            }
        }
    }
}
