/*
 * Copies battery level, voltage, temperature and status from host.provider into the dashboard's
 * fields and sends the shared bundle with update 3 to messageHandler. Unlike the memory updaters,
 * it does not repost itself.
 */
package app.apps;

import android.os.Message;

public final class StatsUpdater implements Runnable {

        public final DashboardFragment host;

        public StatsUpdater(DashboardFragment host) {
            this.host = host;
        }

        @Override
        public final void run() {
            host.batteryLevel = host.provider.getBatteryLevel();
            host.batteryVoltage = host.provider.getBatteryVoltage();
            host.batteryTemperature = host.provider.getBatteryTemperature();
            host.batteryStatus = host.provider.getBatteryStatus();
            host.bundle.putInt("update", 3);
            Message message = new Message();
            message.setData(host.bundle);
            host.messageHandler.sendMessage(message);
        }
}
