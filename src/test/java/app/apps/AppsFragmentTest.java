/*
 * Robolectric tests of the Apps tab: each test installs two sample packages, launches
 * MainActivity, runs the package-scan service that the launch requests and waits until the adapter
 * holds one row per installed package. The tests then read the adapter's backing list and the
 * count label to check sorting, the system/installed filter, search, opening details, and removal
 * after an uninstall broadcast or after a restart. A static database holder shared with the app is
 * reset before and after every test.
 */
package app.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.AppDetailActivity;
import com.tornerel.deviceinfo.activities.AppDetailActivityTest;
import com.tornerel.deviceinfo.activities.AppLaunch;
import com.tornerel.deviceinfo.activities.MainActivity;
import com.tornerel.deviceinfo.utils.services.AppPackagesService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.database.AppsDatabaseHolder;
import app.db.AppsEntity;

/**
 * The Apps tab inside MainActivity, over the rows AppPackagesService stores for the host's
 * installed packages, as they are installed and uninstalled.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsFragmentTest {
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity main;
    AppsFragment fragment;
    ServiceController<AppPackagesService> service;

    @Before
    public void setUp() throws Exception {
        // Clears the static holder so that the scan opens a fresh database rather than one left
        // over from an earlier test.
        AppsDatabaseHolder.instance = null;
        AppDetailActivityTest.installSample(app, "org.sample.notes", "Notes", false);
        // The true flag makes this one the system app: the spinner test finds only "alarm clock"
        // under System Apps.
        AppDetailActivityTest.installSample(app, "org.sample.alarm", "alarm clock", true);
        startAndScan();
    }

    /** Starts the app at the launcher, runs the package scan it asks for and shows the Apps tab. */
    void startAndScan() throws Exception {
        main = AppLaunch.startMain();
        // The scan SplashActivity asked for, run as the system would run the service
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(AppPackagesService.class.getName(), scan.getComponent().getClassName());
        // Building the service from the very intent the launch started, then calling create and
        // startCommand, runs the lifecycle the system would.
        service = Robolectric.buildService(AppPackagesService.class, scan).create().startCommand(0, 1);
        // The expected row count is whatever the host package manager reports; in these tests that
        // is the app itself plus the two samples, hence three names.
        int installed = app.getPackageManager().getInstalledApplications(128).size();
        // Until the scan has stored every row (an observer that joins while the database is
        // still being opened can miss the later inserts)
        AppDetailActivityTest.await(() -> !AppPackagesService.running);
        fragment = (AppsFragment) AppLaunch.showTab(main, 13);
        // The test waits on the adapter and not only on the service, because rows reach the
        // adapter through the database observer after the tab opens.
        AppDetailActivityTest.await(() -> fragment.appListAdapter.getItemCount() == installed);
    }

    @After
    public void tearDown() {
        // Closes the database the test opened and clears the holder, so the next test's setUp
        // starts from nothing.
        AppsDatabaseHolder.instance.close();
        AppsDatabaseHolder.instance = null;
    }

    /** Uninstalls a package, with the broadcast the system sends. */
    void uninstall(String packageName) {
        shadowOf(app.getPackageManager()).removePackage(packageName);
        // The running app reacts to the broadcast; removing the package from the shadow first
        // makes any later scan agree with it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
    }

    List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data list rather than its views, so rows that are not laid out are
        // included too.
        for (AppsEntity entity : fragment.appListAdapter.apps) {
            names.add(entity.appName);
        }
        return names;
    }

    String count() {
        return fragment.fragmentAppsBinding.textViewAppCount.getText().toString();
    }

    @Test
    public void listsInstalledAppsByNameAndTapOpensDetails() throws Exception {
        String self = main.getString(R.string.app_name);
        // Sorted by name whatever the case, one card per app
        assertEquals(List.of("alarm clock", self, "Notes"), shownNames());
        assertEquals("Total Apps: 3", count());
        RecyclerView list = fragment.fragmentAppsBinding.recyclerViewApps;
        assertEquals(View.VISIBLE, list.getVisibility());
        View notesCard = list.getChildAt(2);
        assertEquals("Notes", ((TextView) notesCard.findViewById(R.id.textViewAppName)).getText().toString());
        assertEquals("org.sample.notes", ((TextView) notesCard.findViewById(R.id.textViewPackageName)).getText().toString());
        assertEquals("API 34", ((TextView) notesCard.findViewById(R.id.textViewTargetSdk)).getText().toString());
        assertEquals("2.1 (7)", ((TextView) notesCard.findViewById(R.id.textViewAppVersion)).getText().toString());

        // Each bind closes the icon file it decodes
        RecyclerView.ViewHolder holder = list.getChildViewHolder(notesCard);
        // Counts the process's open descriptors (on a Linux host) before 100 binds; a leak of one
        // descriptor per bind would add 100, so staying under 50 allows for unrelated opens and
        // still catches such a leak.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            fragment.appListAdapter.onBindViewHolder(holder, 2);
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 50);

        notesCard.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), details.getComponent().getClassName());
        // Position 2 is Notes in the sorted list, so its entity supplies the expected icon path
        // and signing algorithm extras.
        AppsEntity notes = fragment.appListAdapter.apps.get(2);
        assertEquals("Notes", details.getStringExtra("appName"));
        assertEquals("org.sample.notes", details.getStringExtra("appPackageName"));
        assertEquals(notes.iconPath, details.getStringExtra("iconPath"));
        assertEquals(notes.signAlgorithm, details.getStringExtra("signAlgorithm"));
        // Uninstalled while shown: its card goes
        uninstall("org.sample.notes");
        // The list updates asynchronously after the broadcast, so the count is polled until it
        // changes.
        AppDetailActivityTest.await(() -> count().equals("Total Apps: 2"));
    }

    /** An app uninstalled while the app is closed is gone after the next start's scan. */
    @Test
    public void appUninstalledWhileClosedIsGoneAfterTheNextStart() throws Exception {
        // Closed: the scan's service ends and the process's database goes with it
        service.destroy();
        // With the holder cleared, the uninstall below happens while no database is open; the
        // following startAndScan reopens the database and rescans.
        AppsDatabaseHolder.instance.close();
        AppsDatabaseHolder.instance = null;
        uninstall("org.sample.notes");
        startAndScan();
        assertEquals(List.of("alarm clock", main.getString(R.string.app_name)), shownNames());
        assertEquals("Total Apps: 2", count());
    }

    @Test
    public void spinnerFiltersSystemAndInstalledApps() {
        // Spinner position 1 keeps only system apps and position 2 keeps the others; idling the
        // main looper lets the posted selection callback filter the list.
        fragment.fragmentAppsBinding.spinnerApps.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("alarm clock"), shownNames());
        assertEquals("System Apps: 1", count());
        fragment.fragmentAppsBinding.spinnerApps.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(main.getString(R.string.app_name), "Notes"), shownNames());
        assertEquals("Installed Apps: 2", count());
    }

    @Test
    public void searchNarrowsTheShownListAndCollapseRestoresIt() {
        // After the tab's delayed menu rebuild, the menu shows search instead of rate
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After six seconds of idle time, the menu is built by hand through the panel callbacks so
        // that the visibility set by the tab's menu rebuild can be checked.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem search = menu.findItem(R.id.search);
        assertTrue(search.isVisible());
        assertFalse(menu.findItem(R.id.rate).isVisible());
        // Selecting and then expanding the item does what a tap on search does, before the
        // fragment's searchView receives queries.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, search);
        search.expandActionView();
        fragment.searchView.setQuery("no", false);
        assertEquals(List.of("Notes"), shownNames());
        // An upper-case query gives the same single match, so matching ignores case.
        fragment.searchView.setQuery("NO", false);
        assertEquals(List.of("Notes"), shownNames());
        fragment.searchView.setQuery("zz", false);
        // A query with no match hides the list and shows the empty message instead.
        assertEquals(View.GONE, fragment.fragmentAppsBinding.recyclerViewApps.getVisibility());
        assertEquals(View.VISIBLE, fragment.fragmentAppsBinding.textViewNoAppsFound.getVisibility());
        search.collapseActionView();
        // Collapsing the search clears the filter and brings back all three apps.
        assertEquals(3, shownNames().size());
        assertEquals(View.VISIBLE, fragment.fragmentAppsBinding.recyclerViewApps.getVisibility());
    }
}
