/*
 * Robolectric tests for the two home screen widgets: widgets are created through the shadow
 * AppWidgetManager and their inflated views are compared with what DeviceInfoProvider reads from
 * the host. A sticky battery broadcast set in setUp, and changed within tests, supplies the
 * battery figures. Because every update re-inflates the views, the tests check that the refresh
 * button updates only its own widget and that the refreshed views still carry both click actions.
 */
package com.tornerel.deviceinfo.utils.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.FileSizeKt;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each update inflates fresh views, as a launcher does, so actions left out are seen.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // A starting battery state so the provider and widget have figures before any widget is
        // created; EXTRA_SCALE 100 makes level 57 read as 57 percent.
        battery(57, 3870, 301);
    }

    /** The host's sticky battery broadcast. */
    private void battery(int level, int voltage, int temperature) {
        // A sticky broadcast replaces the previous one, so calling this again changes what later
        // reads of ACTION_BATTERY_CHANGED see.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** Battery figures the provider reads from the host, as the widget shows them. */
    private void assertBatteryTexts(View widget) {
        DeviceInfoProvider provider = new DeviceInfoProvider(app);
        // The widget puts a space before the percent sign: a provider level of "57%" must show as
        // "57 %".
        assertEquals(provider.getBatteryLevel().replace("%", " %"), text(widget, R.id.txtBattery));
        assertEquals(provider.getBatteryVoltage(), text(widget, R.id.txtVoltage));
        assertEquals(provider.getBatteryTemperature(), text(widget, R.id.txtThermal));
    }

    @Test
    public void batteryAndCpuWidgetShowsHostFigures() {
        View widget = widgets.getViewFor(widgets.createWidget(BatteryAndCpuWidget.class, R.layout.widget_battery_cpu_layout));

        assertBatteryTexts(widget);
        // CPU figures vary on the host, so only their format is checked: digits, a space, then "%"
        // or "MHz".
        assertTrue(text(widget, R.id.txtCpuUsed).matches("\\d+ %"));
        assertTrue(text(widget, R.id.txtCpuCurrentFrequency).matches("\\d+ MHz"));

        // A tap opens the app at its splash screen.
        widget.findViewById(R.id.relWidget).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void refreshUpdatesItsOwnWidgetAndKeepsBothActions() {
        int[] ids = widgets.createWidgets(BatteryAndCpuWidget.class, R.layout.widget_battery_cpu_layout, 2);
        String firstBattery = text(widgets.getViewFor(ids[0]), R.id.txtBattery);
        // The battery changes after both widgets were drawn, so only a widget that is updated
        // again can show the new figures.
        battery(23, 3610, 287);

        widgets.getViewFor(ids[1]).findViewById(R.id.imageViewRefresh).performClick();
        // The refresh click goes through a broadcast, so the looper is idled before the views are
        // read again.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the second widget was refreshed.
        assertEquals(firstBattery, text(widgets.getViewFor(ids[0]), R.id.txtBattery));
        View refreshed = widgets.getViewFor(ids[1]);
        assertBatteryTexts(refreshed);

        // The refreshed views still carry the refresh action and the tap.
        battery(91, 4200, 305);
        refreshed.findViewById(R.id.imageViewRefresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        refreshed = widgets.getViewFor(ids[1]);
        assertBatteryTexts(refreshed);
        refreshed.findViewById(R.id.relWidget).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storageAndRamWidgetShowsHostFigures() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 6 GiB total and 2 GiB free, so the RAM line must read formatSize of the 4 GiB used, then
        // " / ", then formatSize of the 6 GiB total.
        memory.totalMem = 6L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        View widget = widgets.getViewFor(widgets.createWidget(StorageAndRamWidget.class, R.layout.widget_storage_ram_layout));

        DeviceInfoProvider provider = new DeviceInfoProvider(app);
        // The data and system partitions are read through the provider on the same paths, so the
        // widget's lines are checked against the host's own figures rather than fixed numbers.
        String data = Environment.getDataDirectory().getPath();
        String system = Environment.getRootDirectory().getPath();
        assertEquals(FileSizeKt.formatSize(memory.totalMem - memory.availMem) + " / " + FileSizeKt.formatSize(memory.totalMem),
                text(widget, R.id.textRAMUsage));
        assertEquals(FileSizeKt.formatSize(provider.getUsedStorage(data)) + " / " + FileSizeKt.formatSize(provider.getTotalStorage(data)),
                text(widget, R.id.textROMUsage));
        assertEquals(FileSizeKt.formatSize(provider.getUsedStorage(system)) + " / " + FileSizeKt.formatSize(provider.getTotalStorage(system)),
                text(widget, R.id.textSystemUsage));
        assertNotEquals("", text(widget, R.id.textROMUsage));
    }
}
