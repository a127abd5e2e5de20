/*
 * Lists fourteen fixed export section names, taken from string resources, each shown as a tappable
 * card. A parallel selected flag exists for every section and starts true. On each bind, a card's
 * click is wired to CheckToggleListener, which receives this adapter, the row position and the
 * holder.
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

import java.util.ArrayList;
import java.util.Arrays;

public final class ExportAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Section titles in display order. That order fixes which index each selected entry refers to.
     */
    public ArrayList items = new ArrayList();
    public boolean[] selected;

    public ExportAdapter(Context context) {
        this.context = context;
        this.items.add(context.getString(R.string.device));
        this.items.add(context.getString(R.string.system));
        this.items.add(context.getString(R.string.cpu));
        this.items.add(context.getString(R.string.battery));
        this.items.add(context.getString(R.string.display));
        this.items.add(context.getString(R.string.memory));
        this.items.add(context.getString(R.string.camera));
        this.items.add(context.getString(R.string.thermal));
        this.items.add(context.getString(R.string.sensors));
        this.items.add(context.getString(R.string.input_device));
        this.items.add(context.getString(R.string.codecs));
        this.items.add(context.getString(R.string.total_device_features));
        this.items.add(context.getString(R.string.drm_info));
        this.items.add(context.getString(R.string.gl_extensions));
        // Sized after all titles are added, so selected[i] lines up with items.get(i). Any new
        // title must be added above this line to stay in step.
        this.selected = new boolean[this.items.size()];
        // Every section starts chosen, so an untouched list has all fourteen flags set.
        Arrays.fill(this.selected, true);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExportViewHolder exportViewHolder = (ExportViewHolder) holder;
        // Read from the holder. During a bind it matches the position argument, for example 3 for
        // the battery card, since device, system and cpu sit at 0 to 2.
        int adapterPosition = exportViewHolder.getAdapterPosition();
        exportViewHolder.titleView.setText((CharSequence) this.items.get(adapterPosition));
        // A new listener is attached on every bind, so a recycled card acts on the row it now
        // shows and not the one it showed earlier.
        exportViewHolder.cardView.setOnClickListener(new CheckToggleListener(this, adapterPosition, exportViewHolder));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExportAdapter.ExportViewHolder(LayoutInflater.from(context).inflate(R.layout.item_export_layout, parent, false));
    }

    public final class ExportViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView titleView;

        public ExportViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.card_view_export_item);
            this.titleView = itemView.findViewById(R.id.text_view_export_detail_title);
        }
    }
}
