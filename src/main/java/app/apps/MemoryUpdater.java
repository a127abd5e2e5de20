/*
 * Samples available RAM and appends used megabytes to the dashboard chart as a point whose x is
 * updateCount. It keeps the chart to the last 10 points, redraws it, signals update 2, and reposts
 * itself every 750 ms.
 */
package app.apps;

import android.app.ActivityManager;
import android.os.Message;

import chart.MemoryEntry;

public final class MemoryUpdater implements Runnable {
	public final DashboardFragment host;
	
	public MemoryUpdater(DashboardFragment host) {
		this.host = host;
	}
	
	@Override
	public final void run() {
		host.memoryInfo = new ActivityManager.MemoryInfo();
		host.activityManager.getMemoryInfo(host.memoryInfo);
		// 1048576 is bytes per MB: 3221225472 bytes available gives 3072 MB, and with totalMb of
		// 4096 usedMb becomes 1024.
		host.availMb = (long) (host.memoryInfo.availMem / 1048576d);
		host.usedMb = host.totalMb - host.availMb;
		host.chartData.addEntry(new MemoryEntry(host.updateCount, (int) host.usedMb));
		host.chartData.setLineWidth(2f);
		if (host.chartData.getEntryCount() > 10) {
			host.chartData.removeOldest();
		}
		host.lineData.notifyDataChanged();
		host.chartView.setData(host.lineData);
		host.chartView.notifyDataSetChanged();
		host.chartView.postInvalidate();
		host.chartView.setTopLabel(host.lineData.getYMax());
		host.updateCount++;
		host.bundle.putInt("update", 2);
		Message message = new Message();
		message.setData(host.bundle);
		host.messageHandler.sendMessage(message);
		host.handler.postDelayed(new MemoryUpdater(host), 750);
	}
}
