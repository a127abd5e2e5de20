/*
 * Opens SensorsActivity for the tapped sensor. It packs the sensor's type, name, power,
 * resolution, maximum range, wakeup flag and vendor into intent extras, read from the adapter's
 * list at the stored position.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.activities.SensorsActivity;

public final class SensorClickListener implements View.OnClickListener {

    public final SensorAdapter adapter;
    public final int position;

    public SensorClickListener(SensorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // Logs the call through the SafeDK logger before starting the activity.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything, after the log line has already been
        // written.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public final void onClick(View v) {
        int adapterPosition = this.position;
        // An explicit intent aimed at SensorsActivity, built from the adapter's context.
        Intent intent = new Intent(adapter.context, SensorsActivity.class);
        intent.putExtra("sensorType", adapter.sensors.get(adapterPosition).sensorType);
        intent.putExtra("sensorName", adapter.sensors.get(adapterPosition).name);
        intent.putExtra("sensorPower", adapter.sensors.get(adapterPosition).power);
        intent.putExtra("sensorResolution", adapter.sensors.get(adapterPosition).resolution);
        intent.putExtra("sensorMaxRange", adapter.sensors.get(adapterPosition).maxRange);
        intent.putExtra("sensorIsWakeup", adapter.sensors.get(adapterPosition).isWakeup);
        // The vendor is stored under the sensorManufacturer key, so the receiving screen must read
        // that key to get it.
        intent.putExtra("sensorManufacturer", adapter.sensors.get(adapterPosition).vendor);
        startActivitySafely(adapter.context, intent);
    }
}
