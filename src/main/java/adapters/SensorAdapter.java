/*
 * Shows each sensor as a card with an icon and a name. Tapping a card goes through
 * SensorClickListener, which opens the sensor detail screen. A long press goes through
 * SensorLongClickListener, which copies the sensor's details. Both listeners get this adapter and
 * the row position, and read the shared context and sensor list from it.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import models.SensorItem;

import java.util.List;

public final class SensorAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Shared with both click listeners, which index into it with the position captured at bind
     * time.
     */
    public final List<SensorItem> sensors;


    public SensorAdapter(Context context, List<SensorItem> sensors) {
        this.context = context;
        this.sensors = sensors;
    }


    @Override
    public int getItemCount() {
        return this.sensors.size();
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SensorViewHolder sensorViewHolder = (SensorViewHolder) holder;
        // Checked for null because findViewById returns null when the inflated layout lacks
        // img_sensor. When present, the icon is forced visible and loaded from the item's drawable
        // resource id.
        if (sensorViewHolder.iconView != null) {
            sensorViewHolder.iconView.setVisibility(View.VISIBLE);
            sensorViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(this.context, this.sensors.get(position).iconRes));
        }
        sensorViewHolder.nameView.setText(this.sensors.get(position).name);
        // Fresh listeners are set on every bind, so a recycled card acts on the sensor now in its
        // row.
        sensorViewHolder.cardView.setOnClickListener(new SensorClickListener(this, position));
        sensorViewHolder.cardView.setOnLongClickListener(new SensorLongClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SensorAdapter.SensorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sensor_layout, parent, false));
    }

    public final class SensorViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView iconView;
        public TextView nameView;

        public SensorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.img_sensor);
            this.nameView = itemView.findViewById(R.id.sensor_name);
            this.cardView = itemView.findViewById(R.id.card_sensor);
        }
    }
}
