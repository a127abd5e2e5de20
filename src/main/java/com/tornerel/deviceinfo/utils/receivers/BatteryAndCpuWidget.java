/*
 * Home-screen widget showing CPU usage, an estimated current CPU frequency, and battery
 * temperature, voltage and level. onUpdate and the refresh branch of onReceive both build a fresh
 * RemoteViews, attach two click actions from createPendingIntent and hand it to updateWidget,
 * which fills the texts and pushes the views to AppWidgetManager. Tapping the widget body opens
 * SplashActivity; tapping the refresh icon sends a broadcast back to this provider, which
 * onReceive turns into an update of that one widget.
 */
package com.tornerel.deviceinfo.utils.receivers;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import app.deviceinfo.DeviceInfoProvider;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class BatteryAndCpuWidget extends AppWidgetProvider {
    @SuppressLint("UnspecifiedImmutableFlag")
    public final PendingIntent createPendingIntent(Context context, String action, int appWidgetId) {
        // The update action builds an activity intent and the refresh action a broadcast carrying
        // the widget id; any other action yields null. On API 23 and later the PendingIntent is
        // immutable, earlier it uses FLAG_UPDATE_CURRENT.
        if (action.equals("com.tornerel.deviceinfo.widget.update")) {
            // Request code 1 and the same intent for every widget, so all widgets share one launch
            // PendingIntent.
            Intent intent = new Intent(context, SplashActivity.class);

            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    PendingIntent.getActivity(context, 1, intent,
                            PendingIntent.FLAG_IMMUTABLE) :
                    PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (action.equals("com.tornerel.deviceinfo.widget.refresh")) {
            Intent intent = new Intent(context, getClass());
            intent.setAction(action);

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // The widget id as request code gives each widget its own broadcast; extras alone do
            // not tell PendingIntents apart.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getBroadcast(context, appWidgetId, intent,
                    PendingIntent.FLAG_IMMUTABLE) :
                    PendingIntent.getBroadcast(context, appWidgetId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /* should never reach here */
        return null;
    }

    @SuppressLint({"DefaultLocale", "UnspecifiedImmutableFlag"})
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            PendingIntent pendingIntent =
                    createPendingIntent(context, "com.tornerel.deviceinfo.widget.update" , appWidgetId);
            PendingIntent refreshIntent =
                    createPendingIntent(context, "com.tornerel.deviceinfo.widget.refresh",
                            appWidgetId);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_battery_cpu_layout);

            remoteViews.setOnClickPendingIntent(R.id.relWidget, pendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.imageViewRefresh, refreshIntent);

            /* updating the content of the widget with the given data */
            updateWidget(context, remoteViews, appWidgetManager, appWidgetId);
        }
    }

    public final void updateWidget(Context context, RemoteViews remoteViews,
                              AppWidgetManager appWidgetManager, int appWidgetId) {

        DeviceInfoProvider deviceInfo = new DeviceInfoProvider(context);
        String cpuUsage = deviceInfo.getCpuUsage();
        remoteViews.setTextViewText(R.id.txtCpuUsed, cpuUsage);
        remoteViews.setTextViewText(R.id.txtThermal, deviceInfo.getBatteryTemperature());
        String voltageValue = deviceInfo.getBatteryVoltage();
        remoteViews.setTextViewText(R.id.txtVoltage, voltageValue);
        String batteryPercentage = deviceInfo.getBatteryLevel();
        // The last character of the level is dropped and " %" appended, e.g. "85%" becomes "85 %";
        // an empty string would throw.
        String battPer =
                batteryPercentage.substring(0, batteryPercentage.length() - 1) + " %";
        remoteViews.setTextViewText(R.id.txtBattery, battPer);

        // The last two characters are cut off before parsing, e.g. "42 %" gives 42; anything else
        // left over makes parseInt throw.
        int cpuUsagePercent = Integer.parseInt(cpuUsage.
                substring(0, cpuUsage.length() - 2));
        // highest maximum frequency over all cores, in MHz
        int highestMaxFreq = 0;
        for (int core = 0; core < deviceInfo.getCoreCount(); core++) {
            // Each core's maximum frequency is read by running cat on its sysfs file, which holds
            // kHz, so dividing by 1000 gives MHz, e.g. 2841600 becomes 2841.
            String path = "cat /sys/devices/system/cpu/cpu" + core +
                    "/cpufreq/cpuinfo_max_freq";
            try {
                Process process = Runtime.getRuntime()
                        .exec(path);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                process.getInputStream()
                        )
                );
                String line = reader.readLine();

                if (null != line) {
                    int maxFreq = (Integer.parseInt(line) / 1000);
                    if (highestMaxFreq <= maxFreq)
                        highestMaxFreq = maxFreq;
                }

                // Only IOException is caught, which skips that core; a missing line leaves
                // highestMaxFreq unchanged, and it stays 0 if no core can be read.
                process.destroy();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The shown frequency is usage times the highest maximum in integer math: 42 * 2841 / 100
        // = 1193 MHz.
        remoteViews.setTextViewText(R.id.txtCpuCurrentFrequency, (cpuUsagePercent * highestMaxFreq / 100) + " MHz");

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive still routes the standard widget broadcasts, such as updates, to
        // onUpdate; only the refresh action is handled here, for the single widget id carried in
        // the extra.
        super.onReceive(context, intent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (intent.getAction().equals("com.tornerel.deviceinfo.widget.refresh")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_battery_cpu_layout);
            // updateAppWidget replaces the whole view set, so the new views carry both actions again.
            remoteViews.setOnClickPendingIntent(R.id.relWidget, createPendingIntent(context, "com.tornerel.deviceinfo.widget.update", appWidgetId));
            remoteViews.setOnClickPendingIntent(R.id.imageViewRefresh, createPendingIntent(context, "com.tornerel.deviceinfo.widget.refresh", appWidgetId));
            updateWidget(context, remoteViews, appWidgetManager, appWidgetId);
        }
    }
}
