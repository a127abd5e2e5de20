/*
 * Handles a long press on a sensor card by copying a multi-line text summary of that sensor to the
 * clipboard and showing a short toast that names it. Each line is a localized label, then ' : ',
 * then the value, then a newline. The lines run in this order: name, vendor, power, resolution,
 * maximum range, type name and wakeup flag.
 */
package adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tornerel.deviceinfo.R;

public final class SensorLongClickListener implements View.OnLongClickListener {

    public final SensorAdapter adapter;
    public final int position;

    public SensorLongClickListener(SensorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        int adapterPosition = this.position;
        StringBuilder sb = new StringBuilder();
        // Each appended line uses the label text, then ' : ', then the value, so the resulting
        // text has one field per line and a trailing newline.
        sb.append(adapter.context.getString(R.string.sensor_name)).append(" : ").append(adapter.sensors.get(adapterPosition).name).append("\n");
        sb.append(adapter.context.getString(R.string.vendor)).append(" : ").append(adapter.sensors.get(adapterPosition).vendor).append("\n");
        sb.append(adapter.context.getString(R.string.power)).append(" : ").append(adapter.sensors.get(adapterPosition).power).append("\n");
        sb.append(adapter.context.getString(R.string.resolution)).append(" : ").append(adapter.sensors.get(adapterPosition).resolution).append("\n");
        sb.append(adapter.context.getString(R.string.maximum_range)).append(" : ").append(adapter.sensors.get(adapterPosition).maxRange).append("\n");
        sb.append(adapter.context.getString(R.string.type)).append(" : ").append(adapter.sensors.get(adapterPosition).typeName).append("\n");
        sb.append(adapter.context.getString(R.string.wakeup_sensor)).append(" : ").append(adapter.sensors.get(adapterPosition).isWakeup).append("\n");
        // The clipboard service comes from the adapter's context. The clip label "Label" only
        // describes the clip, and the pasted content is the built summary.
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", sb.toString()));
        Context context = adapter.context;
        StringBuilder sb2 = new StringBuilder();
        // The toast text is the copied string, the sensor name and the details string, joined by
        // single spaces.
        sb2.append(adapter.context.getString(R.string.copied)).append(" ").append(adapter.sensors.get(adapterPosition).name).append(" ").append(adapter.context.getResources().getString(R.string.details));
        // The toast is shown with the application context rather than the row's view.
        Toast.makeText(context.getApplicationContext(), sb2.toString(), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
