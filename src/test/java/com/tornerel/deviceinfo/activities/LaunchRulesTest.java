/*
 * Checks rules the app applies while it starts, using AppLaunch to run the splash screen. The
 * brand logo is chosen from Build.MANUFACTURER and the night qualifier. The first start probes the
 * GPU through the splash renderer, and later starts reuse the stored results. The test list picks
 * icons from stored results, and AppPackagesService scans the installed apps into the apps
 * database. The GPU test relies on SharedPreferences persisting between two loadReport calls
 * within the same test.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.utils.services.AppPackagesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.database.AppsDatabaseHolder;
import app.db.AppsEntity;
import app.deviceinfo.AppPreferences;
import app.deviceinfo.DeviceReport;
import deviceinfo.TestListBuilder;
import models.GpuInfoItem;
import models.TestItem;

@RunWith(RobolectricTestRunner.class)
public class LaunchRulesTest {

    @Test
    public void brandPicksItsLogoAfterTrimAndCase() {
        // The padded, mixed-case name must still map to the Samsung logo, so the lookup has to
        // trim the name and ignore case.
        ShadowBuild.setManufacturer(" Samsung ");
        DeviceReport report = AppLaunch.loadReport();
        assertEquals(R.drawable.ic_samsung, report.brandLogo);
        assertTrue(report.hasLogo);
    }

    @Test
    @Config(qualifiers = "night")
    public void darkModePicksTheDarkLogo() {
        // Under the night qualifier, the same brand maps to its dark logo.
        ShadowBuild.setManufacturer("OnePlus");
        assertEquals(R.drawable.ic_oneplus_dark, AppLaunch.loadReport().brandLogo);
    }

    @Test
    public void firstStartRecordsGpuThroughItsRendererAndLaterStartsReadIt() {
        DeviceReport first = AppLaunch.loadReport();
        SplashActivity splash = AppLaunch.splash;
        // First start: the GL surface is attached with the splash as its renderer
        assertEquals(View.VISIBLE, splash.binding.glLayout.getVisibility());
        assertTrue(splash.binding.glLayout.getChildAt(0) instanceof GLSurfaceView);
        int cpuRows = first.cpuItems.size();

        // The GL thread calls the renderer with the driver's strings
        String extensions = "GL_OES_a GL_OES_b GL_EXT_c";
        // The dynamic proxy answers only glGetString. For GL_EXTENSIONS it returns the three-name
        // string, and for any other name it returns "gl-" followed by that constant's number.
        // Every other method returns null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> "glGetString".equals(method.getName())
                        ? (int) args[0] == GL10.GL_EXTENSIONS ? extensions : "gl-" + args[0] : null);
        // Called directly on the test thread, standing in for the GL thread's call.
        splash.onSurfaceCreated(gl, null);
        SharedPreferences prefs = splash.preferences.prefs;
        assertTrue(prefs.getBoolean("gpu", false));
        // "ext" stores the count as text: three space-separated names give "3".
        assertEquals(String.valueOf(extensions.split(" ").length), prefs.getString("ext", null));
        // "extension" holds the name list in List.toString form.
        assertEquals("[GL_OES_a, GL_OES_b, GL_EXT_c]", prefs.getString("extension", null));
        // The four GPU rows join the CPU tab's rows of the report
        assertEquals(cpuRows + 4, first.cpuItems.size());
        // Index cpuRows + 3 is the fourth and last GPU row.
        assertEquals("extensions", first.cpuItems.get(cpuRows + 3).category);

        // A later start attaches no surface and takes the GPU rows and texts from PREF
        DeviceReport later = AppLaunch.loadReport();
        // The stored "gpu" flag is now true, so this start adds no GL surface.
        assertEquals(0, AppLaunch.splash.binding.glLayout.getChildCount());
        assertEquals(cpuRows + 4, later.cpuItems.size());
        // The first GPU row is the renderer, and its description is the stored "render" string.
        GpuInfoItem renderer = later.cpuItems.get(cpuRows);
        assertEquals(prefs.getString("render", null), renderer.description);
        assertEquals(prefs.getString("version", null), later.gpuVersion);
        assertEquals(prefs.getString("vendor", null), later.gpuVendor);
        assertEquals(prefs.getString("render", null), later.gpuRenderer);
    }

    @Test
    public void testRowsShowTheirStoredResults() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        // Stores result codes for three tags. The asserts map 1 to the check icon (display, row 0)
        // and 2 to the cancel icon (multitouch, row 2). Both 0 (fingerprint) and no stored value
        // at all (row 3) give the incomplete icon.
        preferences.putMapValue("display", 1);
        preferences.putMapValue("multitouch", 2);
        preferences.putMapValue("fingerprint", 0);
        ArrayList<TestItem> rows = new TestListBuilder(context, preferences).testList;
        // One row per tag plus the ad row, which the existing comment places at position 1.
        assertEquals(TestListBuilder.TAGS.length + 1, rows.size());
        assertEquals(R.drawable.ic_test_check, rows.get(0).icon);
        // Row 1 sits under the ad row; the multi-touch test itself is row 2
        assertEquals("multitouch", rows.get(1).tag);
        assertEquals(R.drawable.ic_test_cancel, rows.get(2).icon);
        assertEquals(R.drawable.ic_test_incomplete, rows.get(3).icon);
        assertEquals("fingerprint", rows.get(13).tag);
        assertEquals(R.drawable.ic_test_incomplete, rows.get(13).icon);
    }

    @Test
    public void packageServiceScansEveryInstalledAppIntoTheDatabase() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The expected count comes from the same PackageManager query, with the same flag
        // argument, that the scan is compared against.
        int installed = context.getPackageManager().getInstalledApplications(128).size();
        AppLaunch.prepareHost();
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(AppPackagesService.class).create().startCommand(0, 1);
        List<AppsEntity> rows = new ArrayList<>();
        long end = System.currentTimeMillis() + 30_000;
        // Waits up to 30 seconds while the service still reports running or fewer rows than
        // installed apps have arrived.
        while (System.currentTimeMillis() < end && (AppPackagesService.running || rows.size() < installed)) {
            Thread.sleep(50);
            // The holder stays null until the database is created, so the observer is attached on
            // the first pass where it exists. While rows is still empty this can happen on more
            // than one pass; each observer replaces rows with the full list, so duplicates do no
            // harm.
            if (AppsDatabaseHolder.instance != null && rows.isEmpty()) {
                AppsDatabaseHolder.instance.getAppsDao().getAllApps().observeForever(list -> {
                    rows.clear();
                    rows.addAll(list);
                });
            }
            // Idling the main looper delivers the LiveData updates to the observers.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(AppPackagesService.running);
        assertEquals(installed, rows.size());
        // The first row must be this app's own package, recorded with the signature algorithm of
        // the host certificate.
        assertEquals(context.getPackageName(), rows.get(0).packageName);
        assertEquals(AppLaunch.hostCertificate().getSigAlgName(), rows.get(0).signAlgorithm);
    }
}
