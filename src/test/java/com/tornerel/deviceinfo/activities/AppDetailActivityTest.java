/*
 * Drives AppDetailActivity against a package planted in Robolectric's shadow package manager and
 * checks its seven pages, its menu actions, the package broadcasts handled through
 * AppPackagesService and the files its save and export paths write. setUp installs
 * "org.sample.notes" with an APK file, icon, signing certificate, one component of each kind and
 * three requested permissions, and registers DocumentsProvider so document pickers can be answered
 * with content URIs. Tests open the details either directly through open with intent extras, or
 * through openNotes, which first lets the Apps database store the package's row and reads it back
 * with rows. await and rows step the main looper while worker threads copy files or write the
 * database, and tearDown closes the shared database so each test opens a new one.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.utils.services.AppPackagesService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

import app.database.AppsDatabaseHolder;
import app.deviceinfo.DeviceReport;
import app.db.AppsEntity;
import manifest.ManifestXmlDecoder;
import models.InfoItem;

/**
 * App details opened for a package the host's package manager holds, with its menu actions, the
 * package events of PackageDetailReceiver and the documents the save/export paths write.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    /**
     * Package name of the sample installed before each test.
     */
    static final String NOTES = "org.sample.notes";
    static final String AUTHORITY = "org.sample.documents";

    Context context;
    /**
     * The package manager's own record of the sample, which setUp and the first test change in
     * place to add components, permissions and signing history.
     */
    PackageInfo notes;

    /** The picker's answer: a document provider writing into the files dir. */
    public static final class DocumentsProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * The remaining overrides only complete the abstract class with empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Cleared so the database holder is created anew by the code under test.
        AppsDatabaseHolder.instance = null;
        // The detail pages restart the app without a report; one load serves the test process
        if (DeviceReport.instance == null) {
            AppLaunch.loadReport();
        }
        context = RuntimeEnvironment.getApplication();
        // Installed as a non-system app; the fields below fill in what installSample leaves out.
        notes = installSample(context, NOTES, "Notes", false);
        ApplicationInfo app = notes.applicationInfo;
        ActivityInfo activity = component(new ActivityInfo(), app, ".MainActivity");
        notes.activities = new ActivityInfo[]{activity};
        notes.services = new ServiceInfo[]{component(new ServiceInfo(), app, ".SyncService")};
        notes.providers = new ProviderInfo[]{component(new ProviderInfo(), app, ".NotesProvider")};
        notes.receivers = new ActivityInfo[]{component(new ActivityInfo(), app, ".BootReceiver")};
        // The permissions page follows this order: CAMERA is granted, the other two carry no flags
        // and so count as not granted, and "org.sample.UNKNOWN" gets no PermissionInfo at all.
        notes.requestedPermissions = new String[]{"android.permission.CAMERA", "org.sample.UNKNOWN", "org.sample.SYNC"};
        notes.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED, 0, 0};
        PermissionInfo sync = new PermissionInfo();
        sync.name = "org.sample.SYNC";
        // Signature level combined with the privileged flag; the page is expected to show the base
        // level "Signature".
        sync.protectionLevel = PermissionInfo.PROTECTION_SIGNATURE | PermissionInfo.PROTECTION_FLAG_PRIVILEGED;
        sync.nonLocalizedDescription = "sync notes";
        shadowOf(context.getPackageManager()).addPermissionInfo(sync);
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        camera.nonLocalizedDescription = "take pictures";
        shadowOf(context.getPackageManager()).addPermissionInfo(camera);
        // The installer the General page reports as the application source.
        context.getPackageManager().setInstallerPackageName(NOTES, "com.android.vending");
        // Registers the provider so writes to the test authority reach DocumentsProvider.
        Robolectric.setupContentProvider(DocumentsProvider.class, AUTHORITY);
    }

    @After
    public void tearDown() {
        // Closing releases the database between tests, and clearing the field lets the next test
        // start with no holder.
        if (AppsDatabaseHolder.instance != null) {
            AppsDatabaseHolder.instance.close();
            AppsDatabaseHolder.instance = null;
        }
    }

    /**
     * Installs a package as a device holds one: an APK file, an icon, and a signing certificate
     * (the test's signer.der); the app's own package gets the certificate and icon too.
     */
    public static PackageInfo installSample(Context context, String packageName, String label, boolean system)
            throws Exception {
        // signer.der is read from the test resources beside this class; a missing resource leaves
        // the stream null and the setup fails here.
        byte[] certificate;
        try (InputStream in = AppDetailActivityTest.class.getResourceAsStream("signer.der")) {
            certificate = in.readAllBytes();
        }
        // The shadow sets the certificate as this SigningInfo's signers, one object shared by the
        // sample and the app's own package.
        SigningInfo signingInfo = new SigningInfo();
        ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(new Signature[]{new Signature(certificate)});
        File apk = new File(context.getCacheDir(), packageName + ".apk");
        // The APK is a short text file; the export test compares the copy with these bytes.
        Files.write(apk.toPath(), (packageName + " apk bytes").getBytes(StandardCharsets.UTF_8));
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        // Version name "2.1" with long version code 7.
        info.setLongVersionCode(7);
        info.signingInfo = signingInfo;
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        // Both source paths name that file, the one the export is expected to copy.
        app.sourceDir = app.publicSourceDir = apk.getPath();
        app.targetSdkVersion = 34;
        app.minSdkVersion = 24;
        // Only the system flag is set or left clear; no other application flags are given.
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo = app;
        PackageManager pm = context.getPackageManager();
        shadowOf(pm).installPackage(info);
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).signingInfo = signingInfo;
        // One 48 by 48 bitmap serves as the icon of both packages.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        shadowOf(pm).setApplicationIcon(packageName, new BitmapDrawable(context.getResources(), icon));
        shadowOf(pm).setApplicationIcon(context.getPackageName(), new BitmapDrawable(context.getResources(), icon));
        // Returns the package manager's own record, the object that later changes must be made on.
        return shadowOf(pm).getInternalMutablePackageInfo(packageName);
    }

    /**
     * Fills in a component of the package: ".SyncService" in "org.sample.notes" becomes the name
     * "org.sample.notes.SyncService"; the same object is returned so it can be built inline.
     */
    static <T extends android.content.pm.ComponentInfo> T component(T info, ApplicationInfo app, String name) {
        info.name = app.packageName + name;
        info.packageName = app.packageName;
        info.applicationInfo = app;
        return info;
    }

    /** Idles the main looper until the condition holds; IO work runs on its own threads meanwhile. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of 60 s; running past it fails the test with "timed out" instead of
        // returning.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            // Clock time passes too, so queued snackbars take their turn
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The condition is checked only after a step, so even one already true costs one 100
            // ms step.
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A real sleep gives IO threads time between steps.
            Thread.sleep(20);
        }
    }

    /** The rows of appsDB as the Apps tab's LiveData delivers them, once the condition holds. */
    public static List<AppsEntity> rows(java.util.function.Predicate<List<AppsEntity>> condition)
            throws InterruptedException {
        // Filled by the observer and returned while the observer stays registered, so the list can
        // keep changing afterwards.
        List<AppsEntity> rows = new ArrayList<>();
        // The holder is created by the code under test, so this waits for it before subscribing.
        await(() -> AppsDatabaseHolder.instance != null);
        AppsDatabaseHolder.instance.getAppsDao().getAllApps().observeForever(list -> {
            // Each emission replaces the contents rather than appending, so the list always
            // mirrors the latest table.
            rows.clear();
            rows.addAll(list);
        });
        await(() -> condition.test(rows));
        return rows;
    }

    /**
     * Linear search by package name; null when absent, which lets conditions wait for a row to
     * appear or to vanish.
     */
    static AppsEntity row(List<AppsEntity> rows, String packageName) {
        for (AppsEntity entity : rows) {
            if (entity.packageName.equals(packageName)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Package broadcasts carry the package as a "package:" URI, e.g. "package:org.sample.notes".
     */
    static Intent packageIntent(String action, String packageName) {
        return new Intent(action, Uri.parse("package:" + packageName));
    }

    /**
     * The row PACKAGE_ADDED stores through the receiver AppPackagesService registers, then the
     * details screen opened with its extras as the Apps tab does.
     */
    AppDetailActivity openNotes() throws Exception {
        // Creating the service registers the receiver that turns package broadcasts into database
        // rows.
        Robolectric.buildService(AppPackagesService.class).create();
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, NOTES));
        // Waits until the sample's row exists, then opens details with the icon path and signature
        // algorithm stored in it.
        AppsEntity row = row(rows(list -> row(list, NOTES) != null), NOTES);
        return open(row.appName, row.packageName, row.iconPath, row.signAlgorithm);
    }

    static AppDetailActivity open(String name, String packageName, String iconPath, String signAlgorithm) {
        // The extras the Apps tab would pass; setup runs the activity through create, start and
        // resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        intent.putExtra("appName", name);
        intent.putExtra("appPackageName", packageName);
        intent.putExtra("iconPath", iconPath);
        intent.putExtra("signAlgorithm", signAlgorithm);
        return Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
    }

    static Fragment page(AppDetailActivity activity, int position) {
        ViewPager pager = activity.binding.viewPagerAppDetail;
        // No smooth scroll, and the idle lets the pager create the page and its view;
        // instantiateItem is then expected to hand back that page's fragment.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * First item with that title; null when none matches.
     */
    static String value(List<InfoItem> items, String title) {
        for (InfoItem item : items) {
            if (item.title.equals(title)) {
                return item.description;
            }
        }
        return null;
    }

    /**
     * Collects the text of visible TextViews depth-first in child order; only each TextView's own
     * visibility is checked, so the walk still descends into hidden layouts.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void packageAddedStoresRowAndDetailsShowSevenTabs() throws Exception {
        // The signing key was rotated: the history runs from an older certificate to the current one
        ((ShadowSigningInfo) Shadow.extract(notes.signingInfo)).setPastSigningCertificates(new Signature[]{
                new Signature(AppLaunch.hostCertificate().getEncoded()), notes.signingInfo.getApkContentsSigners()[0]});
        // Goes through the stored row, so the icon path and signature algorithm come from the
        // database.
        AppDetailActivity activity = openNotes();
        assertEquals("Notes", activity.getSupportActionBar().getTitle());
        // The expected certificate is parsed from the current signer's bytes, giving the algorithm
        // and serial number the screen should show.
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X509")
                .generateCertificate(new ByteArrayInputStream(notes.signingInfo.getApkContentsSigners()[0].toByteArray()));
        assertEquals(certificate.getSigAlgName(), activity.signAlgorithm);
        // The stored icon path names a non-empty file.
        assertTrue(new File(activity.iconPath).length() > 0);
        ViewPager pager = activity.binding.viewPagerAppDetail;
        // Seven pages: General at 0, Certificate at 1, component pages at 2 to 5 and Permissions
        // at 6.
        assertEquals(7, pager.getAdapter().getCount());

        List<InfoItem> general = ((app.certificate.AppInfoFragment) page(activity, 0)).infoList;
        assertEquals(NOTES, value(general, "Package Name"));
        assertEquals(notes.versionName, value(general, "Version Name"));
        assertEquals("No", value(general, "System Application"));
        // The installer set in setUp; the Installer Name row holds the display name the page gives
        // that installer.
        assertEquals("com.android.vending", value(general, "Application Source"));
        assertEquals("Google Play Store", value(general, "Installer Name"));
        // The General list shows every info item.
        assertEquals(general.size(), ((RecyclerView) page(activity, 0).getView().findViewById(R.id.recyclerView))
                .getAdapter().getItemCount());

        List<InfoItem> certificateRows = ((app.certificate.CertificateDetailsFragment) page(activity, 1)).getCertificateInfos();
        assertEquals(certificate.getSerialNumber().toString(), value(certificateRows, "Serial Number"));
        // Issuer and subject values come from the certificate in signer.der.
        assertEquals("Test Signer", value(certificateRows, "Issuer Name"));
        assertEquals("Test Org", value(certificateRows, "Subject Organization"));
        assertEquals("Town, State, XX", value(certificateRows, "Subject Country"));
        // An MD5 digest is 16 bytes, so 32 characters in hex.
        assertEquals(32, value(certificateRows, "Certificate MD5").length());

        // Component pages: one row per declared component, the blank fields hidden
        String[] components = {notes.activities[0].name, notes.services[0].name, notes.providers[0].name,
                notes.receivers[0].name};
        // Pages 2 to 5 list activities, services, providers and receivers in that order; each list
        // has one row whose only visible text is the component's name.
        for (int i = 0; i < components.length; i++) {
            RecyclerView list = page(activity, i + 2).getView().findViewById(R.id.recyclerView);
            assertEquals(1, list.getChildCount());
            assertEquals(List.of(components[i]), texts(list.getChildAt(0)));
        }
        // Permission rows follow the request order and show name, grant state, protection level
        // and description.
        RecyclerView permissions = page(activity, 6).getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("android.permission.CAMERA", "Granted", "Dangerous", "take pictures"),
                texts(permissions.getChildAt(0)));
        // A permission the package manager does not know keeps only its name
        assertEquals(List.of("org.sample.UNKNOWN"), texts(permissions.getChildAt(1)));
        // Flags such as privileged do not hide the base level
        assertEquals(List.of("org.sample.SYNC", "Not Granted", "Signature", "sync notes"), texts(permissions.getChildAt(2)));
    }

    @Test
    public void componentPagesShowEmptyStateForPackageWithoutComponents() throws Exception {
        // A bare package has no components and no requested permissions, and is opened with an
        // empty icon path and signature algorithm.
        installSample(context, "org.sample.bare", "Bare", false);
        AppDetailActivity activity = open("Bare", "org.sample.bare", "", "");
        // The activities page hides its list and shows the empty icon and a text naming the app
        // label.
        View page = page(activity, 2).getView();
        assertEquals(View.GONE, page.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyIcon).getVisibility());
        assertEquals("No activities present in Bare", ((TextView) page.findViewById(R.id.emptyText)).getText().toString());
        assertEquals("No permissions asked by Bare",
                ((TextView) page(activity, 6).getView().findViewById(R.id.emptyText)).getText().toString());
    }

    @Test
    public void packageRemovedDeletesRowAndClosesDetails() throws Exception {
        AppDetailActivity activity = openNotes();
        // Removal must both finish the details screen and delete the stored row; rows then waits
        // until the row is gone.
        context.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, NOTES));
        await(activity::isFinishing);
        rows(list -> row(list, NOTES) == null);
    }

    @Test
    public void settingsAndUninstallStartSystemScreensForPackage() throws Exception {
        // Opened directly, with no stored row behind it.
        AppDetailActivity activity = open("Notes", NOTES, "", "");
        // Settings and uninstall both target the package through a "package:" URI.
        shadowOf(activity).clickMenuItem(R.id.menuAppSystemSettings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + NOTES), settings.getData());
        shadowOf(activity).clickMenuItem(R.id.menuUninstall);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + NOTES), uninstall.getData());
    }

    /** Answers the CREATE_DOCUMENT picker the menu item started with a document URI. */
    static Intent pick(Activity activity, int menuItem, String fileName) {
        shadowOf(activity).clickMenuItem(menuItem);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + AUTHORITY + "/" + fileName)));
        return request;
    }

    /**
     * The file DocumentsProvider writes for a URI ending in that name.
     */
    File document(String name) {
        return new File(context.getFilesDir(), name);
    }

    @Test
    public void saveIconAndExportApkWriteIntoPickedDocuments() throws Exception {
        AppDetailActivity activity = openNotes();
        Intent request = pick(activity, R.id.menuSaveIcon, "icon.png");
        // The picker asks for a PNG titled with the app name.
        assertEquals("image/png", request.getType());
        assertEquals("Notes", request.getStringExtra(Intent.EXTRA_TITLE));
        byte[] icon = Files.readAllBytes(new File(activity.iconPath).toPath());
        // The copy runs off the main thread, so the test waits until the document reaches the
        // icon's length before comparing bytes.
        await(() -> document("icon.png").length() == icon.length);
        assertArrayEquals(icon, Files.readAllBytes(document("icon.png").toPath()));

        request = pick(activity, R.id.menuExportApk, "notes.apk");
        assertEquals("application/vnd.android.package-archive", request.getType());
        // The expected bytes are the sample's APK file.
        byte[] apk = Files.readAllBytes(new File(notes.applicationInfo.sourceDir).toPath());
        await(() -> document("notes.apk").length() == apk.length);
        assertArrayEquals(apk, Files.readAllBytes(document("notes.apk").toPath()));
        // The snackbar after the copy offers the saved document to share
        await(() -> activity.findViewById(R.id.snackbar_action) != null && context.getString(R.string.share)
                .contentEquals(((TextView) activity.findViewById(R.id.snackbar_action)).getText()));
        View action = activity.findViewById(R.id.snackbar_action);
        // The share action opens a chooser wrapping an ACTION_SEND whose stream is the picked
        // document's URI.
        action.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://" + AUTHORITY + "/notes.apk"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cancelledOrEmptyPickerWritesNothing() throws Exception {
        AppDetailActivity activity = open("Notes", NOTES, "", "");
        shadowOf(activity).clickMenuItem(R.id.menuSaveIcon);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled picker returns no data and must leave no toast behind.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        shadowOf(activity).clickMenuItem(R.id.menuExportApk);
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK without data gives no URI to write to, so the activity shows the export error
        // toast.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Wrong Directory. Unable to Export", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manifestIsDecodedIntoWebViewAndSaved() throws Exception {
        // Details for the app itself, whose declared activities the decoded manifest is checked
        // against.
        String self = context.getPackageName();
        AppDetailActivity activity = open("Device Info", self, "", "");
        shadowOf(activity).clickMenuItem(R.id.menuViewAndroidManifest);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), viewer.getComponent().getClassName());
        String text = viewer.getStringExtra("text");
        // Resource references come back as names, every declared activity as an element
        assertTrue(text, text.contains("<application theme=\"@style/AppTheme\" label=\"@string/app_name\""));
        // Each declared activity must appear by its name relative to the package, e.g. "p.q.Main"
        // in package "p.q" as ".Main".
        for (ActivityInfo declared : context.getPackageManager()
                .getPackageInfo(self, PackageManager.GET_ACTIVITIES).activities) {
            assertTrue(declared.name, text.contains("name=\"" + declared.name.substring(self.length()) + "\""));
        }

        // The viewer is built from the same intent, so it shows the decoded text and takes the
        // label as its title.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, viewer).setup().get();
        assertEquals("Device Info", web.getSupportActionBar().getTitle());
        Intent request = pick(web, R.id.menuSaveManifest, "manifest.xml");
        assertEquals("text/xml", request.getType());
        assertEquals("AndroidManifest-Device Info", request.getStringExtra(Intent.EXTRA_TITLE));
        // The saved document must hold the viewer's text exactly as UTF-8 bytes; the length check
        // waits for the background write.
        byte[] expected = text.getBytes(StandardCharsets.UTF_8);
        await(() -> document("manifest.xml").length() == expected.length);
        assertArrayEquals(expected, Files.readAllBytes(document("manifest.xml").toPath()));
    }

    @Test
    public void decoderNamesEnumAndFlagValuesAndKeepsOthers() {
        // decodeAttribute takes the attribute name, its raw value as text and the resources used
        // to name references.
        ManifestXmlDecoder decoder = new ManifestXmlDecoder(context.getPackageManager(), context);
        android.content.res.Resources resources = context.getResources();
        // Enum attributes turn numbers into names.
        assertEquals("singleTask", decoder.decodeAttribute("launchMode", "2", resources));
        assertEquals("unspecified", decoder.decodeAttribute("screenOrientation", "-1", resources));
        // Flag attributes give the names of the set bits joined by "|".
        assertEquals("keyboardHidden|orientation|screenSize", decoder.decodeAttribute("configChanges", "0x4a0", resources));
        assertEquals("signature|privileged", decoder.decodeAttribute("protectionLevel", "0x12", resources));
        // The same raw value yields different names for different attributes, so decoding depends
        // on the attribute name.
        assertEquals("stateHidden|adjustResize", decoder.decodeAttribute("windowSoftInputMode", "0x12", resources));
        // A framework reference "@<id>" becomes "@android:<type>/<name>", and "@0" is written as
        // "@null".
        assertEquals("@android:style/Theme", decoder.decodeAttribute("theme", "@" + android.R.style.Theme, resources));
        assertEquals("@null", decoder.decodeAttribute("icon", "@0", resources));
        // Unnamed bits, plain numbers and unknown ids stay as written; text is escaped for XML
        assertEquals("0x80000000", decoder.decodeAttribute("configChanges", "0x80000000", resources));
        assertEquals("34", decoder.decodeAttribute("targetSdkVersion", "34", resources));
        assertEquals("@2147483647", decoder.decodeAttribute("label", "@2147483647", resources));
        assertEquals("a &amp; &quot;b&quot; &lt;c", decoder.decodeAttribute("label", "a & \"b\" <c", resources));
    }
}
