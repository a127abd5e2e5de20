/*
 * Robolectric tests of four MainActivity tabs: Device, CPU, Network and Camera. Each test shapes
 * the host through Robolectric shadows (manufacturer, features, preferences, telephony, cameras),
 * starts the app, shows one tab by index and compares its RecyclerView rows either with the
 * provider or report the app uses or with literal expected text. Shared helpers lay a list out
 * tall enough to bind every row, find rows by title and check titles and descriptions; taps are
 * checked through the intents they start.
 */
package app.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.AppLaunch;
import com.tornerel.deviceinfo.activities.CpuTimeActivity;
import com.tornerel.deviceinfo.activities.ListFeaturesActivity;
import com.tornerel.deviceinfo.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.DeviceReport;

@RunWith(RobolectricTestRunner.class)
public class DevCpuTabsTest {
    /** The HAL format the camera stack lists JPEG sizes under (StreamConfigurationMap's BLOB). */
    private static final int BLOB = 0x21;

    /**
     * Device tab: the report's rows and brand logo; the operator row asks for READ_PHONE_STATE and
     * the granted result rebuilds the rows; the feature-count row opens the host's features, once
     * each on every tap.
     */
    @Test
    public void deviceTabShowsRowsLogoPermissionAndFeatures() {
        Application app = RuntimeEnvironment.getApplication();
        // The manufacturer feeds both the manufacturer row and the brand logo that the report
        // picks.
        ShadowBuild.setManufacturer("Samsung");
        FeatureInfo camera = new FeatureInfo();
        camera.name = PackageManager.FEATURE_CAMERA;
        // Camera is added so that the features list has at least one known name to look for.
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(camera);
        MainActivity activity = AppLaunch.startMain();
        // The report singleton is read after the start that builds it.
        DeviceReport report = DeviceReport.getInstance();
        DeviceFragment fragment = (DeviceFragment) AppLaunch.showTab(activity, 1);

        ImageView logo = fragment.getView().findViewById(R.id.imageViewLogo);
        assertTrue(report.hasLogo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // The logo view must come from the exact resource the report chose.
        assertEquals(report.brandLogo, shadowOf(logo.getDrawable()).getCreatedFromResId());

        RecyclerView list = fragment.getView().findViewById(R.id.recyclerDevice);
        assertEquals(report.deviceList.size(), list.getAdapter().getItemCount());
        assertRow(list, 1, app.getString(R.string.manufacturer), "Samsung");
        int operator = rowWithTitle(list, app.getString(R.string.network_operator));
        // Until the permission is granted, the operator row shows the grant prompt instead of a
        // carrier.
        assertRow(list, operator, app.getString(R.string.network_operator), app.getString(R.string.grant_permissions));

        // The operator row asks for the permission; once granted the rows are built again.
        rowAt(list, operator).itemView.performClick();
        // The permission request the tap made, as recorded by the shadow activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // The carrier is set up before the grant, so the rows rebuilt on the result already see
        // it.
        shadowOf((SubscriptionManager) activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Carrier A").buildSubscriptionInfo());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Delivers the grant through the activity as the system would, then idles so the rebuild
        // posted from it runs.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance, not an equal copy: the fragment now holds the report's rebuilt list.
        assertSame(fragment.features, DeviceReport.getInstance().deviceList);
        assertRow(list, operator, app.getString(R.string.network_operator), "Carrier A");

        // The feature-count row lists the host's system features.
        int last = list.getAdapter().getItemCount() - 1;
        // The feature-count text depends on the host's features, so only the title is checked.
        assertRow(list, last, app.getString(R.string.total_device_features), null);
        rowAt(list, last).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListFeaturesActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<String> names = new ArrayList<>();
        for (FeatureInfo feature : app.getPackageManager().getSystemAvailableFeatures()) {
            names.add(feature.name);
        }
        assertTrue(names.contains(PackageManager.FEATURE_CAMERA));
        // The extra carries every system feature name, in package-manager order.
        assertEquals(names, intent.getStringArrayListExtra("featuresList"));
        // The features screen is built from the captured intent, so what it shows comes only from
        // that intent's extras.
        ListFeaturesActivity features = Robolectric.buildActivity(ListFeaturesActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.device_features), features.getSupportActionBar().getTitle().toString());
        // The screen shows the names one per line.
        assertEquals(String.join("\n", names), features.binding.textViewFeatures.getText().toString());
        // A second tap lists the same names once more, not appended to the first tap's.
        rowAt(list, last).itemView.performClick();
        assertEquals(names, shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("featuresList"));
    }

    /**
     * CPU tab: a card per core refreshed only while the tab is resumed, the CPU and GPU rows (the
     * extensions row opens the stored GL extensions), and the CPU time button.
     */
    @Test
    public void cpuTabRefreshesCoresShowsRowsAndOpensScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // GPU details stored by an earlier start's GL capture
        app.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit().putBoolean("gpu", true)
                .putString("ext", "2").putString("extension", "[GL_OES_one, GL_EXT_two]").commit();
        // The preferences are written before the start, so the CPU tab reads them as GPU details
        // that are already stored.
        MainActivity activity = AppLaunch.startMain();
        DeviceReport report = DeviceReport.getInstance();
        CpuFragment fragment = (CpuFragment) AppLaunch.showTab(activity, 3);
        DeviceInfoProvider provider = new DeviceInfoProvider(app);

        RecyclerView cores = fragment.getView().findViewById(R.id.recyclerCores);
        // One core card for each core the provider counts.
        assertEquals(provider.getCoreCount(), cores.getAdapter().getItemCount());
        TextView label = rowAt(cores, 0).itemView.findViewById(R.id.txtCore);
        TextView status = rowAt(cores, 0).itemView.findViewById(R.id.txtCoreStatus);
        assertEquals("Core 0", label.getText().toString());
        // Blanking the text means only a refresh after this point can fill it back in.
        status.setText("");
        poll(fragment);
        // After one poll cycle the card holds the provider's frequency for core 0.
        assertEquals(provider.getCoreFrequency(0, false), status.getText().toString());
        // Paused (another tab shown), the cards are no longer refreshed.
        AppLaunch.showTab(activity, 4);
        // Blanked text that stays empty after a full poll interval shows that no refresh reaches
        // the tab while it is not in front.
        status.setText("");
        poll(fragment);
        assertEquals("", status.getText().toString());
        // Switches back to the CPU tab so that its row list can be laid out for the next checks.
        AppLaunch.showTab(activity, 3);

        RecyclerView rows = fragment.getView().findViewById(R.id.recyclerCpu);
        // Three fixed rows come before the report's CPU items: row 0 is the vendor and row 3 is
        // the first item.
        assertEquals(3 + report.cpuItems.size(), rows.getAdapter().getItemCount());
        assertRow(rows, 0, app.getString(R.string.cpu_vendor), report.cpuVendor);
        assertRow(rows, 3, report.cpuItems.get(0).title, report.cpuItems.get(0).description);
        int ext = rowWithTitle(rows, app.getString(R.string.total_gpu_extension));
        // The extensions row is found by title, since its position depends on the GPU rows.
        rowAt(rows, ext).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("ext", intent.getStringExtra("name"));
        ListFeaturesActivity extensions = Robolectric.buildActivity(ListFeaturesActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.gpu_extensions), extensions.getSupportActionBar().getTitle().toString());
        // The stored bracketed, comma-separated list is shown one extension per line.
        assertEquals("GL_OES_one\nGL_EXT_two", extensions.binding.textViewFeatures.getText().toString());

