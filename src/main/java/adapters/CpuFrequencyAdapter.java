/*
 * Shows one card per CPU core with a label and a status text, with all cards in one color. The
 * status can be refreshed without a full rebind: a caller notifies an item with a String payload,
 * and the three-argument bind writes only that text into the status view.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import java.util.List;

import models.CpuCoreItem;

public final class CpuFrequencyAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final int color;
    /**
     * Full binds read the label and status from this list, but payload updates do not change it,
     * so a later full rebind brings back the stored status.
     */
    public List<CpuCoreItem> items;

    public final class CpuCoreViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView coreView;
        public TextView statusView;

        public CpuCoreViewHolder(@NonNull View view) {
            super(view);
            coreView = view.findViewById(R.id.txtCore);
            cardView = view.findViewById(R.id.cardCpu);
            statusView = view.findViewById(R.id.txtCoreStatus);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List list) {
        CpuCoreViewHolder cpuCoreViewHolder = (CpuCoreViewHolder) viewHolder;
        // An empty payload list means a full bind, which the superclass hands to the two-argument
        // method. Only the first payload is used, and a payload that is not a String leaves the
        // row unchanged.
        if (list.size() != 0) {
            if (list.get(0) instanceof String) {
                cpuCoreViewHolder.statusView.setText(list.get(0).toString());
            }
            return;
        }
        super.onBindViewHolder(viewHolder, i, list);
    }

    public CpuFrequencyAdapter(List<CpuCoreItem> items, Context context, int color) {
        this.items = items;
        this.context = context;
        this.color = color;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CpuCoreViewHolder(LayoutInflater.from(context).inflate(R.layout.cpu_freq_layout, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CpuCoreViewHolder cpuCoreViewHolder = (CpuCoreViewHolder) viewHolder;
        cpuCoreViewHolder.cardView.setCardBackgroundColor(color);
        cpuCoreViewHolder.coreView.setText(items.get(i).label);
        cpuCoreViewHolder.statusView.setText(items.get(i).status);
    }
}
