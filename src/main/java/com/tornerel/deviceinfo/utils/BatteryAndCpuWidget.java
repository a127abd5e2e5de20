/*
 * Fills a home-screen widget with battery and CPU readings whenever the system asks for an update.
 * For each widget id, onUpdate builds views from the battery/CPU layout and makes a tap open
 * SplashActivity. It writes usage, temperature, voltage and level from DeviceInfoProvider,
 * estimates the current CPU frequency from usage and the highest per-core maximum frequency in
 * sysfs, then pushes the views with updateAppWidget.
 */
package com.tornerel.deviceinfo.utils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.deviceinfo.DeviceInfoProvider;

public class BatteryAndCpuWidget extends AppWidgetProvider {
    /**
     * Recreated at the start of every onUpdate, so it only holds the provider from the latest
     * update.
     */
    public DeviceInfoProvider systemInfo;

    @Override
    @SuppressLint({"DefaultLocale", "UnspecifiedImmutableFlag"})
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        systemInfo = new DeviceInfoProvider(context);
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_battery_cpu_layout);
            remoteViews.setOnClickPendingIntent(R.id.relWidget, pendingIntent);
            String cpuUsage = systemInfo.getCpuUsage();
            remoteViews.setTextViewText(R.id.txtCpuUsed, cpuUsage);
            remoteViews.setTextViewText(R.id.txtThermal, systemInfo.getBatteryTemperature());
            remoteViews.setTextViewText(R.id.txtVoltage, systemInfo.getBatteryVoltage());
            String battery = systemInfo.getBatteryLevel();
            // Drops the last character of the level string and appends " %" in its place.
            remoteViews.setTextViewText(R.id.txtBattery, battery.substring(0, battery.length() - 1) + " %");
            // Expects the usage text to be an integer followed by exactly two characters, e.g. "37
            // %" parses to 37; any other form throws NumberFormatException, which is not caught
            // here.
            int cpuLoadPercentage = Integer.parseInt(cpuUsage.substring(0, cpuUsage.length() - 2));
            int maxFreq = 0;
            for (int i = 0; i < systemInfo.getCoreCount(); i++) {
                try {
                    Process process = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line = reader.readLine();
                    if (line != null) {
                        // sysfs reports kHz, so dividing by 1000 gives MHz; only the largest value
                        // across all cores is kept.
                        int freq = Integer.parseInt(line) / 1000;
                        if (maxFreq <= freq) {
                            maxFreq = freq;
                        }
                    }
                    process.destroy();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Scales the top frequency by the load, e.g. 40% of 2400 MHz gives 960 MHz; integer
            // division truncates, and if no core file was read maxFreq stays 0 and the widget
            // shows 0 MHz.
            int cpuFrequency = (cpuLoadPercentage * maxFreq) / 100;
            remoteViews.setTextViewText(R.id.txtCpuCurrentFrequency, cpuFrequency + " MHz");
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