        fragment.getView().findViewById(R.id.buttonCpuTime).performClick();
        assertEquals(CpuTimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Network tab: the provider's addresses, the SIM operators and the network and phone type. */
    @Test
    public void networkTabShowsHostNetworkRows() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = AppLaunch.startMain();
        // The permission and the active subscription are set before the tab is shown, so its rows
        // are built with them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((SubscriptionManager) activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Carrier A").buildSubscriptionInfo());
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // LTE and GSM come back as the readable texts "4G LTE" and "GSM" in rows 4 and 5.
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        NetworkFragment fragment = (NetworkFragment) AppLaunch.showTab(activity, 11);
        DeviceInfoProvider provider = new DeviceInfoProvider(activity);

        RecyclerView rows = fragment.getView().findViewById(R.id.recyclerNetwork);
        // Exactly six rows in a fixed order: three addresses, then operators, network type and
        // phone type.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertRow(rows, 0, app.getString(R.string.ipv4_address), provider.getIpv4Address());
        assertRow(rows, 1, app.getString(R.string.ipv6_address), provider.getIpv6Address());
        assertRow(rows, 2, app.getString(R.string.mac_address), provider.getMacAddress());
        // Each active subscription is shown as the operator label, " : " and its carrier name.
        assertRow(rows, 3, app.getString(R.string.sim_operators), app.getString(R.string.network_operator) + " : Carrier A");
        assertRow(rows, 4, app.getString(R.string.network_type), "4G LTE");
        assertRow(rows, 5, app.getString(R.string.phone_type), "GSM");
    }

