/*
 * Gathers facts about the device and turns each into a display string, reading from battery
 * broadcasts, network interfaces, telephony services, camera2 characteristics, sysfs files read
 * through spawned cat processes, and hidden system properties reached by reflection. The three
 * fields are shared by the methods: context supplies resources and system services, useCelsius
 * picks the temperature unit, and cameraManager serves the per-camera getters. The methods do not
 * depend on one another, except that the CPU methods call getCoreCount to know how many cpuN
 * directories to read. Most failures are printed and replaced by a fallback text such as unknown
 * or Not Available, while some getters return null instead. The display getters cast context to
 * Activity, so those calls need an Activity context.
 */
package app.deviceinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.tornerel.deviceinfo.R;

import models.Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A plain holder of one context plus two values set up once. Every getter computes its value fresh
 * on each call, and nothing is cached between calls.
 */
public final class DeviceInfoProvider {
    /**
     * Resolves localized strings and system services for every getter. getDensityBucket and
     * getScreenSize cast it to Activity.
     */
    public final Context context;
    /**
     * Read only in the constructor. A later change to the temperature preference is not seen by an
     * existing instance. Both getThermalZoneTemperature and getBatteryTemperature consult it.
     */
    public boolean useCelsius;
    /**
     * Shared by all camera getters. Those getters take an int camera id and pass
     * String.valueOf(id) to getCameraCharacteristics, so id 0 becomes "0".
     */
    public CameraManager cameraManager;

    public ArrayList<Codec> thermalList = new ArrayList<>();

    /**
     * Loads the unit choice and the camera service once. Any stored value other than "cel",
     * including a missing key (which falls back to "cel"), switches temperatures to Fahrenheit
     * only when it is not exactly "cel".
     */
    public DeviceInfoProvider(Context context) {
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String tempScale = prefs.getString("list_pref_temperature", "cel");
        useCelsius = tempScale.equals("cel");
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * The battery current is reported by BatteryManager in microamperes. The code divides by 1000
     * and flips the sign, so a discharging reading of -1234567 becomes -1234 after integer
     * truncation toward zero, and then "1234 mA". A charging current therefore shows as negative.
     */
    public final String getBatteryCurrent() {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        return -(currentNow / 1000) + " mA";
    }

    /**
     * Maps DisplayMetrics.density onto the named density buckets. A density below 0.75 matches
     * none of the ranges and, like 4.0 and above, falls through to " (XXXHDPI)". The cast needs an
     * Activity context.
     */
    public final String getDensityBucket() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // Each bucket starts at its own density, so 2.0 is XHDPI and 3.0 XXHDPI. A density of
        // 2.75 gives " (XHDPI)". The result starts with a space so that it can be appended to a
        // number.
        return density >= 0.75F && density < 1.0F ? " (LDPI)"
                : density >= 1.0F && density < 1.5F ? " (MDPI)"
                : density >= 1.5F && density < 2.0F ? " (HDPI)"
                : density >= 2.0F && density < 3.0F ? " (XHDPI)"
                : density >= 3.0F && density < 4.0F ? " (XXHDPI)" : " (XXXHDPI)";
    }

