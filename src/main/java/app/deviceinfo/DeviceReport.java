/*
 * Holds one device report as a plain data object and shares it through the static instance field.
 * The constructor stores each argument in the field of the same name, and getInstance hands back
 * whatever instance currently holds, failing at once when nothing has been stored. Nothing here
 * computes, checks or links values. Counts, totals and lists are kept exactly as the caller
 * supplied them, so keeping them consistent with each other is up to the caller.
 */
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
 * passed, so later changes by the caller show through. Only deviceList and testList can be
 * reassigned.
 */
public final class DeviceReport {
    /**
     * Public and not final, so any code can set or replace it, and this class never writes it.
     * getInstance only reads it and never creates a report lazily.
     */
    public static DeviceReport instance;

    public final ArrayList<CpuCoreItem> cpuCores;
    /**
     * Not final, unlike the other lists, so a new list can be swapped in after construction. Code
     * that already took the old reference keeps reading the old list.
     */
    public ArrayList<FeatureItem> deviceList;
    public final ArrayList<InfoItem> displayItems;
    public final ArrayList<SensorItem> sensorList;
    public final ArrayList<GpuInfoItem> cpuItems;
    public final ArrayList<Codec> thermalList;
    public final ArrayList<InfoItem> systemItems;
    public final ArrayList<Codec> codecList;
    public final ArrayList<InputDeviceInfo> inputDevices;
    /**
     * Replaceable like deviceList; the constructor's testList argument is only its starting value.
     */
    public ArrayList<TestItem> testList;

    public final String[] widevineValues;
    public final String[] clearKeyValues;
    public final String batteryStatus;
    public final String batteryLevel;
    public final String batteryVoltage;

    public final String gpuVersion;
    public final String gpuVendor;
    public final String gpuRenderer;
    /**
     * Stored as given: nothing ties it to cpuCores.size(), nor sensorCount to sensorList.size().
     */
    public final int coreCount;
    public final int brandLogo;
    public final int sensorCount;
    public final int appCount;

    public final int versionLogo;
    public final boolean hasLogo;
    /**
     * Stored independently of totalExternalStorage and usedExternalStorage; the constructor does
     * not zero those when this flag is false.
     */
    public final boolean hasExternalStorage;

    /**
     * The RAM and storage figures are independent longs with no unit or relation enforced here, so
     * usedRam plus availableRam need not equal totalRam.
     */
    public final long totalRam;
    public final long usedRam;
    public final long availableRam;
    public final long totalSystemStorage;

    public final long usedSystemStorage;
    public final long totalDataStorage;
    public final long usedDataStorage;

    public final String batteryTemperature;
    public final long totalExternalStorage;
    public final long usedExternalStorage;

    public final String cpuPart;
    public final String cpuRevision;
    public final String cpuVendor;

    /**
     * Raw ArrayList parameters are assigned to typed fields unchecked. A wrong element type
     * surfaces only as a ClassCastException when it is read. The parameter order differs from the
     * field order; for example, thermalList is the fourth argument.
     */
    public DeviceReport(String[] widevineValues,
                 String[] clearKeyValues,
                 final ArrayList cpuCores,
                 final ArrayList thermalList,
                 final ArrayList deviceList,
                 final ArrayList systemItems,
                 final ArrayList cpuItems,
                 final ArrayList displayItems,
                 final ArrayList codecList,
                 final ArrayList inputDevices,
                 final ArrayList sensorList,
                 final ArrayList testList,
                 final String gpuVersion,
                 final String gpuVendor,
                 final String gpuRenderer,
                 final int coreCount,
                 final int brandLogo,
                 final int sensorCount,
                 final int appCount,
                 final int versionLogo,
                 final boolean hasLogo,
                 final boolean hasExternalStorage,
                 final long totalRam,
                 final long usedRam,
                 final long availableRam,
                 final long totalSystemStorage,
                 final long usedSystemStorage,
                 final long totalDataStorage,
                 final long usedDataStorage,
                 final long totalExternalStorage,
                 final long usedExternalStorage,
                 final String batteryStatus,
                 final String batteryTemperature,
                 final String batteryLevel,
                 final String batteryVoltage,
                 final String cpuPart,
                 final String cpuRevision,
                 final String cpuVendor) {
        // No argument is checked: nulls and empty collections are stored as they are and fail, if
        // at all, only where a reader uses them.
        this.widevineValues = widevineValues;
        this.clearKeyValues = clearKeyValues;
        this.cpuCores = cpuCores;
        this.thermalList = thermalList;
        this.deviceList = deviceList;
        this.systemItems = systemItems;
        this.cpuItems = cpuItems;
        this.displayItems = displayItems;
        this.codecList = codecList;
        this.inputDevices = inputDevices;
        this.sensorList = sensorList;
        this.testList = testList;
        this.gpuVersion = gpuVersion;
        this.gpuVendor = gpuVendor;
        this.gpuRenderer = gpuRenderer;
        this.coreCount = coreCount;
        this.brandLogo = brandLogo;
        this.sensorCount = sensorCount;
        this.appCount = appCount;
        this.versionLogo = versionLogo;
        this.hasLogo = hasLogo;
        this.hasExternalStorage = hasExternalStorage;
        this.totalRam = totalRam;
        this.usedRam = usedRam;
        this.availableRam = availableRam;
        this.totalSystemStorage = totalSystemStorage;
        this.usedSystemStorage = usedSystemStorage;
        this.totalDataStorage = totalDataStorage;
        this.usedDataStorage = usedDataStorage;
        this.totalExternalStorage = totalExternalStorage;
        this.usedExternalStorage = usedExternalStorage;
        this.batteryStatus = batteryStatus;
        this.batteryTemperature = batteryTemperature;
        this.batteryLevel = batteryLevel;
        this.batteryVoltage = batteryVoltage;
        this.cpuPart = cpuPart;
        this.cpuRevision = cpuRevision;
        this.cpuVendor = cpuVendor;
    }

    /**
     * Reads instance once into a local, so the null check and the return see the same reference
     * even if another thread replaces the field in between. When it is unset this throws
     * NullPointerException with a fixed message; the throws clause only documents that, since the
     * exception is unchecked.
     */
    public static DeviceReport getInstance() throws NullPointerException {
        DeviceReport report = instance;
        Objects.requireNonNull(report, "BuildSingleton Instance is null.");
        return report;
    }
}
