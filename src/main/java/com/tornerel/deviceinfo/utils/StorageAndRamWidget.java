/*
 * Fills a home-screen widget with RAM, data-partition and system-partition usage. onUpdate reads
 * ActivityManager memory info once. Then, for every widget id, it builds views from the
 * storage/RAM layout and makes a tap open SplashActivity. It computes used and total amounts for
 * memory and for the root and data directories, writes each as "used / total" through
 * FileSizeKt.formatSize, and pushes the views with updateAppWidget.
 */
package com.tornerel.deviceinfo.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.FileSizeKt;

public class StorageAndRamWidget extends AppWidgetProvider {
    /**
     * These six fields are overwritten on every loop pass with the same readings, so after
     * onUpdate they hold the values shown on the last widget.
     */
    public long totalRam;
    public long usedRam;
    public long systemTotal;
    public long systemUsed;
    public long romTotal;
    public long romUsed;
    public DeviceInfoProvider systemInfo;

    @Override
    @SuppressLint({"DefaultLocale", "UnspecifiedImmutableFlag"})
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // Memory is sampled once per update, so every widget in one call shows the same RAM
        // figures.
        activityManager.getMemoryInfo(mem);
        systemInfo = new DeviceInfoProvider(context);
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_storage_ram_layout);
            remoteViews.setOnClickPendingIntent(R.id.relWidget, pendingIntent);
            // The root directory is the system partition shown in textSystemUsage; the data
            // directory feeds textROMUsage.
            String rootDirectoryPath = Environment.getRootDirectory().getPath();
            String dataDirectoryPath = Environment.getDataDirectory().getPath();
            totalRam = mem.totalMem;
            // Used RAM is total minus available, e.g. 8 GB total with 3 GB available shows 5 GB
            // used.
            usedRam = totalRam - mem.availMem;
            systemTotal = systemInfo.getTotalStorage(rootDirectoryPath);
            systemUsed = systemInfo.getUsedStorage(rootDirectoryPath);
            romTotal = systemInfo.getTotalStorage(dataDirectoryPath);
            romUsed = systemInfo.getUsedStorage(dataDirectoryPath);
            remoteViews.setTextViewText(R.id.textRAMUsage, FileSizeKt.formatSize(usedRam) + " / " + FileSizeKt.formatSize(totalRam));
            remoteViews.setTextViewText(R.id.textROMUsage, FileSizeKt.formatSize(romUsed) + " / " + FileSizeKt.formatSize(romTotal));
            remoteViews.setTextViewText(R.id.textSystemUsage, FileSizeKt.formatSize(systemUsed) + " / " + FileSizeKt.formatSize(systemTotal));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
