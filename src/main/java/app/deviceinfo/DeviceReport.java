package app.deviceinfo;

import java.util.ArrayList;
import java.util.Objects;

import models.CpuCoreItem;
import models.Codec;
import models.FeatureItem;
import models.GpuInfoItem;
import models.InfoItem;
import models.InputDeviceInfo;
import models.SensorItem;
import models.TestItem;

/**
 * A snapshot of device details shared through instance. Arrays and lists are kept by reference as
 * passed, so later changes by the caller show through. Only batteryInfos and packageInfos can be
 * reassigned.
 */
public final class DeviceReport {
    /**
     * Stays null until code outside this class assigns it.
     */
    public static DeviceReport instance;

    public final ArrayList<CpuCoreItem> cameraInfos;
    public ArrayList<FeatureItem> batteryInfos;
    public final ArrayList<InfoItem> sensorInfos;
    public final ArrayList<SensorItem> usbInfos;
    public final ArrayList<GpuInfoItem> storageInfos;
    public final ArrayList<Codec> displayInfos;
    public final ArrayList<InfoItem> networkInfos;
    public final ArrayList<Codec> audioInfos;
    public final ArrayList<InputDeviceInfo> bluetoothInfos;
    public ArrayList<TestItem> packageInfos;

    public final String[] featureNames;
    public final String[] featureValues;
    public final String androidId;
    public final String serial;
    public final String imei;

    public final String manufacturer;
    public final String model;
    public final String brand;
    public final int screenWidth;
    public final int screenHeight;
    public final int densityDpi;
    public final int ramMb;

    public final int batteryLevel;
    public final boolean rooted;
    public final boolean emulator;

    public final long totalRam;
    public final long freeRam;
    public final long totalStorage;
    public final long freeStorage;

    public final long uptime;
    public final long bootTime;
    public final long cpuFrequency;

    public final String osVersion;
    public final long sdkVersion;
    public final long buildTime;

    public final String locale;
    public final String timezone;
    public final String buildId;

    /**
     * Raw ArrayList parameters are assigned to typed fields unchecked. A wrong element type
     * surfaces only as a ClassCastException when it is read. The parameter order differs from the
     * field order; for example, displayInfos is the fourth argument.
     */
    public DeviceReport(String[] featureNames,
                 String[] featureValues,
                 final ArrayList cameraInfos,
                 final ArrayList displayInfos,
                 final ArrayList batteryInfos,
                 final ArrayList networkInfos,
                 final ArrayList storageInfos,
                 final ArrayList sensorInfos,
                 final ArrayList audioInfos,
                 final ArrayList bluetoothInfos,
                 final ArrayList usbInfos,
                 final ArrayList packageInfos,
                 final String manufacturer,
                 final String model,
                 final String brand,
                 final int screenWidth,
                 final int screenHeight,
                 final int densityDpi,
                 final int ramMb,
                 final int batteryLevel,
                 final boolean rooted,
                 final boolean emulator,
                 final long totalRam,
                 final long freeRam,
                 final long totalStorage,
                 final long freeStorage,
                 final long uptime,
                 final long bootTime,
                 final long cpuFrequency,
                 final long sdkVersion,
                 final long buildTime,
                 final String androidId,
                 final String osVersion,
                 final String serial,
                 final String imei,
                 final String locale,
                 final String timezone,
                 final String buildId) {
        this.featureNames = featureNames;
        this.featureValues = featureValues;
        this.cameraInfos = cameraInfos;
        this.displayInfos = displayInfos;
        this.batteryInfos = batteryInfos;
        this.networkInfos = networkInfos;
        this.storageInfos = storageInfos;
        this.sensorInfos = sensorInfos;
        this.audioInfos = audioInfos;
        this.bluetoothInfos = bluetoothInfos;
        this.usbInfos = usbInfos;
        this.packageInfos = packageInfos;
        this.manufacturer = manufacturer;
        this.model = model;
        this.brand = brand;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.densityDpi = densityDpi;
        this.ramMb = ramMb;
        this.batteryLevel = batteryLevel;
        this.rooted = rooted;
        this.emulator = emulator;
        this.totalRam = totalRam;
        this.freeRam = freeRam;
        this.totalStorage = totalStorage;
        this.freeStorage = freeStorage;
        this.uptime = uptime;
        this.bootTime = bootTime;
        this.cpuFrequency = cpuFrequency;
        this.sdkVersion = sdkVersion;
        this.buildTime = buildTime;
        this.androidId = androidId;
        this.osVersion = osVersion;
        this.serial = serial;
        this.imei = imei;
        this.locale = locale;
        this.timezone = timezone;
        this.buildId = buildId;
    }

    /**
     * Never returns null. It throws NullPointerException with a fixed message while instance is
     * unset.
     */
    public static DeviceReport getInstance() throws NullPointerException {
        DeviceReport report = instance;
        Objects.requireNonNull(report, "BuildSingleton Instance is null.");
        return report;
    }
}
