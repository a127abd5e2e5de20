package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSigningInfo;

import app.deviceinfo.DeviceReport;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    static final String PKG = "org.sample.notes";
    Context context;
    byte[] cert;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        java.lang.reflect.Constructor<?> c = DeviceReport.class.getConstructors()[0];
        Object[] args = new Object[c.getParameterCount()];
        Class<?>[] types = c.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == int.class) args[i] = 0; else if (types[i] == long.class) args[i] = 0L; else if (types[i] == boolean.class) args[i] = false; else if (types[i] == float.class) args[i] = 0f; else if (types[i] == double.class) args[i] = 0d;
        }
        DeviceReport.instance = (DeviceReport) c.newInstance(args);
        try (InputStream in = getClass().getResourceAsStream("signer.der")) { cert = in.readAllBytes(); }
        File apk = new File(context.getCacheDir(), "notes.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3, 4, 5});
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = "2.1";
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PKG;
        app.sourceDir = app.publicSourceDir = apk.getPath();
        app.targetSdkVersion = 34;
        info.applicationInfo = app;
        ActivityInfo a = new ActivityInfo(); a.name = PKG + ".MainActivity"; a.packageName = PKG; a.applicationInfo = app;
        info.activities = new ActivityInfo[]{a};
        ServiceInfo s = new ServiceInfo(); s.name = PKG + ".SyncService"; s.packageName = PKG; s.applicationInfo = app;
        info.services = new ServiceInfo[]{s};
        ProviderInfo p = new ProviderInfo(); p.name = PKG + ".NotesProvider"; p.packageName = PKG; p.authority = PKG + ".notes"; p.applicationInfo = app;
        info.providers = new ProviderInfo[]{p};
        ActivityInfo r = new ActivityInfo(); r.name = PKG + ".BootReceiver"; r.packageName = PKG; r.applicationInfo = app;
        info.receivers = new ActivityInfo[]{r};
        info.requestedPermissions = new String[]{"android.permission.CAMERA"};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        SigningInfo signingInfo = new SigningInfo();
        ShadowSigningInfo ss = Shadow.extract(signingInfo);
        ss.setSignatures(new Signature[]{new Signature(cert)});
        info.signingInfo = signingInfo;
        info.signatures = new Signature[]{new Signature(cert)};
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signingInfo = signingInfo;
        shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(), new android.graphics.drawable.BitmapDrawable(context.getResources(), android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(context.getPackageManager()).setApplicationIcon(PKG, new android.graphics.drawable.BitmapDrawable(context.getResources(), android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void probe() {
        Intent intent = new Intent(context, AppDetailActivity.class);
        intent.putExtra("appName", "Notes");
        intent.putExtra("appPackageName", PKG);
        intent.putExtra("iconPath", "/nope.png");
        intent.putExtra("signAlgorithm", "SHA256withECDSA");
        ActivityController<AppDetailActivity> ctl = Robolectric.buildActivity(AppDetailActivity.class, intent).setup();
        AppDetailActivity activity = ctl.get();
        ViewPager pager = activity.binding.viewPagerAppDetail;
        for (int i = 0; i < 7; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            RecyclerView rv = f.getView().findViewById(com.tornerel.deviceinfo.R.id.recyclerView);
            System.out.println("TAB " + i + " " + pager.getAdapter().getPageTitle(i) + " count=" + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " children=" + rv.getChildCount());
            for (int k = 0; k < rv.getChildCount(); k++) {
                View v = rv.getChildAt(k);
                System.out.println("   " + dump(v));
            }
        }
    }

    @Test
    public void probeManifest() {
        for (String pkg : new String[]{PKG, context.getPackageName()}) {
            try {
                System.out.println("RES " + context.getPackageManager().getResourcesForApplication(pkg));
                android.content.res.XmlResourceParser xp = context.createPackageContext(pkg, 0).getAssets().openXmlResourceParser("AndroidManifest.xml");
                System.out.println("XP " + xp.next() + " " + xp.next() + xp.getName());
            } catch (Exception e) { e.printStackTrace(System.out); }
            Intent intent = new Intent(context, AppDetailActivity.class);
            intent.putExtra("appName", "Notes");
            intent.putExtra("appPackageName", pkg);
            intent.putExtra("iconPath", "/nope.png");
            intent.putExtra("signAlgorithm", "SHA256withECDSA");
            AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
            shadowOf(activity).clickMenuItem(com.tornerel.deviceinfo.R.id.menuViewAndroidManifest);
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("MANIFEST " + pkg + " -> " + started + "\n" + started.getStringExtra("text"));
        }
    }

    static String dump(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + (v.getVisibility() == View.VISIBLE ? "" : "(hidden)");
        if (v instanceof android.view.ViewGroup) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(dump(((android.view.ViewGroup) v).getChildAt(i))).append(" ");
            return sb.append("]").toString();
        }
        return v.getClass().getSimpleName();
    }
}