    /**
     * Starts with the "connect to network" text as a sentinel, then scans every address of every
     * interface and keeps IPv4 addresses that are not loopback. The last match wins, so with
     * several interfaces the result depends on enumeration order. If nothing matches or
     * enumeration throws, the sentinel text is returned.
     */
    public final String getIpv4Address() {
        String address = context.getResources().getString(R.string.connect_to_network);
        try {
            Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (interfaces.hasNext()) {
                for (InterfaceAddress interfaceAddress : interfaces.next().getInterfaceAddresses()) {
                    if (!interfaceAddress.getAddress().isLoopbackAddress() && interfaceAddress.getAddress() instanceof Inet4Address) {
                        InetAddress inetAddress;
                        // A prefix of 8, 16, 24 or 32 bits always overwrites the current result.
                        // For example, a /24 address replaces an earlier /21 one, but a /21
                        // address found after a /24 one is skipped by the continue below.
                        if (interfaceAddress.getNetworkPrefixLength() % 8 == 0) {
                            inetAddress = interfaceAddress.getAddress();
                        } else {
                            // Other prefix lengths are only taken while nothing has been found yet
                            if (!address.equalsIgnoreCase(context.getResources().getString(R.string.connect_to_network))) {
                                continue;
                            }
                            inetAddress = interfaceAddress.getAddress();
                        }
                        address = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Same scan as getIpv4Address, but it keeps the last non-loopback IPv6 address of any
     * interface. There is no prefix rule, so a link-local address can be the result if it comes
     * last.
     */
    public final String getIpv6Address() {
        String address = context.getResources().getString(R.string.connect_to_network);
        try {
            Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (interfaces.hasNext()) {
                for (InterfaceAddress interfaceAddress : interfaces.next().getInterfaceAddresses()) {
                    if (!interfaceAddress.getAddress().isLoopbackAddress()) {
                        // Link-local IPv6 addresses print with a "%interface" scope suffix. That
                        // suffix is cut off on return, so "fe80::1%wlan0" becomes "fe80::1".
                        if (interfaceAddress.getAddress() instanceof Inet6Address) {
                            address = interfaceAddress.getAddress().getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Strip the scope id
        return address.contains("%") ? address.substring(0, address.indexOf("%")) : address;
    }

    /**
     * Looks only at the interface named wlan0, in any case, and only if it exposes a hardware
     * address. Each byte is formatted as two uppercase hex digits followed by a colon, then the
     * final colon is deleted.
     */
    public final String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0") && networkInterface.getHardwareAddress() != null) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    StringBuilder builder = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // Formatter treats a negative Byte as unsigned for %X, so the byte -1
                        // prints as "FF" rather than a sign-extended value.
                        builder.append(String.format("%02X:", Byte.valueOf(b)));
                    }
                    return builder.deleteCharAt(builder.length() - 1).toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Returned when no wlan0 with a hardware address exists or enumeration fails. It is the
        // same fixed text the platform reports when it hides the real MAC address.
        return "02:00:00:00:00:00";
    }

    /**
     * Builds one "<label> : <carrier>\n" line per entry. Each line ends with a newline, including
     * the last.
     */
    public final String getNetworkOperators() {
        StringBuilder sb = new StringBuilder();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Above LOLLIPOP_MR1 the code goes through SubscriptionManager, which needs
        // READ_PHONE_STATE. Without that permission the method returns an empty string, because
        // the TelephonyManager branch is never reached on these levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            int permissionCheck = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                // A null active-subscription list produces a single "no SIM detected" line. An
                // empty list produces nothing at all.
                if (subscriptionInfoList != null) {
                    for (SubscriptionInfo subs : subscriptionInfoList) {
                        sb.append(context.getResources().getString(R.string.network_operator)).append(" : ").append(subs.getCarrierName()).append("\n");
                    }
                } else {
                    sb.append(context.getResources().getString(R.string.network_operator)).append(" : ").append(context.getResources().getString(R.string.no_sim_detected)).append("\n");
                }
            }
        } else if (telephonyManager.getNetworkOperatorName() != null) {
            sb.append(context.getResources().getString(R.string.network_operator)).append(" : ").append(telephonyManager.getNetworkOperatorName()).append("\n");
        }
        return sb.toString();
    }

    /**
     * Turns a TelephonyManager network type constant into a label with its generation. Values not
     * listed, such as 0 and 16 to 19, give "Unknown", and 5 and 6 share the EVDO label.
     */
    public final String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case 1:
                return "GPRS (2G)";
            case 2:
                return "EDGE (2G)";
            case 3:
                return "UMTS (3G)";
            case 4:
                return "CDMA (2G)";
            case 5:
            case 6:
                return "EVDO (3G)";
            case 7:
                return "1xRTT (2G)";
            case 8:
                return "HSDPA (3G)";
            case 9:
                return "HSUPA (3G)";
            case 10:
                return "HSPA (3G)";
            case 11:
                return "IDEN (2G)";
            case 12:
                return "EVDO-B (3G)";
            case 13:
                return "4G LTE";
            case 14:
                return "EHRPD (3G)";
            case 15:
                return "HSPAP (3G)";
            case 20:
                return "5G";
            default:
                return "Unknown";
        }
    }

    /**
     * Reads Configuration.orientation. The values 0 to 3 map to localized labels, and anything
     * else gives an empty string, not null.
     */
    public final String getOrientation() {
        switch (context.getResources().getConfiguration().orientation) {
            case 0:
                return context.getResources().getString(R.string.undefined);
            case 1:
                return context.getResources().getString(R.string.portrait);
            case 2:
                return context.getResources().getString(R.string.landscape);
            case 3:
                return context.getResources().getString(R.string.square);
            default:
                return "";
        }
    }

    /**
     * Maps TelephonyManager.getPhoneType to a short label. An unlisted type returns an empty
     * string.
     */
    public final String getPhoneType() {
        int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
        switch (phoneType) {
            case 0:
                return "NONE";
            case 1:
                return "GSM";
            case 2:
                return "CDMA";
            case 3:
                return "SIP";
            default:
                return "";
        }
    }

    /**
     * Returns a dotted version only when Play Services reports SUCCESS. The text comes from the
     * long version code of the com.google.android.gms package.
     */
    public final String getPlayServicesVersion() {
        String version;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            try {
                // The version code must have at least six digits for the three substrings. For
                // example, 123456789 gives "12.34.56", and the remaining digits are dropped.
                String versionCode = String.valueOf(PackageInfoCompat.getLongVersionCode(context.getPackageManager()
                        .getPackageInfo("com.google.android.gms", 0)));
                // The version code starts with the major, minor and patch numbers, two digits each
                version = versionCode.substring(0, 2) + "." + versionCode.substring(2, 4) + "." + versionCode.substring(4, 6);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                version = "";
            }
        } else {
            version = "Play Services Not Available";
        }
        return version;
    }

    /**
     * Passing a null receiver to registerReceiver returns the last sticky BATTERY_CHANGED intent
     * without registering anything. The battery getters below use this same way of reading battery
     * data.
     */
    public final String getPowerSource() {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // A null intent is treated as 0 and a missing extra as -1. Both fall to the default
        // branch, as does 0 for unplugged, so every case other than AC (1), USB (2) and wireless
        // (4) reads as running on battery.
        int plugged = intent != null ? intent.getIntExtra("plugged", -1) : 0;
        switch (plugged) {
            case 1:
                return context.getResources().getString(R.string.ac);
            case 2:
                return context.getResources().getString(R.string.usb_port);
            case 4:
                return context.getResources().getString(R.string.wireless);
            default:
                return context.getResources().getString(R.string.battery);
        }
    }

    /**
     * Looks up the release date text for an SDK level in a table that is rebuilt on every call.
     * Unknown levels return "-", and level 33 is also stored as "-".
     */
    public final String getReleaseDate(int sdkInt) {
        HashMap<Integer, String> releaseDates = new HashMap<>();
        releaseDates.put(16, "July 9, 2012");
        releaseDates.put(17, "November 13, 2012");
        releaseDates.put(18, "July 24, 2013");
        releaseDates.put(19, "October 31, 2013");
        releaseDates.put(20, "June 25, 2014");
        releaseDates.put(21, "November 12, 2014");
        releaseDates.put(22, "March 9, 2015");
        releaseDates.put(23, "October 5, 2015");
        releaseDates.put(24, "August 22, 2016");
        releaseDates.put(25, "October 4, 2016");
        releaseDates.put(26, "August 21, 2017");
        releaseDates.put(27, "December 5, 2017");
        releaseDates.put(28, "August 6, 2018");
        releaseDates.put(29, "September 3, 2019");
        releaseDates.put(30, "September 8, 2020");
        releaseDates.put(31, "October 4, 2021");
        releaseDates.put(32, "March 7, 2022");
        releaseDates.put(33, "-");
        if (releaseDates.containsKey(sdkInt)) {
            return releaseDates.get(sdkInt);
        }
        return "-";
    }

    /**
     * Checks the listed su locations in order and stops at the first one that exists. File.exists
     * can return false when a path is unreadable, so only visible files count.
     */
    public final String getRootStatus() {
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su"};
        boolean found = false;
        for (String path : paths) {
            found = new File(path).exists();
            if (found) {
                break;
            }
        }
        // With no su binary found, a build whose Build.TAGS contains "test-keys" still reports
        // "Yes". A null TAGS value gives "No".
        if (!found) {
            String tags = Build.TAGS;
            if (!(tags != null && tags.trim().contains("test-keys"))) {
                return "No";
            }
        }
        return "Yes";
    }

    @SuppressLint("DefaultLocale")
    public final String getCoreFrequency(int core, boolean withDecimals) {
        String frequency = context.getResources().getString(R.string.unknown);
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            // An empty output, for example for an offline core whose file cannot be read, leaves
            // the localized "unknown" text in place.
            if (line != null) {
                if (withDecimals) {
                    frequency = String.format("%.2f", Float.valueOf(Float.parseFloat(line) / 1000.0F)) + " MHz";
                } else {
                    frequency = String.format("%d", Integer.valueOf(Integer.parseInt(line) / 1000)) + " MHz";
                }
            }
            // The process is destroyed once its single line has been read, then the reader is
            // closed. An IOException from exec or reading also keeps "unknown".
            process.destroy();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frequency;
    }

    /**
     * Produces one block per core, each followed by a blank line. The final "\n\n" is cut off on
     * return.
     */
    public final String getAllCoreFrequencies() {
        StringBuilder builder = new StringBuilder();
        // The loop condition calls getCoreCount again on every pass, and each call spawns a cat
        // process. So N cores cost N+1 extra processes on top of the N frequency reads.
        for (int core = 0; core < getCoreCount(); core++) {
            builder.append("   Core ");
            builder.append(core);
            builder.append("       ");
            builder.append(getCoreFrequency(core, true));
            builder.append("\n\n");
        }
        String frequencies = builder.toString();
        return frequencies.substring(0, frequencies.length() - 2);
    }

    @SuppressLint("DefaultLocale")
    public final String getScreenSize() {
        Point size = new Point();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // getRealSize is invoked by reflection. If that fails, size stays 0 by 0 and the
            // result is "0.00".
            Display.class.getMethod("getRealSize", Point.class)
                    .invoke(((Activity) context).getWindowManager().getDefaultDisplay(), size);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Example: 1080 by 2400 pixels at 400 dpi on both axes gives 2.7 and 6.0 inches. The
        // square root of 7.29 + 36 is about 6.58.
        double widthSquared = Math.pow(size.x / metrics.xdpi, 2.0);
        float heightInches = size.y / metrics.ydpi;
        double diagonalTimesTen = Math.sqrt(Math.pow(heightInches, 2.0) + widthSquared) * 10.0;
        // The diagonal is rounded to one decimal through the ×10, round, ÷10 steps, then printed
        // with two decimals. So 6.58 becomes 65.8, then 66, then 6.6, printed as "6.60".
        return String.format("%.2f", Double.valueOf(Math.round(diagonalTimesTen) / 10.0F));
    }

    @SuppressLint("PrivateApi")
    public final String getSelinuxStatus() {
        String selinux;
        try {
            selinux = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.build.selinux");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            selinux = "";
        }
        // An empty value, including the "" set after a reflection failure, becomes the "unable to
        // determine" text. A null from the invoke call would be returned as null, and any other
        // value is passed through as it is.
        return selinux != null && selinux.isEmpty() ? context.getResources().getString(R.string.unable_to_determine) : selinux;
    }

    @SuppressLint("PrivateApi")
    public final String getSeamlessUpdateStatus() {
        String virtualAb = null;
        String abUpdate;
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            // Virtual A/B counts only when it is enabled and not a retrofit, meaning
            // ro.virtual_ab.enabled is "true" and ro.virtual_ab.retrofit is "false".
            Object enabled = get.invoke(null, "ro.virtual_ab.enabled");
            // Set before ro.build.ab_update is read, so a property that is missing or has any
            // value other than "true" means not supported.
            abUpdate = "false";
            if ("true".equals(enabled) && "false".equals(get.invoke(null, "ro.virtual_ab.retrofit"))) {
                virtualAb = "true";
            }
            if ("true".equals(get.invoke(null, "ro.build.ab_update"))) {
                abUpdate = "true";
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            // Fall back to the virtual A/B result when the A/B update property can't be read
            abUpdate = virtualAb;
        }
        // The three not-supported returns cover different cases: a true flag is ignored below N, a
        // null result comes from a failure before virtualAb was set, and any non-"true" value is
        // also not supported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (abUpdate != null) {
                if (abUpdate.equalsIgnoreCase("true")) {
                    return context.getResources().getString(R.string.supported);
                }
                return context.getResources().getString(R.string.not_supported);
            }
            return context.getResources().getString(R.string.not_supported);
        }
        return context.getResources().getString(R.string.not_supported);
    }

    /**
     * Returns the total size in bytes of the filesystem holding dir. Any failure, such as a path
     * that does not exist, is printed to stdout and returns 10 instead of throwing.
     */
    public final long getTotalStorage(String dir) {
        long totalStorage;
        try {
            totalStorage = new StatFs(dir).getTotalBytes();
        } catch (Exception ex) {
            System.out.println(ex.getMessage() + " " + ex.getCause());
            totalStorage = 10L;
        }
        return totalStorage;
    }

    @SuppressLint("PrivateApi")
    public final String getTrebleStatus() {
        String treble = null;
        try {
            treble = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.treble.enabled");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (treble != null) {
                if (treble.equalsIgnoreCase("true")) {
                    return context.getResources().getString(R.string.supported);
                }
                return context.getResources().getString(R.string.not_supported);
            }
            return context.getResources().getString(R.string.not_supported);
        }
        return context.getResources().getString(R.string.not_supported);
    }

