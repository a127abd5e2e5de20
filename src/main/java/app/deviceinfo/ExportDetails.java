/*
 * Builds the plain-text device report for an export. The constructor optionally writes the
 * heading, then walks SECTIONS in order and, for each index the ExportActivity marked in
 * selectionStates, appends an upper-cased section title, that section's lines from appendSection
 * and a blank line. appendSection picks its data source by index: mostly fields of the shared
 * DeviceReport instance, but the feature list comes live from PackageManager, cameras from a new
 * DeviceInfoProvider and GL extensions from AppPreferences. All output goes into the inherited
 * content buffer, so the text is complete once the constructor returns.
 */
package app.deviceinfo;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.ExportActivity;

import java.util.ArrayList;
import java.util.Locale;

import models.Codec;
import models.CpuCoreItem;
import models.FeatureItem;
import models.GpuInfoItem;
import models.InfoItem;
import models.InputDeviceInfo;
import models.SensorItem;

/**
 * The report text: one block per section chosen on the ExportActivity it is built for (its
 * selectionStates, in ExportAdapter's order), taken from DeviceReport by what each field really
 * holds. As text the heading is the first line; a PDF shows it apart through getTitle().
 */
public final class ExportDetails extends ReportData {
    /**
     * Section titles in ExportAdapter's order, so index i matches selectionStates[i].
     */
    public static final int[] SECTIONS = {R.string.device, R.string.system, R.string.cpu, R.string.battery,
            R.string.display, R.string.memory, R.string.camera, R.string.thermal, R.string.sensors,
            R.string.input_device, R.string.codecs, R.string.total_device_features, R.string.drm_info,
            R.string.gl_extensions};

    /**
     * Labels of the nine Widevine values in DeviceReport.featureNames, as the System tab shows them.
     */
    public static final int[] WIDEVINE_LABELS = {R.string.vendor, R.string.export_drm_version,
            R.string.export_drm_algorithms, R.string.export_drm_system_id, R.string.export_drm_security_level,
            R.string.export_drm_max_hdcp, R.string.export_drm_max_sessions, R.string.export_drm_usage,
            R.string.export_drm_hdcp};

    /**
     * Used for every string lookup; it must be the ExportActivity itself, because the constructor
     * casts it to read selectionStates.
     */
    public final Context context;
    /**
     * Aliases the inherited content, so everything appended here is the text that ReportData
     * exposes to the writer.
     */
    public final StringBuilder builder;

    public ExportDetails(Context context, boolean asText) {
        // super must run first, so the title is formatted from the manufacturer and model before
        // any field is set.
        super(context.getString(R.string.export_report_title, Build.MANUFACTURER, Build.MODEL));
        this.context = context;
        this.builder = content;
        // Only the text form starts with the heading, e.g. "Title\n\n", followed by the first
        // section.
        if (asText) {
            builder.append(title).append("\n\n");
        }
        // selectionStates must be set and hold at least SECTIONS.length entries; a shorter array
        // makes chosen[i] throw part-way through the report.
        boolean[] chosen = ((ExportActivity) context).selectionStates;
        DeviceReport report = DeviceReport.getInstance();
        for (int i = 0; i < SECTIONS.length; i++) {
            if (chosen[i]) {
                // For example, if only indices 0 and 3 are true, the text holds the device heading
                // and its lines, a blank line, then the battery heading and its lines.
                builder.append(context.getString(SECTIONS[i]).toUpperCase(Locale.getDefault())).append('\n');
                appendSection(i, report);
                // The empty line keeps sections apart in the text file.
                builder.append('\n');
            }
        }
    }

    /**
     * One "label: value" line; a value the device did not give (null) is left out.
     */
    private void line(String label, Object value) {
        // A value built by string concatenation, as in the memory section, is never null, so those
        // lines always appear.
        if (value != null) {
            builder.append(label).append(": ").append(value).append('\n');
        }
    }

    private void line(int label, Object value) {
        // The label is a string resource id, resolved in the context's locale.
        line(context.getString(label), value);
    }

