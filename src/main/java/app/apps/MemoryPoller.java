/*
 * Refreshes the host's total and used RAM in bytes, marks the shared bundle with update 1 and
 * sends it to messageHandler. It then posts a fresh poller on pollHandler 2000 ms later, so it
 * repeats until that callback is removed.
 */
package app.apps;

import android.app.ActivityManager;
import android.os.Message;

public final class MemoryPoller implements Runnable {
	public final MemoryFragment host;
	
	public MemoryPoller(MemoryFragment host) {
		this.host = host;
	}
	
	@Override
	public final void run() {
		host.memoryInfo = new ActivityManager.MemoryInfo();
		host.activityManager.getMemoryInfo(host.memoryInfo);
		host.totalMemBytes = host.memoryInfo.totalMem;
		host.usedMemBytes = host.memoryInfo.totalMem - host.memoryInfo.availMem;
		host.bundle.putInt("update", 1);
		Message message = new Message();
		message.setData(host.bundle);
		host.messageHandler.sendMessage(message);
		host.pollHandler.postDelayed(new MemoryPoller(host), 2000);
	}
}
