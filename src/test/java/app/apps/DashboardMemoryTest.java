/*
 * Robolectric tests that the Dashboard and Memory tabs show figures computed from the same sources
 * the test reads: the activity manager, the device info provider, storage and the host's
 * /proc/meminfo. The first test covers the dashboard's periodic chart, the RAM card's jump to the
 * Memory tab and that tab's mounts button; the second runs the meminfo loader directly on a bare
 * fragment.
 */
package app.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.AppLaunch;
import com.tornerel.deviceinfo.activities.MainActivity;
import com.tornerel.deviceinfo.activities.MountInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.FileSizeKt;

/**
 * Dashboard and Memory tabs: their figures come from the host through the helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardMemoryTest {

    @Test
    public void dashboardShowsHostFiguresAndItsRamCardOpensTheMemoryTab() throws Exception {
        MainActivity activity = AppLaunch.startMain();
        DashboardFragment dashboard = (DashboardFragment) AppLaunch.showTab(activity, 0);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        View root = dashboard.requireView();
        // The dashboard total is truncated to whole MiB before formatting: 8589935000 bytes
        // becomes 8192 MiB, which is 8589934592 bytes.
        assertEquals(activity.getString(R.string.dash_label_value, activity.getString(R.string.dash_total),
                FileSizeKt.formatSize(memory.totalMem / 1048576 * 1048576)), text(root, R.id.textRamTotal));
        assertEquals(String.valueOf(new DeviceInfoProvider(activity).getCoreCount()), text(root, R.id.textCoreCount));

        // One chart point per 750 ms while the tab shows; the chart keeps the latest ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750 * 12));
        // Nine seconds is twelve 750 ms ticks; 13 updates means one more runs when the tab first
        // shows, and the chart then drops the three oldest points.
        assertEquals(13, dashboard.updateCount);
        assertEquals(10, dashboard.chartData.getEntryCount());
        // The chart plots used memory in MiB; a delta of 1 allows for rounding between the two
        // conversions.
        assertEquals((memory.totalMem - memory.availMem) / 1048576, (long) dashboard.lineData.getYMax(), 1);

        root.findViewById(R.id.cardRam).performClick();
        // The tap only switches the pager page; the Memory fragment is then fetched and shown by
        // index.
        assertEquals(DashboardFragment.PAGE_MEMORY, activity.viewPager.getCurrentItem());
        MemoryFragment memoryTab = (MemoryFragment) AppLaunch.showTab(activity, DashboardFragment.PAGE_MEMORY);
        // MemInfoLoader runs on the tab's thread, then MemoryUiRefresher posts updateViews to the main looper.
        long end = System.currentTimeMillis() + 30_000;
        // Polls for up to 30 seconds of real time: sleeping lets the loader thread work, and
        // idling the main looper runs whatever it posted.
        while (memoryTab.memoryLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.dash_used_of_total, FileSizeKt.formatSize(memory.totalMem - memory.availMem),
                FileSizeKt.formatSize(memory.totalMem)), text(memoryTab.ramCard, R.id.textUsageValue));
        // The data card is compared with the fragment's own provider, so it matches whatever
        // storage /data reports on the host.
        assertEquals(activity.getString(R.string.dash_used_of_total, FileSizeKt.formatSize(memoryTab.deviceInfo.getUsedStorage("/data")),
                FileSizeKt.formatSize(memoryTab.deviceInfo.getTotalStorage("/data"))), text(memoryTab.dataCard, R.id.textUsageValue));

        memoryTab.mountsButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MountInfoActivity.class.getName(), started.getComponent().getClassName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void memInfoLoaderReadsMeminfoAndSwapInMegabytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This fragment is never attached to an activity; the loader needs only these two fields,
        // plus the map and swap fields it writes.
        MemoryFragment host = new MemoryFragment();
        host.activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        host.deviceInfo = new DeviceInfoProvider(app);
        // The loader runs on the test thread, so its results are in place when run returns.
        new MemInfoLoader(host).run();

        String memTotal = null;
        long swapTotalKb = -1;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            // Splitting on the colon and its trailing spaces, or on the kB suffix, turns
            // "SwapTotal:  2097148 kB" into SwapTotal and 2097148.
            String[] parts = line.split(":\\s*|\\s+kB");
            if (parts[0].equals("MemTotal")) memTotal = parts[1];
            if (parts[0].equals("SwapTotal")) swapTotalKb = Long.parseLong(parts[1]);
        }
        // Keys lower-cased, values without "kB" (a space is left before it).
        assertEquals(memTotal, host.meminfoMap.get("memtotal").trim());
        assertTrue(host.hasSwapInfo);
        // Kilobytes become megabytes by integer division: 2097148 kB gives 2047.
        assertEquals(swapTotalKb / 1024, host.swapTotal);
        // Used swap is total minus free, both in whole megabytes.
        assertEquals(host.swapTotal - Long.parseLong(host.meminfoMap.get("swapfree").trim()) / 1024, host.swapUsed);
    }
}
