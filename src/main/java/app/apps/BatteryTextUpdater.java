/*
 * Writes the battery current into the fragment's text view and reposts a new updater on the
 * fragment's uiHandler one second later, so it keeps refreshing with no stop condition of its own.
 */
package app.apps;

import android.annotation.SuppressLint;

public final class BatteryTextUpdater implements Runnable {
    public final BatteryFragment fragment;

    public BatteryTextUpdater(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void run() {
        fragment.currentText.setText(" : " + fragment.infoProvider.getBatteryCurrent());
        fragment.uiHandler.postDelayed(new BatteryTextUpdater(fragment), 1000);
    }
}
