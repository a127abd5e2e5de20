package com.tornerel.deviceinfo.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.deviceinfo.DeviceReport;

/**
 * Test launcher shared by every area: starts the app the way the launcher does (SplashActivity,
 * whose SaveDataCoroutine fills DeviceReport.instance on Dispatchers.IO and then starts
 * MainActivity), and reaches the tabs through MainActivity's pager.
 */
public final class AppLaunch {
    /** How long the data load may take before loadReport gives up. */
    public static final long TIMEOUT_MS = 60_000;
    /** The MainActivity intent the last loadReport saw SplashActivity start. */
    public static Intent mainIntent;
    /** The SplashActivity of the last loadReport. */
    public static SplashActivity splash;
    private static volatile Throwable failure;

    private AppLaunch() {
    }

    /** Runs SplashActivity until SaveDataCoroutine has filled DeviceReport.instance and started MainActivity. */
    public static DeviceReport loadReport() {
        prepareHost();
        failure = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure = e);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        mainIntent = awaitMain(splash);
        return DeviceReport.getInstance();
    }

    /**
     * Gives Robolectric the host's figures where it has none of its own: RAM from /proc/meminfo
     * (else the JVM's), the host's root file system for /system and /data, the touchscreen as the
     * one system feature (Robolectric answers null for an empty feature list, a device never), and
     * the sticky battery broadcast Android sends where there is no battery, as on this host.
     */
    public static void prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = hostMemInfo("MemTotal:", Runtime.getRuntime().maxMemory());
        memory.availMem = hostMemInfo("MemAvailable:", Runtime.getRuntime().freeMemory());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File root = new File("/");
        for (String dir : new String[]{"/system", "/data"}) {
            ShadowStatFs.registerStats(dir, (int) (root.getTotalSpace() / 4096), (int) (root.getFreeSpace() / 4096),
                    (int) (root.getUsableSpace() / 4096));
        }
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        if (app.getPackageManager().getSystemAvailableFeatures() == null) {
            FeatureInfo touch = new FeatureInfo();
            touch.name = PackageManager.FEATURE_TOUCHSCREEN;
            packageManager.addSystemAvailableFeature(touch);
        }
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_PRESENT, false);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
    }

    /** A /proc/meminfo figure in bytes, or the fallback where the host has none. */
    private static long hostMemInfo(String key, long fallback) {
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
                if (line.startsWith(key)) {
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                }
            }
        } catch (IOException | RuntimeException e) {
            // not a Linux host
        }
        return fallback;
    }

    /**
     * Idles the main looper (where the coroutine's progress steps run) until the splash starts
     * MainActivity; an exception thrown by the load fails at once.
     */
    public static Intent awaitMain(SplashActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            if (failure != null) {
                throw new AssertionError("The data load failed", failure);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                return shadow.getNextStartedActivity();
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("SplashActivity did not start MainActivity within " + TIMEOUT_MS + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** loadReport(), then creates, resumes and shows the MainActivity that SplashActivity started. */
    public static MainActivity startMain() {
        loadReport();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Moves the pager to a tab, idles the main looper and returns that tab's fragment. */
    public static Fragment showTab(MainActivity activity, int position) {
        activity.viewPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) activity.viewPager.getAdapter();
        return (Fragment) adapter.instantiateItem(activity.viewPager, position);
    }
}