    private void appendSection(int section, DeviceReport report) {
        // Case numbers are indices into SECTIONS, so reordering that array requires reordering
        // these cases as well.
        switch (section) {
            case 0:
                for (FeatureItem item : report.deviceList) {
                    line(item.title, item.description);
                }
                break;
            case 1:
                for (InfoItem item : report.systemItems) {
                    line(item.title, item.value);
                }
                break;
            case 2:
                // CPU lines come in three groups: the general items, then one line per core with
                // its status, then the fixed part, revision, vendor and GPU fields.
                for (GpuInfoItem item : report.cpuItems) {
                    line(item.title, item.description);
                }
                for (CpuCoreItem core : report.cpuCores) {
                    line(core.label, core.status);
                }
                line(R.string.export_cpu_part, report.cpuPart);
                line(R.string.export_cpu_revision, report.cpuRevision);
                line(R.string.export_cpu_vendor, report.cpuVendor);
                line(R.string.gpu_version, report.gpuVersion);
                line(R.string.gpu_vendor, report.gpuVendor);
                line(R.string.gpu_render, report.gpuRenderer);
                break;
            case 3:
                line(R.string.status, report.batteryStatus);
                line(R.string.temperature, report.batteryTemperature);
                line(R.string.level, report.batteryLevel);
                line(R.string.voltage, report.batteryVoltage);
                break;
            case 4:
                for (InfoItem item : report.displayItems) {
                    line(item.title, item.value);
                }
                break;
            case 5:
                // RAM figures are MiB; storage figures are bytes, shown as used / total.
                line(R.string.export_total_ram, report.totalRam + " MB");
                line(R.string.export_used_ram, report.usedRam + " MB");
                line(R.string.export_available_ram, report.availableRam + " MB");
                // formatSize turns each byte count into readable text, so the line reads as "used
                // / total".
                line(R.string.export_system_storage, FileSizeKt.formatSize(report.usedSystemStorage) + " / " + FileSizeKt.formatSize(report.totalSystemStorage));
                line(R.string.export_internal_storage, FileSizeKt.formatSize(report.usedDataStorage) + " / " + FileSizeKt.formatSize(report.totalDataStorage));
                // The external storage line is written only when the device reports external
                // storage; otherwise it is left out entirely.
                if (report.hasExternalStorage) {
                    line(R.string.export_external_storage, FileSizeKt.formatSize(report.usedExternalStorage) + " / " + FileSizeKt.formatSize(report.totalExternalStorage));
                }
                break;
            case 6:
                appendCameras();
                break;
            case 7:
                // Thermal zones are kept as Codec name/value pairs, so they print just like
                // codecs.
                for (Codec zone : report.thermalList) {
                    line(zone.name, zone.value);
                }
                break;
            case 8:
                for (SensorItem sensor : report.sensorList) {
                    // Each sensor's name gets its own line, above its property lines.
                    builder.append(sensor.name).append('\n');
                    line(R.string.vendor, sensor.vendor);
                    line(R.string.type, sensor.typeName);
                    line(R.string.power, sensor.power);
                    line(R.string.resolution, sensor.resolution);
                    line(R.string.maximum_range, sensor.maxRange);
                    // This value is never null, so the wakeup line always prints, as yes or no.
                    line(R.string.wakeup_sensor, context.getString(sensor.isWakeup ? R.string.yes : R.string.no));
                }
                break;
            case 9:
                ArrayList<InputDeviceInfo> devices = report.inputDevices;
                // With three devices, only indices 0 and 2 are written; a list holding just one
                // device writes only that one.
                for (int i = 0; i < devices.size(); i++) {
                    // Index 1 is the copy of the next device that sits under the list's ad row.
                    if (i == 1) {
                        continue;
                    }
                    InputDeviceInfo device = devices.get(i);
                    // Each device's name heads its block; the motion-range lines below follow only
                    // when hasMotionRange is true.
                    builder.append(device.name).append('\n');
                    line(R.string.descriptor, device.descriptor);
                    line(R.string.vendor_id, device.vendorId);
                    line(R.string.product_id, device.productId);
                    line(R.string.has_vibrator, device.hasVibrator);
                    line(R.string.keyboard_type, device.keyboardType);
                    line(R.string.input_device, device.inputDevice);
                    line(R.string.sources, device.sources);
                    if (device.hasMotionRange) {
                        line(R.string.axis, device.axis);
                        line(R.string.range, device.range);
                        line(R.string.flat, device.flat);
                        line(R.string.fuzz, device.fuzz);
                        line(R.string.resolution, device.resolution);
                        line(R.string.source, device.source);
                    }
                }
                break;
            case 10:
                for (Codec codec : report.codecList) {
                    line(codec.name, codec.value);
                }
                break;
            case 11:
                // Features are read from PackageManager at export time, not from DeviceReport, so
                // they reflect the device's state when the report is built.
                for (FeatureInfo feature : context.getPackageManager().getSystemAvailableFeatures()) {
                    // The entry without a name carries the OpenGL ES version.
                    if (feature.name != null) {
                        builder.append(feature.name).append('\n');
                    } else {
                        line(R.string.export_opengl_es, feature.getGlEsVersion());
                    }
                }
                break;
            case 12:
                builder.append(context.getString(R.string.export_widevine)).append('\n');
                // Both bounds are checked: a shorter widevineValues array writes fewer lines, and
                // entries past the nine labels are ignored.
                for (int i = 0; i < WIDEVINE_LABELS.length && i < report.widevineValues.length; i++) {
                    line(WIDEVINE_LABELS[i], report.widevineValues[i]);
                }
                builder.append(context.getString(R.string.export_clearkey)).append('\n');
                // ClearKey needs at least two values; with fewer, only its heading appears.
                if (report.clearKeyValues.length > 1) {
                    line(R.string.vendor, report.clearKeyValues[0]);
                    line(R.string.export_drm_version, report.clearKeyValues[1]);
                }
                break;
            // Index 13, the GL extensions, lands here, as would any index beyond the listed cases.
            default:
                // Stored by the splash screen's GL renderer in the form "[A, B]".
                String extensions = new AppPreferences(context).prefs.getString("extension", "");
                // Tracing "[A, B]": both brackets are removed, giving "A, B", and each ", " then
                // becomes a newline, so the output is "A" and "B" on separate lines.
                builder.append(extensions.replace("[", "").replace("]", "").replace(", ", "\n").trim()).append('\n');
                break;
        }
    }