    /**
     * Camera tab: two host cameras of different facing and sizes give two cards; the first is
     * selected with its options, and selecting the second shows its own.
     */
    @Test
    public void cameraTabListsCamerasAndSelectingOneShowsItsOptions() {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Back camera: a 4000 x 3000 JPEG size gives 12,000,000 pixels, shown as "12.0 MP"; AE
        // modes 0, 1 and 2 are listed as Off, On and Auto Flash.
        CameraCharacteristics back = camera(CameraCharacteristics.LENS_FACING_BACK, 4.38f, new int[]{0, 1, 2},
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(BLOB, new Size(4000, 3000)));
        // Scene modes 10 and 13 map to Sunset and Sports, test pattern 256 maps to Custom1, and
        // capability 11 maps to Logical Multi Camera.
        shadowOf(back).set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[]{10, 13});
        shadowOf(back).set(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES, new int[]{0, 256});
        shadowOf(back).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{0, 11});
        shadowOf(cameraManager).addCamera("0", back);
        // Front camera: the larger RAW size 3264 x 2448 (7,990,272 pixels) gives the card its "8.0
        // MP", while the resolutions row lists both sizes to two decimals, 7.99 and 2.07 MP.
        shadowOf(cameraManager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 2.2f, new int[]{0, 1},
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.RAW_SENSOR, new Size(3264, 2448))
                        .addOutputSize(BLOB, new Size(1920, 1080))));
        MainActivity activity = AppLaunch.startMain();
        CameraFragment fragment = (CameraFragment) AppLaunch.showTab(activity, 7);
        // Both loopers are drained, the loader's first, so the cards built from its work are on
        // screen.
        shadowOf(fragment.loaderThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cards = fragment.getView().findViewById(R.id.recyclerCameras);
        RecyclerView options = fragment.getView().findViewById(R.id.recyclerOptions);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertCard(cards, 0, "12.0 MP - Back", "4000 x 3000", "4.38 mm", View.VISIBLE);
        // The first camera starts selected; the other cards show an invisible checkbox, not a gone
        // one.
        assertCard(cards, 1, "8.0 MP - Front", "3264 x 2448", "2.2 mm", View.INVISIBLE);
        int flash = rowWithTitle(options, app.getString(R.string.camera_flash_modes));
        assertRow(options, flash, app.getString(R.string.camera_flash_modes), "Off, On, Auto Flash");
        // two-digit and larger values name their own mode only
        for (String[] row : new String[][]{{app.getString(R.string.camera_scene_modes), "Sunset, Sports"},
                {app.getString(R.string.camera_test_pattern_modes), "Off, Custom1"},
                {app.getString(R.string.camera_capabilities), "Backward Compatible, Logical Multi Camera"}}) {
            assertRow(options, rowWithTitle(options, row[0]), row[0], row[1]);
        }

        // Tapping the second card's layout selects it; the first card's checkbox then becomes
        // GONE, unlike the INVISIBLE state of a card that was never selected.
        rowAt(cards, 1).itemView.findViewById(R.id.rel_cam).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertCard(cards, 1, "8.0 MP - Front", "3264 x 2448", "2.2 mm", View.VISIBLE);
        assertEquals(View.GONE, rowAt(cards, 0).itemView.findViewById(R.id.checkbox).getVisibility());
        // The options list now reflects the front camera, whose AE modes 0 and 1 give only Off and
        // On.
        assertRow(options, flash, app.getString(R.string.camera_flash_modes), "Off, On");
        assertRow(options, rowWithTitle(options, app.getString(R.string.camera_resolutions)),
                app.getString(R.string.camera_resolutions), "7.99 MP - 3264 x 2448\n2.07 MP - 1920 x 1080");
    }

    /**
     * Builds shadow characteristics with only the keys the camera tab is checked against; all
     * other keys stay unset.
     */
    private static CameraCharacteristics camera(int facing, float focal, int[] aeModes, StreamConfigurationMapBuilder sizes) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{focal});
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, aeModes);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        return characteristics;
    }

    /**
     * Checks a camera card's title, pixel size, focal length and checkbox visibility.
     */
    private static void assertCard(RecyclerView cards, int position, String title, String pixel, String focal, int checkbox) {
        View card = rowAt(cards, position).itemView;
        assertEquals(title, ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(pixel, ((TextView) card.findViewById(R.id.txtPixel)).getText().toString());
        assertEquals(focal, ((TextView) card.findViewById(R.id.txtFocal)).getText().toString());
        assertEquals(checkbox, card.findViewById(R.id.checkbox).getVisibility());
    }

    /** Checks a shown item_layout row; a null description is not checked. */
    private static void assertRow(RecyclerView list, int position, String title, String description) {
        View row = rowAt(list, position).itemView;
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The null skip is for rows whose description depends on the host.
        if (description != null) {
            assertEquals(description, ((TextView) row.findViewById(R.id.desc)).getText().toString());
        }
    }

    private static int rowWithTitle(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // contentEquals compares against the CharSequence the TextView returns, whatever its
            // concrete type.
            if (title.contentEquals(((TextView) rowAt(list, i).itemView.findViewById(R.id.title)).getText())) {
                return i;
            }
        }
        // A missing title fails the test with that title in the message, instead of returning an
        // index.
        throw new AssertionError("No row " + title);
    }

    /** Lays the list out tall enough for every row and returns the holder at that position. */
    private static RecyclerView.ViewHolder rowAt(RecyclerView list, int position) {
        // Idling first applies any adapter changes still posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 1080 x 20000 bounds make the RecyclerView bind every row; an unbound position
        // would give a null holder below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Lets the next poll (due a second later) run and its card updates reach the cores list. */
    private static void poll(CpuFragment fragment) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The poll thread's looper is drained after the main one, so the work scheduled there runs
        // before the list is laid out.
        shadowOf(fragment.pollThread.getLooper()).idle();
        rowAt(fragment.getView().findViewById(R.id.recyclerCores), 0);
    }
}
