package app.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BatteryReceiver extends BroadcastReceiver {
    public final BatteryFragment fragment;

    public BatteryReceiver(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Each broadcast starts a fresh BatteryUpdateThread, so quick broadcasts can run several at
        // once.
        fragment.new BatteryUpdateThread().start();


    }
}
