package app.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.deviceinfo.DeviceInfoProvider;

/**
 * Dashboard and Memory tabs: their figures come from the host through the helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardMemoryTest {

    @Test
    public void memInfoLoaderReadsMeminfoAndSwapInMegabytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemoryFragment host = new MemoryFragment();
        host.activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        host.deviceInfo = new DeviceInfoProvider(app);
        new MemInfoLoader(host).run();

        String memTotal = null;
        long swapTotalKb = -1;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] parts = line.split(":\\s*|\\s+kB");
            if (parts[0].equals("MemTotal")) memTotal = parts[1];
            if (parts[0].equals("SwapTotal")) swapTotalKb = Long.parseLong(parts[1]);
        }
        // Keys lower-cased, values without "kB" (a space is left before it).
        assertEquals(memTotal, host.meminfoMap.get("memtotal").trim());
        assertTrue(host.hasSwapInfo);
        assertEquals(swapTotalKb / 1024, host.swapTotal);
        assertEquals(host.swapTotal - Long.parseLong(host.meminfoMap.get("swapfree").trim()) / 1024, host.swapUsed);
    }
}
