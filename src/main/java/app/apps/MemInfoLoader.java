/*
 * Collects memory and storage figures into fields of a MemoryFragment in one pass. These are the
 * parsed /proc/meminfo entries, RAM totals from ActivityManager, and used and total space for the
 * system and data directories. If a second external files directory exists, its space is recorded
 * too. Swap is stored in MB.
 */
package app.apps;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public final class MemInfoLoader implements Runnable {
	
	public final MemoryFragment host;
	
	public MemInfoLoader(MemoryFragment host) {
		this.host = host;
	}
	
	@SuppressLint({"DefaultLocale", "SetTextI18n"})
	@Override
	public final void run() {
		String line;
		// meminfo entries keyed by lowercase name, values in kB
		HashMap<String, String> entries = new HashMap<>();
		File file = new File("/proc/meminfo");
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(":");
				// Example: "SwapTotal:     2097148 kB" gives key "swaptotal" and value "2097148 ";
				// the space left after removing kB is why later reads trim again.
				entries.put(parts[0].trim().toLowerCase(), parts[1].trim().replace("kB", "").toLowerCase());
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		host.meminfoMap = entries;
		host.rootPath = Environment.getRootDirectory().getPath();
		host.dataPath = Environment.getDataDirectory().getPath();
		host.memoryInfo = new ActivityManager.MemoryInfo();
		host.activityManager.getMemoryInfo(host.memoryInfo);
		host.totalMemBytes = host.memoryInfo.totalMem;
		host.usedMemBytes = host.memoryInfo.totalMem - host.memoryInfo.availMem;
		host.rootTotal = host.deviceInfo.getTotalStorage(host.rootPath);
		host.rootUsed = host.deviceInfo.getUsedStorage(host.rootPath);
		host.dataTotal = host.deviceInfo.getTotalStorage(host.dataPath);
		host.dataUsed = host.deviceInfo.getUsedStorage(host.dataPath);
		// Example: swaptotal 2097148 kB / 1024 = 2047 MB by integer division; with swapfree
		// 1048576 kB (1024 MB), swapUsed is 1023.
		if (host.meminfoMap.size() != 0) {
			host.hasSwapInfo = true;
			host.swapTotal = Long.parseLong(host.meminfoMap.get("swaptotal").trim()) / 1024;
			host.swapUsed = host.swapTotal - Long.parseLong(host.meminfoMap.get("swapfree").trim()) / 1024;
		}
			// Without a context, the external storage fields are left as they were.
			if (host.getContext() == null) return;
			Context context = host.getContext();
			File[] externalStorageDirectories = ContextCompat.getExternalFilesDirs(context, null);
			if (externalStorageDirectories.length <= 1)
				return; //Block if SD Card does not exist
			if (externalStorageDirectories[0] == null || externalStorageDirectories[1] == null)
				return;
			String externalPath = externalStorageDirectories[1].getPath(); //As 0 is built-in storage
			host.externalTotal = host.deviceInfo.getTotalStorage(externalPath);
			host.externalUsed = host.deviceInfo.getUsedStorage(externalPath);
	}
}
