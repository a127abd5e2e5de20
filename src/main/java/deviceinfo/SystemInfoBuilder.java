package deviceinfo;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;

import com.tornerel.deviceinfo.R;

import app.deviceinfo.DeviceInfoProvider;
import models.InfoItem;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Builds the System tab data: the system rows, the Widevine and ClearKey DRM values and the
 * Android version logo. The root row is row 10 (9 below API 23, which has no security patch row)
 * and the uptime row is third from the end, where the tab refreshes it.
 */
public final class SystemInfoBuilder
{
    public static final UUID WIDEVINE = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
    public static final UUID CLEARKEY = UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e");
    /** Widevine properties in the order the System tab shows them. */
    public static final String[] WIDEVINE_KEYS = {"vendor", "version", "algorithms", "systemId", "securityLevel",
            "maxHdcpLevel", "maxNumberOfSessions", "usageReportingSupport", "hdcpLevel"};

    public ArrayList<InfoItem> itemList = new ArrayList<>();
    /** The 9 Widevine values, in WIDEVINE_KEYS order. */
    public String[] widevineValues;
    /** The 2 ClearKey values: vendor and version. */
    public String[] clearKeyValues;
    /** Drawable id of the Android version logo. */
    public int versionLogo;

    public SystemInfoBuilder(Context context, DeviceInfoProvider provider)
    {
        itemList.add(new InfoItem(context.getString(R.string.android_version), provider.getAndroidVersion()));
        itemList.add(new InfoItem(context.getString(R.string.api_level), String.valueOf(Build.VERSION.SDK_INT)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            itemList.add(new InfoItem(context.getString(R.string.security_patch_level), Build.VERSION.SECURITY_PATCH));
        itemList.add(new InfoItem(context.getString(R.string.build_id), Build.ID));
        itemList.add(new InfoItem(context.getString(R.string.bootloader), Build.BOOTLOADER));
        itemList.add(new InfoItem(context.getString(R.string.baseband), Build.getRadioVersion()));
        itemList.add(new InfoItem(context.getString(R.string.build_type), Build.TYPE));
        itemList.add(new InfoItem(context.getString(R.string.kernel_version), System.getProperty("os.version")));
        itemList.add(new InfoItem(context.getString(R.string.java_vm), System.getProperty("java.vm.version")));
        itemList.add(new InfoItem(context.getString(R.string.google_play_services), provider.getPlayServicesVersion()));
        itemList.add(new InfoItem(context.getString(R.string.root_access), provider.getRootStatus()));
        itemList.add(new InfoItem(context.getString(R.string.selinux), provider.getSelinuxStatus()));
        itemList.add(new InfoItem(context.getString(R.string.system_uptime), provider.getUptime()));
        itemList.add(new InfoItem(context.getString(R.string.treble), provider.getTrebleStatus()));
        itemList.add(new InfoItem(context.getString(R.string.seamless_updates), provider.getSeamlessUpdateStatus()));

        String unknown = context.getString(R.string.unknown);
        widevineValues = drmValues(WIDEVINE, WIDEVINE_KEYS, unknown);
        clearKeyValues = drmValues(CLEARKEY, new String[]{"vendor", "version"}, unknown);
        versionLogo = androidLogo(Build.VERSION.SDK_INT);
    }

    /** Reads the given properties of a DRM scheme; each stays unknown if the scheme can't be opened. */
    public static String[] drmValues(UUID scheme, String[] keys, String unknown)
    {
        String[] values = new String[keys.length];
        java.util.Arrays.fill(values, unknown);
        if (!MediaDrm.isCryptoSchemeSupported(scheme)) return values;
        MediaDrm drm = null;
        try
        {
            drm = new MediaDrm(scheme);
            for (int i = 0; i < keys.length; i++)
            {
                try
                {
                    values[i] = drm.getPropertyString(keys[i]);
                }
                catch (IllegalStateException | IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (drm != null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) drm.close();
                else drm.release();
            }
        }
        return values;
    }

    /** The logo of the Android release of an API level; later releases get the plain logo. */
    public static int androidLogo(int sdkInt)
    {
        if (sdkInt <= 22) return R.drawable.ic_android_lollipop;
        if (sdkInt == 23) return R.drawable.ic_android_marshmallow;
        if (sdkInt <= 25) return R.drawable.ic_android_nougat;
        if (sdkInt <= 27) return R.drawable.ic_android_oreo;
        if (sdkInt == 28) return R.drawable.ic_android_pie;
        if (sdkInt == 29) return R.drawable.ic_android_10;
        if (sdkInt == 30) return R.drawable.ic_android_11;
        if (sdkInt <= 32) return R.drawable.ic_android_12;
        if (sdkInt == 33) return R.drawable.ic_android_13;
        return R.drawable.ic_android;
    }
}