    /**
     * Every camera's modes from DeviceInfoProvider's camera getters, which take the camera's index.
     */
    private void appendCameras() {
        // A fresh provider is created for each camera section, and its cameraManager lists the
        // ids.
        DeviceInfoProvider provider = new DeviceInfoProvider(context);
        String[] ids;
        // If the camera list cannot be read, ids is empty, so the section shows only its heading.
        try {
            ids = provider.cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            ids = new String[0];
        }
        // The heading shows the camera's id, while the mode getters receive the position i in the
        // id list.
        for (int i = 0; i < ids.length; i++) {
            builder.append(context.getString(R.string.export_camera, ids[i])).append('\n');
            line(R.string.export_camera_resolutions, provider.getMegapixelSizes(i));
            line(R.string.export_camera_capabilities, provider.getCapabilities(i));
            line(R.string.export_camera_flash, provider.getFlashModes(i));
            line(R.string.export_camera_autofocus, provider.getAutoFocusModes(i));
            line(R.string.export_camera_scene, provider.getSceneModes(i));
            line(R.string.export_camera_white_balance, provider.getWhiteBalanceModes(i));
            line(R.string.export_camera_antibanding, provider.getAntibandingModes(i));
            line(R.string.export_camera_aberration, provider.getAberrationModes(i));
            line(R.string.export_camera_edge, provider.getEdgeModes(i));
            line(R.string.export_camera_effect, provider.getEffectModes(i));
            line(R.string.export_camera_face_detect, provider.getFaceDetectModes(i));
            line(R.string.export_camera_hot_pixel, provider.getHotPixelModes(i));
            line(R.string.export_camera_optical_stabilization, provider.getOpticalStabilizationModes(i));
            line(R.string.export_camera_video_stabilization, provider.getVideoStabilizationModes(i));
            line(R.string.export_camera_test_pattern, provider.getTestPatternModes(i));
        }
    }
}
