package deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tornerel.deviceinfo.R;

import app.deviceinfo.DeviceInfoProvider;
import models.GpuInfoItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds the CPU tab rows and reads the processor's part, revision and vendor from /proc/cpuinfo.
 * The GPU texts are the ones the GL renderer stored on an earlier start (empty until then).
 */
public final class CpuInfoBuilder
{
    public ArrayList<GpuInfoItem> cpuList = new ArrayList<>();
    public String part;
    public String revision;
    public String vendor;
    public String soc;
    public String max;
    public String gpuVersion;
    public String gpuRenderer;
    public String gpuVendor;

    public CpuInfoBuilder(Context context, DeviceInfoProvider provider)
    {
        String unknown = context.getString(R.string.unknown);
        // ARM kernels name the fields "CPU part", "CPU revision" and "CPU implementer"; x86 ones
        // "model", "stepping" and "vendor_id".
        part = cpuInfoValue("CPU part", "model", unknown);
        revision = cpuInfoValue("CPU revision", "stepping", unknown);
        vendor = cpuInfoValue("CPU implementer", "vendor_id", unknown);
        soc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL : Build.HARDWARE;
        max = provider.getCpuMaxFrequencies();

        cpuList.add(new GpuInfoItem(context.getString(R.string.processor), soc, "cpu"));
        cpuList.add(new GpuInfoItem(context.getString(R.string.cores), String.valueOf(provider.getCoreCount()), "cpu"));
        cpuList.add(new GpuInfoItem(context.getString(R.string.cpu_frequencies), max, "cpu"));
        cpuList.add(new GpuInfoItem(context.getString(R.string.frequency_range), provider.getCpuFrequencyRange(), "cpu"));
        cpuList.add(new GpuInfoItem(context.getString(R.string.supported_abis), String.join(", ", Build.SUPPORTED_ABIS), "cpu"));
        cpuList.add(new GpuInfoItem(context.getString(R.string.scaling_governor), provider.getScalingGovernor(), "cpu"));
        cpuList.add(new GpuInfoItem(context.getString(R.string.scaling_driver), provider.getScalingDriver(), "cpu"));

        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        gpuVersion = prefs.getString("version", "");
        gpuRenderer = prefs.getString("render", "");
        gpuVendor = prefs.getString("vendor", "");
    }

    /** The value of the first /proc/cpuinfo line named key (or else altKey), or unknown. */
    public static String cpuInfoValue(String key, String altKey, String unknown)
    {
        String alt = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo")))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim();
                if (name.equals(key)) return line.substring(colon + 1).trim();
                if (alt == null && name.equals(altKey)) alt = line.substring(colon + 1).trim();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return alt != null ? alt : unknown;
    }
}
