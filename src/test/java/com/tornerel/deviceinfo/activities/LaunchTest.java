/*
 * Runs the splash screen on the Robolectric host and checks that the DeviceReport it fills matches
 * values read directly from ActivityManager, PackageManager, Build and DeviceInfoProvider. It then
 * starts MainActivity and checks its fifteen tabs in pager order and the action of each options
 * menu item. A last test checks that AboutActivity shows the installed version name. findText
 * searches the view tree, which is how the premium snackbar text is found.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.tornerel.deviceinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.apps.AppsFragment;
import app.apps.BatteryFragment;
import app.apps.CameraFragment;
import app.apps.CodecsFragment;
import app.apps.CpuFragment;
import app.apps.DashboardFragment;
import app.apps.DeviceFragment;
import app.apps.DisplayFragment;
import app.apps.TestsFragment;
import app.apps.InputFragment;
import app.apps.MemoryFragment;
import app.apps.NetworkFragment;
import app.apps.SensorsFragment;
import app.apps.SystemFragment;
import app.apps.ThermalFragment;
import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The store listing that both the rate intent and the share text must carry.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.tornerel.deviceinfo";

    @Test
    public void splashFillsReportFromHostAndStartsMain() {
        DeviceReport report = AppLaunch.loadReport();
        Context context = RuntimeEnvironment.getApplication();
        // The splash hands off to MainActivity and finishes with its progress bar at 100.
        assertEquals(MainActivity.class.getName(), AppLaunch.mainIntent.getComponent().getClassName());
        assertTrue(AppLaunch.splash.isFinishing());
        assertEquals(100, AppLaunch.splash.binding.progressBar.getProgress());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // RAM total, used and available in MiB
        assertTrue(report.totalRam > 0);
        // Integer division by 1048576 (1024 × 1024) turns bytes into MiB; for example, 2147483648
        // bytes give 2048. Used RAM is derived as total minus available rather than read on its
        // own.
        assertEquals(memory.totalMem / 1048576, report.totalRam);
        assertEquals(memory.availMem / 1048576, report.availableRam);
        assertEquals(report.totalRam - report.availableRam, report.usedRam);
        // Core count, one core row per core
        int cores = new DeviceInfoProvider(context).getCoreCount();
        assertTrue(cores > 0);
        assertEquals(cores, report.coreCount);
        // One cpuCores entry per core, so its size equals the core count.
        assertEquals(cores, report.cpuCores.size());
        // appCount must equal the size of the same installed-applications query with the same flag
        // argument.
        assertEquals(context.getPackageManager().getInstalledApplications(128).size(), report.appCount);
        // The host's brand has no logo
        assertEquals(0, report.brandLogo);
        assertFalse(report.hasLogo);

        // System rows as the System tab reads them: version, API level digits, root, uptime
        assertEquals(new DeviceInfoProvider(context).getAndroidVersion(), report.systemItems.get(0).value);
        // Row 1 holds the API level as plain digits, so parseInt must succeed and return SDK_INT.
        assertEquals(android.os.Build.VERSION.SDK_INT, Integer.parseInt(report.systemItems.get(1).value));
        assertEquals(context.getString(R.string.root_access), report.systemItems.get(10).title);
        // Counted from the end, uptime is the third row from the last.
        assertEquals(context.getString(R.string.system_uptime), report.systemItems.get(report.systemItems.size() - 3).title);
        assertEquals(9, report.widevineValues.length);
        assertEquals(2, report.clearKeyValues.length);
        // Device rows: the manufacturer is row 1
        assertEquals(android.os.Build.MANUFACTURER, report.deviceList.get(1).description);
        // 13 tests plus the ad-row filler at position 1
        assertEquals(14, report.testList.size());
    }

    @Test
    public void mainShowsFifteenTabsInPagerOrder() {
        MainActivity activity = AppLaunch.startMain();
        // titles[i] and tabs[i] describe pager position i.
        int[] titles = {R.string.dashboard, R.string.device, R.string.system, R.string.cpu, R.string.battery,
                R.string.display, R.string.memory, R.string.camera, R.string.thermal, R.string.sensors,
                R.string.codecs, R.string.network, R.string.input_devices, R.string.apps, R.string.tests};
        Class<?>[] tabs = {DashboardFragment.class, DeviceFragment.class, SystemFragment.class, CpuFragment.class,
                BatteryFragment.class, DisplayFragment.class, MemoryFragment.class, CameraFragment.class,
                ThermalFragment.class, SensorsFragment.class, CodecsFragment.class, NetworkFragment.class,
                InputFragment.class, AppsFragment.class, TestsFragment.class};
        assertEquals(15, activity.viewPager.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            // getTabAt(i) yields the tab's TextView here, so its text is compared with the title
            // string.
            assertEquals(activity.getString(titles[i]), ((TextView) activity.tabLayout.getTabAt(i)).getText().toString());
        }
        // showTab returns the fragment at a position; the first and last positions are checked.
        assertTrue(tabs[0].isInstance(AppLaunch.showTab(activity, 0)));
        assertTrue(tabs[14].isInstance(AppLaunch.showTab(activity, 14)));
        // The page change takes effect only after the main looper runs.
        activity.goToPage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.viewPager.getCurrentItem());
    }

    @Test
    public void menuItemsDoTheirJobs() {
        MainActivity activity = AppLaunch.startMain();
        ShadowActivity shadow = shadowOf(activity);
        MenuBuilder menu = new MenuBuilder(activity);
        // Inflating into a bare MenuBuilder gives real items whose handlers can be called
        // directly. The search item must carry an action view.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.search).getActionView());
        assertNotNull(menu.findItem(R.id.menuFilter));

        // Rate opens the store listing with ACTION_VIEW.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.rate)));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_URL, rate.getDataString());

        // Share wraps an ACTION_SEND intent in a chooser.
        activity.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(activity.getString(R.string.share_message)));
        // Equal first and last index means the listing URL does not appear twice in the text.
        assertEquals(text.indexOf(STORE_URL), text.lastIndexOf(STORE_URL));

        // Selecting items[i] must start screens[i].
        int[] items = {R.id.settings, R.id.about, R.id.export};
        Class<?>[] screens = {SettingsActivity.class, AboutActivity.class, ExportActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        // adsRemoved is always set, so remove ads shows the premium snackbar and starts nothing
        activity.onOptionsItemSelected(menu.findItem(R.id.removeads));
        // The snackbar only appears after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.already_a_premium_user)));
        // Remove ads must start no activity.
        assertEquals(null, shadow.getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected version comes from the package manager's own record of this package.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        TextView text = about.findViewById(R.id.textViewVersion);
        assertTrue(text.getText().toString().contains(version));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null if there
     * is none. contentEquals accepts any CharSequence, so spanned text also matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