    @SuppressLint("DefaultLocale")
    public final String getUptime() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Each field keeps only what the larger unit leaves over, but hours is not wrapped at 24.
        // For example, 90061000 ms gives 25 hours, 1 minute and 1 second, shown as "25:01:01".
        long seconds = unit.toSeconds(elapsedRealtime) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(elapsedRealtime));
        long minutes = unit.toMinutes(elapsedRealtime) - TimeUnit.HOURS.toMinutes(unit.toHours(elapsedRealtime));
        long hours = unit.toHours(elapsedRealtime);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes),
                Long.valueOf(seconds));
    }

    /**
     * Used bytes are total minus available. Available counts only blocks open to apps, so space
     * reserved for the system shows as used. A failure returns 10, just as getTotalStorage does.
     */
    public final long getUsedStorage(String dir) {
        long usedStorage;
        try {
            StatFs statFs = new StatFs(dir);
            usedStorage = statFs.getTotalBytes() - statFs.getAvailableBytes();
        } catch (Exception ex) {
            System.out.println(ex.getMessage() + " " + ex.getCause());
            usedStorage = 10L;
        }
        return usedStorage;
    }

    /**
     * Lists hot pixel modes for a camera as comma-separated labels. Arrays.toString turns [0, 1]
     * into "[0, 1]", and stripping the brackets and splitting on commas gives "0" and " 1", which
     * are trimmed before matching.
     */
    public final String getHotPixelModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            // Any failure, including an unknown camera id, leaves characteristics null and yields
            // "Not Available".
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            // If the key is absent, Arrays.toString(null) gives the text "null". It matches no
            // label, so the result is "Not Available".
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                // Matching uses contains, so a value is labelled by every digit it includes, and
                // one value can add more than one label.
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("Fast, ");
                }
                if (mode.trim().contains("2")) {
                    builder.append("High Quality, ");
                }
            }
        }
        // Each label ends with ", ". The last two characters are removed, and an empty builder
        // means nothing matched.
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Lists optical stabilization modes, using the same parsing and digit matching as
     * getHotPixelModes: 0 is Off and 1 is On.
     */
    public final String getOpticalStabilizationModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("On, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    @SuppressLint("DefaultLocale")
    public final String getMegapixelSizes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        String sizes;
        try {
            StreamConfigurationMap map = cameraManager.getCameraCharacteristics(String.valueOf(cameraId))
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] rawSizes = map.getOutputSizes(ImageFormat.RAW_SENSOR);
            if (rawSizes != null) {
                for (Size size : rawSizes) {
                    // The width times height product is an int, then divided by a double, so the
                    // megapixel value keeps its fraction.
                    builder.append(String.format("%.2f", Double.valueOf(size.getWidth() * size.getHeight() / 1E06)));
                    builder.append(" MP - ");
                    builder.append(size.getWidth());
                    builder.append(" x ");
                    builder.append(size.getHeight());
                    builder.append("\n");
                }
            }
            Size[] jpegSizes = map.getOutputSizes(ImageFormat.JPEG);
            if (jpegSizes != null) {
                for (Size size : jpegSizes) {
                    builder.append(String.format("%.2f", Double.valueOf(size.getWidth() * size.getHeight() / 1E06)));
                    builder.append(" MP - ");
                    builder.append(size.getWidth());
                    builder.append(" x ");
                    builder.append(size.getHeight());
                    builder.append("\n");
                }
            }
            // Removes the final newline. When neither format lists any size, the builder is empty
            // and substring(0, -1) throws, so the catch returns null. A missing stream
            // configuration map also ends in null.
            sizes = builder.toString().substring(0, builder.toString().length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            sizes = null;
        }
        return sizes;
    }

    /**
     * This has the same parsing as the hot pixel modes, but each value is matched whole, so 10 is
     * not also read as 0 and 1. The labels follow the order of the scene mode values 0 to 16.
     */
    public final String getSceneModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            // A null scene-mode array becomes the text "null" and matches nothing, so the result
            // is "Not Available".
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().equals("0")) {
                    builder.append("Disabled, ");
                }
                if (mode.trim().equals("1")) {
                    builder.append("Face Priority, ");
                }
                if (mode.trim().equals("2")) {
                    builder.append("Action, ");
                }
                if (mode.trim().equals("3")) {
                    builder.append("Portrait, ");
                }
                if (mode.trim().equals("4")) {
                    builder.append("Landscape, ");
                }
                if (mode.trim().equals("5")) {
                    builder.append("Night, ");
                }
                if (mode.trim().equals("6")) {
                    builder.append("Night Portrait, ");
                }
                if (mode.trim().equals("7")) {
                    builder.append("Theatre, ");
                }
                if (mode.trim().equals("8")) {
                    builder.append("Beach, ");
                }
                if (mode.trim().equals("9")) {
                    builder.append("Snow, ");
                }
                if (mode.trim().equals("10")) {
                    builder.append("Sunset, ");
                }
                if (mode.trim().equals("11")) {
                    builder.append("Steady Photo, ");
                }
                if (mode.trim().equals("12")) {
                    builder.append("FireWorks, ");
                }
                if (mode.trim().equals("13")) {
                    builder.append("Sports, ");
                }
                if (mode.trim().equals("14")) {
                    builder.append("Party, ");
                }
                if (mode.trim().equals("15")) {
                    builder.append("CandleLight, ");
                }
                if (mode.trim().equals("16")) {
                    builder.append("Barcode, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Lists auto-exposure antibanding modes, using the contains-based parsing of getHotPixelModes:
     * 0 Off, 1 50Hz, 2 60Hz, 3 Auto.
     */
    public final String getAntibandingModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("50Hz, ");
                }
                if (mode.trim().contains("2")) {
                    builder.append("60Hz, ");
                }
                if (mode.trim().contains("3")) {
                    builder.append("Auto, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * This has the same parsing as the hot pixel modes, but each value is matched whole. The value
     * 256 is the first custom test pattern.
     */
    public final String getTestPatternModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            // Values other than 0 to 4 and 256 are skipped. If no value matches, the result is
            // "Not Available".
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().equals("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().equals("1")) {
                    builder.append("Solid Color, ");
                }
                if (mode.trim().equals("2")) {
                    builder.append("Color Bars, ");
                }
                if (mode.trim().equals("3")) {
                    builder.append("Color Bars Fade to Gray, ");
                }
                if (mode.trim().equals("4")) {
                    builder.append("PN9, ");
                }
                if (mode.trim().equals("256")) {
                    builder.append("Custom1, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Fetches the advertising id from Play Services. The client blocks while it works and must not
     * be called on the main thread. IOException and the Play Services availability errors leave
     * the "unable to determine" text.
     */
    public final String getAdvertisingId() {
        String advertisingId = context.getResources().getString(R.string.unable_to_determine);
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return advertisingId;
    }

    @SuppressLint("DefaultLocale")
    public final String getThermalZoneTemperature(int zone) {
        String temperature;
        try {
            Process process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone" + zone + "/temp");
            // Waits for cat to exit before reading. The output of a sysfs file is a single short
            // line.
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            float value;
            if (line != null) {
                value = Float.parseFloat(line);
            } else {
                value = 0.0F;
            }
            reader.close();
            process.destroy();
            int wholeValue = (int) value;
            // An empty output or a reading that truncates to 0 returns the bare text "0.0",
            // without a unit, so callers can tell that no reading was produced.
            if (wholeValue != 0) {
                // Zones report in different scales; bring the value down to degrees
                if (wholeValue > 10000) {
                    value /= 1000.0F;
                } else if (wholeValue > 1000) {
                    value /= 100.0F;
                } else if (wholeValue > 100) {
                    value /= 10.0F;
                }
                if (!useCelsius) {
                    // Celsius to Fahrenheit as c / 5 × 9 + 32, so 45.0 becomes "113.0 °F".
                    temperature = String.format("%.1f", Float.valueOf(value / 5.0F * 9.0F + 32.0F)) + " " + '\u00b0' + "F";
                } else {
                    temperature = String.format("%.1f", Float.valueOf(value)) + " " + '\u00b0' + "C";
                }
            } else {
                temperature = "0.0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            temperature = null;
        }
        return temperature;
    }

    /**
     * Lists auto-exposure modes under flash-related labels, with digits 0 to 5 matched by contains
     * as in getHotPixelModes.
     */
    public final String getFlashModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("On, ");
                }
                if (mode.trim().contains("2")) {
                    builder.append("Auto Flash, ");
                }
                if (mode.trim().contains("3")) {
                    builder.append("Always Flash, ");
                }
                if (mode.trim().contains("4")) {
                    builder.append("Auto Flash Red-Eye, ");
                }
                if (mode.trim().contains("5")) {
                    builder.append("External Flash, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    public final String getThermalZoneType(int zone) {
        // Returns the first line of the zone's type file. If the output is empty or anything
        // fails, the result is null, and callers can use that to tell when zone numbers have run
        // out.
        String type = null;
        try {
            Process process = Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone" + zone + "/type");
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            if (line != null) {
                type = line;
            }
            reader.close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Lists autofocus modes with the contains-based parsing of getHotPixelModes, for values 0 to 5
     * from Off to EDof.
     */
    public final String getAutoFocusModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("Auto, ");
                }
                if (mode.trim().contains("2")) {
                    builder.append("Macro, ");
                }
                if (mode.trim().contains("3")) {
                    builder.append("Continuous Video, ");
                }
                if (mode.trim().contains("4")) {
                    builder.append("Continuous Picture, ");
                }
                if (mode.trim().contains("5")) {
                    builder.append("EDof, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Lists video stabilization modes: 0 is Off and 1 is On, with the same parsing as the other
     * camera getters.
     */
    public final String getVideoStabilizationModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("On, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Lists chromatic aberration correction modes: 0 Off, 1 Fast, 2 High Quality.
     */
    public final String getAberrationModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("Fast, ");
                }
                if (mode.trim().contains("2")) {
                    builder.append("High Quality, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Lists auto white balance modes 0 to 8, each digit found by contains and labelled in that
     * order.
     */
    public final String getWhiteBalanceModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("Auto, ");
                }
                if (mode.trim().contains("2")) {
                    builder.append("Incandescent, ");
                }
                if (mode.trim().contains("3")) {
                    builder.append("Fluorescent, ");
                }
                if (mode.trim().contains("4")) {
                    builder.append("Warm Fluorescent, ");
                }
                if (mode.trim().contains("5")) {
                    builder.append("Daylight, ");
                }
                if (mode.trim().contains("6")) {
                    builder.append("Cloudy Daylight, ");
                }
                if (mode.trim().contains("7")) {
                    builder.append("Twilight, ");
                }
                if (mode.trim().contains("8")) {
                    builder.append("Shade, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * This has the same parsing as the hot pixel modes, but each value is matched whole, reading the
     * request capability values 0 to 13.
     */
    public final String getCapabilities(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            // A null capability array becomes "null" and matches nothing, so the result is "Not
            // Available".
            for (String capability : Arrays.toString(characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (capability.trim().equals("0")) {
                    builder.append("Backward Compatible, ");
                }
                if (capability.trim().equals("1")) {
                    builder.append("Manual Sensor, ");
                }
                if (capability.trim().equals("2")) {
                    builder.append("Manual Post Processing, ");
                }
                if (capability.trim().equals("3")) {
                    builder.append("RAW, ");
                }
                if (capability.trim().equals("4")) {
                    builder.append("Private Reprocessing, ");
                }
                if (capability.trim().equals("5")) {
                    builder.append("Read Sensor Settings, ");
                }
                if (capability.trim().equals("6")) {
                    builder.append("Burst Capture, ");
                }
                if (capability.trim().equals("7")) {
                    builder.append("YUV Reprocessing, ");
                }
                if (capability.trim().equals("8")) {
                    builder.append("Depth Output, ");
                }
                if (capability.trim().equals("9")) {
                    builder.append("High Speed Video, ");
                }
                if (capability.trim().equals("10")) {
                    builder.append("Motion Tracking, ");
                }
                if (capability.trim().equals("11")) {
                    builder.append("Logical Multi Camera, ");
                }
                if (capability.trim().equals("12")) {
                    builder.append("Monochrome, ");
                }
                if (capability.trim().equals("13")) {
                    builder.append("Secure Image Data, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Lists edge enhancement modes 0 to 3, Off through Zero Shutter Lag.
     */
    public final String getEdgeModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("Fast, ");
                }
                if (mode.trim().contains("2")) {
                    builder.append("High Quality, ");
                }
                if (mode.trim().contains("3")) {
                    builder.append("Zero Shutter Lag, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Lists color effects 0 to 8, Off through Aqua, with the same contains-based matching.
     */
    public final String getEffectModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String effect : Arrays.toString(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS))
                    .replace("[", "").replace("]", "").split(",")) {
                if (effect.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (effect.trim().contains("1")) {
                    builder.append("Mono, ");
                }
                if (effect.trim().contains("2")) {
                    builder.append("Negative, ");
                }
                if (effect.trim().contains("3")) {
                    builder.append("Solarize, ");
                }
                if (effect.trim().contains("4")) {
                    builder.append("Sepia, ");
                }
                if (effect.trim().contains("5")) {
                    builder.append("Posterize, ");
                }
                if (effect.trim().contains("6")) {
                    builder.append("Whiteboard, ");
                }
                if (effect.trim().contains("7")) {
                    builder.append("Blackboard, ");
                }
                if (effect.trim().contains("8")) {
                    builder.append("Aqua, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Lists face detection modes: 0 Off, 1 Simple, 2 Full.
     */
    public final String getFaceDetectModes(int cameraId) {
        StringBuilder builder = new StringBuilder();
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (characteristics != null) {
            for (String mode : Arrays.toString(characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES))
                    .replace("[", "").replace("]", "").split(",")) {
                if (mode.trim().contains("0")) {
                    builder.append("Off, ");
                }
                if (mode.trim().contains("1")) {
                    builder.append("Simple, ");
                }
                if (mode.trim().contains("2")) {
                    builder.append("Full, ");
                }
            }
        }
        return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 2)
                : "Not Available";
    }

    /**
     * Turns a MotionEvent axis number into its constant name. There are no entries for 29 to 31 or
     * any value above 47, and those return null, so callers must handle null.
     */
    public final String getAxisName(int axis) {
        switch (axis) {
            case 0:
                return "AXIS_X";
            case 1:
                return "AXIS_Y";
            case 2:
                return "AXIS_PRESSURE";
            case 3:
                return "AXIS_SIZE";
            case 4:
                return "AXIS_TOUCH_MAJOR";
            case 5:
                return "AXIS_TOUCH_MINOR";
            case 6:
                return "AXIS_TOOL_MAJOR";
            case 7:
                return "AXIS_TOOL_MINOR";
            case 8:
                return "AXIS_ORIENTATION";
            case 9:
                return "AXIS_VSCROLL";
            case 10:
                return "AXIS_HSCROLL";
            case 11:
                return "AXIS_Z";
            case 12:
                return "AXIS_RX";
            case 13:
                return "AXIS_RY";
            case 14:
                return "AXIS_RZ";
            case 15:
                return "AXIS_HAT_X";
            case 16:
                return "AXIS_HAT_Y";
            case 17:
                return "AXIS_LTRIGGER";
            case 18:
                return "AXIS_RTRIGGER";
            case 19:
                return "AXIS_THROTTLE";
            case 20:
                return "AXIS_RUDDER";
            case 21:
                return "AXIS_WHEEL";
            case 22:
                return "AXIS_GAS";
            case 23:
                return "AXIS_BRAKE";
            case 24:
                return "AXIS_DISTANCE";
            case 25:
                return "AXIS_TILT";
            case 26:
                return "AXIS_SCROLL";
            case 27:
                return "AXIS_RELATIVE_X";
            case 28:
                return "AXIS_RELATIVE_Y";
            case 32:
                return "AXIS_GENERIC_1";
            case 33:
                return "AXIS_GENERIC_2";
            case 34:
                return "AXIS_GENERIC_3";
            case 35:
                return "AXIS_GENERIC_4";
            case 36:
                return "AXIS_GENERIC_5";
            case 37:
                return "AXIS_GENERIC_6";
            case 38:
                return "AXIS_GENERIC_7";
            case 39:
                return "AXIS_GENERIC_8";
            case 40:
                return "AXIS_GENERIC_9";
            case 41:
                return "AXIS_GENERIC_10";
            case 42:
                return "AXIS_GENERIC_11";
            case 43:
                return "AXIS_GENERIC_12";
            case 44:
                return "AXIS_GENERIC_13";
            case 45:
                return "AXIS_GENERIC_14";
            case 46:
                return "AXIS_GENERIC_15";
            case 47:
                return "AXIS_GENERIC_16";
            default:
                return null;
        }
    }

    @SuppressLint("PrivateApi")
    public final String getBatteryCapacity() {
        double batteryCapacity;
        try {
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class)
                    .newInstance(context);
            Double capacity = (Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
            // Unboxing a null Double would throw NullPointerException. That exception is in the
            // catch list, so it also ends as 0.
            batteryCapacity = capacity;
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException | NullPointerException ex) {
            ex.printStackTrace();
            batteryCapacity = 0.0;
        }
        // The capacity is truncated, not rounded, so 4999.9 shows as "4999 mAh". Any failure shows
        // "0 mAh".
        return (int) batteryCapacity + " mAh";
    }

    public final String getBatteryHealth() {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // A null sticky intent gives 0 and a missing extra gives -1. Neither matches a case, so
        // the method returns null, as it does for any health code outside 1 to 7.
        switch (intent != null ? intent.getIntExtra("health", -1) : 0) {
            case 1:
                return context.getResources().getString(R.string.unknown);
            case 2:
                return context.getResources().getString(R.string.good);
            case 3:
                return context.getResources().getString(R.string.overheat);
            case 4:
                return context.getResources().getString(R.string.dead);
            case 5:
                return context.getResources().getString(R.string.over_voltage);
            case 6:
                return context.getResources().getString(R.string.unspecified_failure);
            case 7:
                return context.getResources().getString(R.string.cold);
            default:
                return null;
        }
    }

    public final String getBatteryLevel() {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level;
        if (intent != null) {
            // Level is scaled to a percentage with integer math, so level 57 at scale 100 gives 57
            // and level 1 at scale 3 gives 33. No intent gives "0%".
            level = intent.getIntExtra("level", -1) * 100 / intent.getIntExtra("scale", -1);
        } else {
            level = 0;
        }
        return level + "%";
    }

    public final String getBatteryStatus() {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // The BatteryManager status codes 1 to 5 map to labels. A null intent, a missing extra, or
        // another code returns null.
        int status = intent != null ? intent.getIntExtra("status", -1) : 0;
        switch (status) {
            case 1:
                return context.getResources().getString(R.string.unknown);
            case 2:
                return context.getResources().getString(R.string.charging);
            case 3:
                return context.getResources().getString(R.string.discharge);
            case 4:
                return context.getResources().getString(R.string.not_charging);
            case 5:
                return context.getResources().getString(R.string.fully_charged);
            default:
                return null;
        }
    }

    public final String getBatteryTechnology() {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Returns the technology extra as reported. It is null when there is no sticky intent or
        // no such extra.
        return intent != null ? intent.getStringExtra("technology") : null;
    }

    @SuppressLint("DefaultLocale")
    public final String getBatteryTemperature() {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Reported in tenths of a degree Celsius
        float temperature;
        if (intent != null) {
            // The extra is in tenths of a degree Celsius. For example, 315 is 31.5 °C, and 315 /
            // 50 × 9 + 32 gives 88.7 °F, because dividing by 50 both removes the tenths and
            // applies the 5 in 9/5.
            temperature = intent.getIntExtra("temperature", 0);
        } else {
            temperature = 0.0F;
        }
        if (!useCelsius) {
            return String.format("%.1f", Float.valueOf(temperature / 50.0F * 9.0F + 32.0F)) + " " + '\u00b0' + "F";
        }
        return String.format("%.1f", Float.valueOf(temperature / 10.0F)) + " " + '\u00b0' + "C";
    }

    public final String getBatteryVoltage() {
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // The voltage extra is already in millivolts. No intent or a missing extra gives "0 mV".
        return (intent != null ? intent.getIntExtra("voltage", 0) : 0) + " mV";
    }

    public final String getBrightnessMode() {
        String mode = null;
        try {
            // The system setting holds 0 for manual and 1 for automatic. Any other value, or a
            // missing setting that throws SettingNotFoundException, returns null.
            int brightnessMode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
            if (brightnessMode == 0) {
                mode = "Manual";
            } else if (brightnessMode == 1) {
                mode = "Automatic";
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * Looks up the marketing name for the running SDK level in a table rebuilt on each call.
     * Levels outside the table give "-".
     */
    public final String getAndroidVersion() {
        int sdkInt = Build.VERSION.SDK_INT;
        HashMap<Integer, String> versions = new HashMap<>();
        versions.put(16, "Android 4.1 Jelly Bean");
        versions.put(17, "Android 4.2 Jelly Bean");
        versions.put(18, "Android 4.3 Jelly Bean");
        versions.put(19, "Android 4.4 KitKat");
        versions.put(20, "Android 4.4W KitKat");
        versions.put(21, "Android 5.0 Lollipop");
        versions.put(22, "Android 5.1 Lollipop");
        versions.put(23, "Android 6.0 Marshmallow");
        versions.put(24, "Android 7.0 Nougat");
        versions.put(25, "Android 7.1 Nougat");
        versions.put(26, "Android 8.0 Oreo");
        versions.put(27, "Android 8.1.0 Oreo");
        versions.put(28, "Android 9 Pie");
        versions.put(29, "Android 10");
        versions.put(30, "Android 11");
        versions.put(31, "Android 12");
        versions.put(32, "Android 12L (12.1)");
        versions.put(33, "Android 13");
        if (versions.containsKey(sdkInt)) {
            return versions.get(sdkInt);
        }
        return "-";
    }

    /**
     * Counts CPUs from the present range in sysfs. The number after the first dash plus one gives
     * the count, so "0-7" gives 8, and a single "0" has no dash, parses as 0, and gives 1.
     */
    public final int getCoreCount() {
        int count;
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/present");
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            // The file holds a range such as "0-7"
            count = line != null ? Integer.parseInt(line.substring(line.indexOf("-") + 1)) + 1 : 0;
            process.destroy();
            reader.close();
        } catch (IOException | InterruptedException | NumberFormatException e) {
            count = Runtime.getRuntime().availableProcessors();
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Estimates load as the average ratio of current to maximum frequency across cores, not as
     * time spent busy. For example, 1200 of 2400 MHz and 1800 of 1800 MHz give 50 and 100, so the
     * result is "75 %".
     */
    public final String getCpuUsage() {
        int total = 0;
        for (int core = 0; core < getCoreCount(); core++) {
            int current = 0;
            int max = 0;
            try {
                Process currentProcess = Runtime.getRuntime()
                        .exec("cat /sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq");
                BufferedReader currentReader = new BufferedReader(new InputStreamReader(currentProcess.getInputStream()));
                Process maxProcess = Runtime.getRuntime()
                        .exec("cat /sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq");
                BufferedReader maxReader = new BufferedReader(new InputStreamReader(maxProcess.getInputStream()));
                String currentLine = currentReader.readLine();
                // Both files hold kHz and are divided by 1000 before the ratio, so sub-MHz
                // differences are lost.
                current = currentLine != null ? Integer.parseInt(currentLine) / 1000 : 0;
                String maxLine = maxReader.readLine();
                max = maxLine != null ? Integer.parseInt(maxLine) / 1000 : 0;
                currentProcess.destroy();
                currentReader.close();
                maxProcess.destroy();
                maxReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A core without a known maximum counts as half loaded
            total += (int) ((max == 0 ? 0.5F : (float) current / max) * 100.0F);
        }
        // getCoreCount is called again here to divide the sum. The same value must come back as
        // during the loop, or the average is skewed.
        return total / getCoreCount() + " %";
    }

    @SuppressLint("DefaultLocale")
    public final String getCpuMaxFrequencies() {
        StringBuilder builder = new StringBuilder();
        int coreCount = getCoreCount();
        float frequency = 0.0F;
        // With four cores or fewer, only cpu0 is read and all cores are assumed to share its
        // maximum. A missing value prints 0.00.
        if (coreCount <= 4) {
            try {
                Process process = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
                process.destroy();
                float maxFrequency = line != null ? Float.parseFloat(line) / 1E06F : frequency;
                builder.append(coreCount);
                builder.append(" x ");
                builder.append(String.format("%.2f", Float.valueOf(maxFrequency)));
                builder.append(" GHz\n");
            } catch (IOException e) {
                e.getMessage();
            }
        } else {
            // Frequencies are in kHz and divided by 1e6 into GHz. A core whose file yields nothing
            // keeps 0.0, which forms its own group.
            float[] frequencies = new float[coreCount];
            for (int core = 0; core < coreCount; core++) {
                try {
                    Process process = Runtime.getRuntime()
                            .exec("cat /sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq");
                    String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
                    process.destroy();
                    if (line != null) {
                        frequencies[core] = Float.parseFloat(line) / 1E06F;
                    }
                } catch (IOException e) {
                    e.getMessage();
                }
            }
            // Group neighbouring cores that share the same maximum frequency
            int groupSize = 0;
            // Only adjacent cores with equal values are merged. For example, eight cores at 1.8,
            // 1.8, 1.8, 1.8, 2.4, 2.4, 2.4 and 3.0 give "4 x 1.80", "3 x 2.40" and "1 x 3.00",
            // while a repeat after a different value starts a new line.
            for (int core = 0; core < coreCount; core++) {
                if (core == 0) {
                    frequency = frequencies[0];
                    groupSize++;
                } else if (core >= 1) {
                    if (frequency != frequencies[core]) {
                        builder.append(groupSize);
                        builder.append(" x ");
                        builder.append(String.format("%.2f", Float.valueOf(frequency)));
                        builder.append(" GHz\n");
                        frequency = frequencies[core];
                        groupSize = 1;
                    } else {
                        groupSize++;
                    }
                }
                // The last core always flushes the open group, because no later change will
                // trigger the append.
                if (core == coreCount - 1) {
                    builder.append(groupSize);
                    builder.append(" x ");
                    builder.append(String.format("%.2f", Float.valueOf(frequency)));
                    builder.append(" GHz\n");
                }
            }
        }
        if (builder.toString().length() > 0) {
            return builder.toString().substring(0, builder.toString().length() - 1);
        }
        return context.getResources().getString(R.string.unknown);
    }

    public final String getScalingDriver() {
        // Reads cpu0's scaling driver name directly with a FileReader. An empty file makes
        // readLine return null, which is passed on, and an IOException gives the "unknown" text.
        String driver;
        try {
            File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_driver");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            driver = reader.readLine();
            reader.close();
        } catch (IOException e) {
            driver = context.getResources().getString(R.string.unknown);
            e.printStackTrace();
        }
        return driver;
    }

    /**
     * Gathers the lowest minimum and the highest maximum frequency over all cores, in MHz. For
     * example, cores with 300–1800 MHz and 500–2400 MHz give "300 MHz - 2400 MHz".
     */
    public final String getCpuFrequencyRange() {
        // The sentinels stay in place only if no core produced a line for that bound. In that case
        // the method returns "unknown" rather than a range built on those sentinels.
        int minFrequency = Integer.MAX_VALUE;
        int maxFrequency = Integer.MIN_VALUE;
        for (int core = 0; core < getCoreCount(); core++) {
            try {
                Process minProcess = Runtime.getRuntime()
                        .exec("cat /sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_min_freq");
                BufferedReader minReader = new BufferedReader(new InputStreamReader(minProcess.getInputStream()));
                Process maxProcess = Runtime.getRuntime()
                        .exec("cat /sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq");
                BufferedReader maxReader = new BufferedReader(new InputStreamReader(maxProcess.getInputStream()));
                String minLine = minReader.readLine();
                if (minLine != null) {
                    int value = Integer.parseInt(minLine) / 1000;
                    if (minFrequency >= value) {
                        minFrequency = value;
                    }
                }
                String maxLine = maxReader.readLine();
                if (maxLine != null) {
                    int value = Integer.parseInt(maxLine) / 1000;
                    if (maxFrequency <= value) {
                        maxFrequency = value;
                    }
                }
                minProcess.destroy();
                minReader.close();
                maxProcess.destroy();
                maxReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (minFrequency != Integer.MAX_VALUE && maxFrequency != Integer.MIN_VALUE) {
            return minFrequency + " MHz - " + maxFrequency + " MHz";
        }
        return context.getResources().getString(R.string.unknown);
    }

    public final String getScalingGovernor() {
        // Reports only cpu0's governor. Other cores or clusters can use a different one.
        String governor;
        try {
            File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            governor = reader.readLine();
            reader.close();
        } catch (IOException e) {
            governor = context.getResources().getString(R.string.unknown);
            e.printStackTrace();
        }
        return governor;
    }
}
