package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import models.Codec;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-string rows in one of two modes: 1 is a thermal zone card (temperature over zone type) whose
 * temperature a String payload replaces; 2 is a media codec row (codec name over its mime types).
 */
public final class CodecAdapter extends RecyclerView.Adapter<CodecAdapter.CodecViewHolder> {

    public final ArrayList<Codec> items;
    public final Context context;
    public final int mode;

    public CodecAdapter(ArrayList<Codec> items, Context context, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CodecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = mode == 1 ? R.layout.item_thermal_layout : R.layout.item_codec_layout;
        return new CodecViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CodecViewHolder holder, int position) {
        // value: temperature (mode 1) or mime types (mode 2); name: zone type or codec name.
        holder.valueView.setText(items.get(position).value);
        holder.nameView.setText(items.get(position).name);
    }

    @Override
    public void onBindViewHolder(@NonNull CodecViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload is a new temperature for the card; the newest one wins.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.valueView.setText(payloads.get(payloads.size() - 1).toString());
        }
    }

    public final class CodecViewHolder extends RecyclerView.ViewHolder {

        public final TextView valueView;
        public final TextView nameView;

        public CodecViewHolder(@NonNull View itemView) {
            super(itemView);
            if (mode == 1) {
                valueView = itemView.findViewById(R.id.txtThermalTemp);
                nameView = itemView.findViewById(R.id.txtThermalType);
            } else {
                valueView = itemView.findViewById(R.id.txtCodecTypes);
                nameView = itemView.findViewById(R.id.txtCodecName);
            }
        }
    }
}
