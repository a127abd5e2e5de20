/*
 * Home-screen widget showing RAM, data-partition and system-partition usage, each as used over
 * total. onUpdate reads memory once, then for every widget id builds the views, sets a tap action
 * that opens SplashActivity and pushes the formatted text through AppWidgetManager.
 */
package com.tornerel.deviceinfo.utils.receivers;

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

import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.FileSizeKt;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

public class StorageAndRamWidget extends AppWidgetProvider {
    /**
     * These fields keep the last values from onUpdate; they are recomputed in each iteration and
     * come out the same for every widget in one call.
     */
    public long totalRam;
    public long usedRam;
    public long systemTotal;
    public long systemUsed;
    public long romTotal;
    public long romUsed;
    public DeviceInfoProvider storageInfo;

    @SuppressLint({"DefaultLocale", "UnspecifiedImmutableFlag"})
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        storageInfo = new DeviceInfoProvider(context);

        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, SplashActivity.class);

            // Every widget uses request code 1 and the same intent, so they share one
            // PendingIntent; it is immutable on API 23 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                            PendingIntent.FLAG_IMMUTABLE :
                            PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_storage_ram_layout);
            remoteViews.setOnClickPendingIntent(R.id.relWidget, pendingIntent);

            /* updating the content of the widget with the given data */

            String root = Environment.getRootDirectory().getPath();
            String data = Environment.getDataDirectory().getPath();

            /* getting device's total RAM */
            totalRam = memoryInfo.totalMem;
            /* getting the ram used by the device */
            usedRam = totalRam - memoryInfo.availMem;

            // The root directory's partition is reported as system storage and the data
            // directory's as ROM.
            systemTotal = storageInfo.getTotalStorage(root);
            systemUsed = storageInfo.getUsedStorage(root);

            romTotal = storageInfo.getTotalStorage(data);
            romUsed = storageInfo.getUsedStorage(data);

            // Used RAM is total minus available, e.g. 8 GB total with 3 GB available shows 5 GB
            // used; formatSize turns each byte count into text before they are joined as "used /
            // total".
            remoteViews.setTextViewText(R.id.textRAMUsage, FileSizeKt.formatSize(usedRam) + " / " +
                    FileSizeKt.formatSize(totalRam));
            remoteViews.setTextViewText(R.id.textROMUsage, FileSizeKt.formatSize(romUsed) + " / " +
                    FileSizeKt.formatSize(romTotal));
            remoteViews.setTextViewText(R.id.textSystemUsage, FileSizeKt.formatSize(systemUsed) + " / " +
                    FileSizeKt.formatSize(systemTotal));

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
