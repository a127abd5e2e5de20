/*
 * Checks what the System, Battery, Display, Thermal, Sensors, Codecs and Input tabs of
 * MainActivity show against the sources the app itself reads. Those sources are the shared
 * DeviceReport, a fresh DeviceInfoProvider, or host state planted in Robolectric's shadow services
 * before AppLaunch.startMain builds the activity. Each test opens a tab by index through
 * AppLaunch.showTab and casts the returned fragment to reach its lists, adapters and worker
 * threads. Row text is read through rowText and row, which step the paused main looper a frame and
 * scroll the list so the wanted position is bound; waitFor keeps stepping while worker threads
 * post results. Thermal zones are real files under a relative "sys" directory, written by
 * writeZone and deleted by removeZones after every test.
 */
package app.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.AppLaunch;
import com.tornerel.deviceinfo.activities.MainActivity;
import com.tornerel.deviceinfo.activities.SensorsActivity;
import com.tornerel.deviceinfo.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;

/** The System, Battery, Display, Thermal, Sensors, Codecs and Input tabs inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The Robolectric application the tests use for system services, sticky broadcasts, strings
     * and the shadow receiver registry.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Thermal zones read by the provider as "sys/class/thermal/…" from the working directory. */
    private final File sys = new File("sys");

    @After
    public void removeZones() {
        // Deletes bottom-up because File.delete only removes empty directories: each zone's "temp"
        // and "type" files, then the zone, then "class/thermal", "class" and finally "sys".
        File thermal = new File(sys, "class/thermal");
        File[] zones = thermal.listFiles();
        // listFiles gives null when no test wrote a zone, so the loop is skipped and the deletes
        // below simply return false.
        if (zones != null) {
            for (File zone : zones) {
                new File(zone, "temp").delete();
                new File(zone, "type").delete();
                zone.delete();
            }
        }
        thermal.delete();
        // The parent of "sys/class/thermal" is "sys/class", which must go before "sys" can.
        thermal.getParentFile().delete();
        sys.delete();
    }

    /**
     * Creates sys/class/thermal/thermal_zone<zone> holding a one-line "type" and "temp" file; a
     * second call for the same zone replaces both, because Files.write truncates by default, which
     * is how the thermal test changes a reading.
     */
    private void writeZone(int zone, String type, String milliDegrees) throws IOException {
        File dir = new File(sys, "class/thermal/thermal_zone" + zone);
        dir.mkdirs();
        Files.write(new File(dir, "type").toPath(), (type + "\n").getBytes());
        Files.write(new File(dir, "temp").toPath(), (milliDegrees + "\n").getBytes());
    }

    /** Runs the main looper through the next frame (list rows are bound while laying out). */
    private static void nextFrame() {
        // Advances the paused main looper's clock by 20 ms and runs every task due by then, so the
        // layout pass and any row updates posted for that frame take place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (work of other threads lands there). */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time; when it passes the loop returns without
        // failing, and the caller's next assertion reports the mismatch.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            nextFrame();
            try {
                // The real sleep gives worker threads time to post to the main looper, whose queue
                // the next frame then drains.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Text of a view in the row the list shows at that position (null while it shows none). */
    private static String rowText(RecyclerView list, int position, int id) {
        View row = row(list, position);
        // With no holder bound for the position this gives null, which the waitFor conditions
        // below treat as not yet equal.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row the list shows at that position, scrolled into view (null while it shows none). */
    private static View row(RecyclerView list, int position) {
        // A frame first lets pending adapter changes lay out before the lookup; a position off
        // screen has no holder, so the list scrolls to it and a second frame binds it.
        nextFrame();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            nextFrame();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Builds the sticky battery broadcast both the provider and the tab read; the scale is 100, so
     * level 57 is 57 of 100, and only level, status and plug state vary between calls.
     */
    private Intent battery(int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    @Test
    public void systemTabShowsReportRowsAndTicksUptime() {
        MainActivity activity = AppLaunch.startMain();
        DeviceReport report = DeviceReport.getInstance();
        // Tab index 2 is the System tab; showTab hands back its fragment once shown.
        SystemFragment system = (SystemFragment) AppLaunch.showTab(activity, 2);

        // The header shows the value of the report's first system item, and the list holds one row
        // per report item, the second titled with the report's second title.
        assertEquals(report.systemItems.get(0).value, system.versionText.getText().toString());
        assertEquals(report.systemItems.size(), system.adapter.getItemCount());
        assertEquals(report.systemItems.get(1).title, rowText(system.systemList, 1, R.id.title));

        // each second the uptime row (third from the end) gets the provider's new uptime
        int uptimeRow = report.systemItems.size() - 3;
        // Runs five seconds of the uptime thread's virtual clock so its once-a-second posts fire;
        // waitFor then lets the row update they cause reach the main looper.
        shadowOf(system.uptimeThread.getLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> system.uptime != null
                && system.uptime.equals(rowText(system.systemList, uptimeRow, R.id.desc)));
        assertEquals(system.uptime, rowText(system.systemList, uptimeRow, R.id.desc));
        // The row must differ from the report's snapshot, so it shows a new reading rather than
        // the value captured when the report was built.
        assertNotEquals(report.systemItems.get(uptimeRow).value, system.uptime);
    }

    /** Made again without the report (as in a restored process), the tab restarts at the splash. */
    @Test
    public void systemTabWithoutReportRestartsAtTheSplash() {
        MainActivity activity = AppLaunch.startMain();
        // Clearing the shared report after the activity is up makes the tab get created without
        // one, and the fragment is then expected to start SplashActivity.
        DeviceReport.instance = null;
        AppLaunch.showTab(activity, 2);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryTabFollowsBatteryBroadcasts() {
        MainActivity activity = AppLaunch.startMain();
        BatteryManager batteryManager = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // The shadow BatteryManager answers CURRENT_NOW with this value, from which
        // provider.getBatteryCurrent builds the expected current text.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -1_250_000);
        // Sent sticky so the receiver the tab registers later is handed this intent as soon as it
        // registers.
        app.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        // A separate provider computes the expected strings, so the asserts compare with the app's
        // own formatting instead of fixed text.
        DeviceInfoProvider provider = new DeviceInfoProvider(app);
        String level = provider.getBatteryLevel();

        BatteryFragment battery = (BatteryFragment) AppLaunch.showTab(activity, 4);
        // Idles the battery thread's looper so the tab's first load runs there, then waits until
        // the adapter is set.
        shadowOf(battery.batteryThread.getLooper()).idle();
        waitFor(() -> battery.adapter != null);

        assertEquals(level, battery.levelText.getText().toString());
        assertEquals(provider.getBatteryStatus(), battery.statusText.getText().toString());
        assertEquals(" : " + provider.getBatteryCurrent(), battery.currentText.getText().toString());
        // Eight rows, with the level at position 2 and the power source at position 4, as read
        // below.
        assertEquals(8, battery.adapter.getItemCount());
        assertEquals(app.getString(R.string.power_source), rowText(battery.batteryList, 4, R.id.title));
        assertEquals(provider.getPowerSource(), rowText(battery.batteryList, 4, R.id.desc));

        // onCreateView and onResume both register the receiver with one filter; Android keeps one of
        // them, Robolectric both, and two same-frame updates of a row leave it as it was. Another
        // tab pauses this one (the receiver stops) and coming back registers it once.
        AppLaunch.showTab(activity, 5);
        AppLaunch.showTab(activity, 4);
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
        // another level arrives: the receiver's thread updates the header and the level row (the
        // threads of earlier broadcasts end and their rows are drawn first)
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof BatteryFragment.BatteryUpdateThread));
        nextFrame();
        waitFor(() -> !battery.batteryList.hasPendingAdapterUpdates());
        // A second sticky intent, discharging and unplugged (plug value 0), replaces the first and
        // reaches the one registered receiver.
        app.sendStickyBroadcast(battery(63, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        String newLevel = provider.getBatteryLevel();
        // The two levels must differ, or the wait below would succeed before the new broadcast is
        // handled.
        assertNotEquals(level, newLevel);
        waitFor(() -> newLevel.equals(battery.levelText.getText().toString()));
        assertEquals(newLevel, battery.levelText.getText().toString());
        assertEquals(newLevel, rowText(battery.batteryList, 2, R.id.desc));
        // The power source row follows the unplugged state as the provider reads it.
        assertEquals(provider.getPowerSource(), rowText(battery.batteryList, 4, R.id.desc));

        // The floating button opens the system's power usage summary.
        battery.fab.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * The xhdpi qualifier makes Robolectric report 320 dpi, which row 1 is expected to print as
     * "320 dpi (XHDPI)".
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void displayTabShowsTheHostDisplay() {
        MainActivity activity = AppLaunch.startMain();
        DeviceReport report = DeviceReport.getInstance();
        DisplayFragment display = (DisplayFragment) AppLaunch.showTab(activity, 5);

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size that row 0 begins with, as "width x height".
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(report.displayItems.size(), display.adapter.getItemCount());
        assertTrue(rowText(display.recyclerView, 0, R.id.desc)
                .startsWith(metrics.widthPixels + " x " + metrics.heightPixels));
        assertEquals("320 dpi (XHDPI)", rowText(display.recyclerView, 1, R.id.desc));

        display.fab.performClick();
        // The floating button opens the system display settings.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // scrolling down hides the button, scrolling back up shows it
        display.recyclerView.scrollBy(0, 40);
        // isOrWillBeHidden and isOrWillBeShown also accept a hide or show animation still in
        // progress.
        assertTrue(display.fab.isOrWillBeHidden());
        display.recyclerView.scrollBy(0, -40);
        assertTrue(display.fab.isOrWillBeShown());
    }

    @Test
    public void thermalUpdatesReachTheCardOfTheirOwnZone() throws IOException {
        // zone 0 reads zero and is left out, so zone 1 is the first card and zone 2 the second
        writeZone(0, "skin", "0");
        writeZone(1, "cpu", "45000");
        writeZone(2, "battery", "40000");
        MainActivity activity = AppLaunch.startMain();
        // Tab index 8 is the Thermal tab; its cards come from the zone files written above.
        ThermalFragment thermal = (ThermalFragment) AppLaunch.showTab(activity, 8);
        // Using the fragment's own reader keeps the expected strings in exactly the format the
        // cards use.
        DeviceInfoProvider provider = thermal.sensorReader;
        assertEquals(2, thermal.adapter.getItemCount());
        assertEquals("cpu", rowText(thermal.recycler, 0, R.id.txtThermalType));

        // New readings for both zones, which the cards only pick up on the next poll.
        writeZone(1, "cpu", "52000");
        writeZone(2, "battery", "30000");
        // Two seconds of the poll thread's virtual clock let it read the files again and post the
        // new values.
        shadowOf(thermal.pollThread.getLooper()).idleFor(Duration.ofSeconds(2));
        // Read after the files changed, so these are the values the cards must now show.
        String cpu = provider.getThermalZoneTemperature(1);
        String batteryZone = provider.getThermalZoneTemperature(2);
        waitFor(() -> cpu.equals(rowText(thermal.recycler, 0, R.id.txtThermalTemp)));
        assertEquals(cpu, rowText(thermal.recycler, 0, R.id.txtThermalTemp));
        // whole-degree readings such as "40.0 °C" and "30.0 °C" are readings, not the zero one
        assertEquals(batteryZone, rowText(thermal.recycler, 1, R.id.txtThermalTemp));
    }

    @Test
    public void sensorsTabListsHostSensorsAndOpensOne() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer and a light sensor, named "Host sensor <type>", before the
        // activity starts so the tab lists them.
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LIGHT}) {
            Sensor sensor = ShadowSensor.newInstance(type);
            shadowOf(sensor).setName("Host sensor " + type);
            shadowOf(sensorManager).addSensor(sensor);
        }
        MainActivity activity = AppLaunch.startMain();
        SensorsFragment sensors = (SensorsFragment) AppLaunch.showTab(activity, 9);
        // The list taken from the same shadow manager fixes the expected count and the order of
        // rows.
        List<Sensor> host = sensorManager.getSensorList(Sensor.TYPE_ALL);

        // The header reads as the count, a space, then the total_sensors_available string.
        assertEquals(host.size() + " " + app.getString(R.string.total_sensors_available),
                sensors.sensorCountView.getText().toString());
        assertEquals(host.size(), sensors.adapter.getItemCount());
        Sensor first = host.get(0);
        assertEquals(first.getName(), rowText(sensors.sensorList, 0, R.id.sensor_name));

        View card = row(sensors.sensorList, 0).findViewById(R.id.card_sensor);
        // Tapping the card opens SensorsActivity with the sensor's string type and maximum range
        // as extras; the -1f default makes a missing extra fail unless the range is also -1.
        card.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SensorsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getStringType(), intent.getStringExtra("sensorType"));
        assertEquals(first.getMaximumRange(), intent.getFloatExtra("sensorMaxRange", -1f), 0f);
        // Building SensorsActivity from that same intent shows it finds the sensor again: it
        // titles itself with the name and registers a listener for that sensor.
        SensorsActivity screen = Robolectric.buildActivity(SensorsActivity.class, intent).setup().get();
        assertEquals(first.getName(), ((TextView) screen.findViewById(R.id.textViewSensorTitle)).getText().toString());
        assertTrue(shadowOf(sensorManager).hasListener(screen, first));

        // a long press copies the sensor's details
        card.performLongClick();
        // The copied text starts with the sensor_name label, " : ", the name and a newline.
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith(app.getString(R.string.sensor_name) + " : " + first.getName() + "\n"));
    }

    @Test
    public void codecsTabListsTheHostCodecs() {
        // An AAC format at 44100 Hz with two channels gives the added decoder one supported type.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).build())
                .build());
        MainActivity activity = AppLaunch.startMain();
        CodecsFragment codecs = (CodecsFragment) AppLaunch.showTab(activity, 10);
        // Reads all codecs as the tab would, so the count and the first row's name and type come
        // from this list.
        MediaCodecInfo[] host = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();

        assertEquals(host.length, codecs.adapter.getItemCount());
        assertEquals(host[0].getName(), rowText(codecs.recyclerView, 0, R.id.txtCodecName));
        assertEquals(host[0].getSupportedTypes()[0], rowText(codecs.recyclerView, 0, R.id.txtCodecTypes));
    }

    /**
     * Tapping Input Devices builds the Apps page beside it; tapping Tests and then Dashboard drops
     * it before its 5 s menu rebuild comes due, which then leaves the app running.
     */
    @Test
    public void appsPageDroppedBeforeItsMenuRebuildLeavesTheAppRunning() {
        MainActivity activity = AppLaunch.startMain();
        // Tab 12 is Input Devices; idling lets the pager build its neighbouring pages, the Apps
        // page among them.
        activity.tabLayout.getTabAt(12).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasAppsPage(activity));
        // Moving to tab 14 and then tab 0 takes the pager far enough away that the Apps page is
        // removed.
        activity.tabLayout.getTabAt(14).performClick();
        activity.tabLayout.getTabAt(0).performClick();
        // Six seconds of virtual time pass the 5 s rebuild, after which the activity must still
        // sit on page 0 with no Apps page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(hasAppsPage(activity));
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    private static boolean hasAppsPage(MainActivity activity) {
        // Looks among the fragments the activity's support fragment manager holds; a page the
        // pager has dropped is no longer there.
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AppsFragment);
    }

    @Test
    public void inputTabShowsHostDevicesAroundTheAdRow() {
        InputManager inputManager = (InputManager) app.getSystemService(Context.INPUT_SERVICE);
        // Three host devices: an alphabetic keyboard, a touchscreen with one motion range, and a
        // device with no source class.
        shadowOf(inputManager).addInputDevice(InputDeviceBuilder.newBuilder().setId(1).setName("Host keyboard")
                .setSources(InputDevice.SOURCE_KEYBOARD).setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC).build());
        shadowOf(inputManager).addInputDevice(InputDeviceBuilder.newBuilder().setId(2).setName("Host touchscreen")
                .setSources(InputDevice.SOURCE_TOUCHSCREEN)
                .addMotionRange(0, InputDevice.SOURCE_TOUCHSCREEN, 0f, 1080f, 0f, 0f, 1f).build());
        shadowOf(inputManager).addInputDevice(InputDeviceBuilder.newBuilder().setId(3).setName("Host sensor")
                .setSources(InputDevice.SOURCE_CLASS_NONE).build());
        MainActivity activity = AppLaunch.startMain();
        InputFragment input = (InputFragment) AppLaunch.showTab(activity, 12);
        // The ids the tab reads; its list has one row per id plus the ad row.
        int[] ids = InputDevice.getDeviceIds();

        // Devices exist, so the empty-state text stays hidden.
        assertEquals(View.GONE, input.emptyText.getVisibility());
        // the second device also fills position 1, the ad row, which stays blank without ads
        assertEquals(ids.length + 1, input.adapter.getItemCount());
        assertEquals(InputDevice.getDevice(ids[0]).getName(), rowText(input.recyclerView, 0, R.id.txtName));
        // The ad row's main layout stays hidden.
        assertEquals(View.GONE, row(input.recyclerView, 1).findViewById(R.id.relMainInput).getVisibility());
        InputDevice second = InputDevice.getDevice(ids[1]);
        assertEquals(second.getName(), rowText(input.recyclerView, 2, R.id.txtName));
        // The motion range block shows only when the device has ranges.
        assertEquals(second.getMotionRanges().isEmpty() ? View.GONE : View.VISIBLE,
                row(input.recyclerView, 2).findViewById(R.id.relMotionRange).getVisibility());
        // a row that showed a device without sources shows them again for a device with sources
        int none = -1;
        int some = -1;
        // Keeps the last item without sources and the last one with them, skipping position 1
        // because that is the ad row.
        for (int i = 0; i < input.items.size(); i++) {
            if (input.items.get(i).sources == null) {
                none = i;
            } else if (i != 1) {
                some = i;
            }
        }
        // One holder is bound first to the sourceless item and then to the other, as a recycled
        // row would be, so the second bind must make txtSources and txtSour visible again after
        // the first hid txtSources.
        RecyclerView.ViewHolder holder = input.adapter.onCreateViewHolder(input.recyclerView, 0);
        input.adapter.onBindViewHolder(holder, none);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txtSources).getVisibility());
        input.adapter.onBindViewHolder(holder, some);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txtSources).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txtSour).getVisibility());
    }
}
