/*
 * Shows a list of title and description rows in a RecyclerView, with every description drawn in
 * one colour fixed at construction. The payload-aware bind has two uses. It can fully bind a row
 * and attach a long-click listener that copies the description. Or, when given exactly one
 * payload, it replaces only the description text with that payload's string and leaves the title
 * and listener as they were. setItems swaps the whole list and redraws every row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import models.InfoItem;

import java.util.ArrayList;
import java.util.List;

public final class DetailAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final int textColor;
    /**
     * Replaced wholesale by setItems. Rows read it by position, and the long-click listener reads
     * it through this adapter.
     */
    public List<InfoItem> items;

    public DetailAdapter(List<InfoItem> items, Context context, int textColor) {
        this.items = items;
        this.context = context;
        this.textColor = textColor;
    }


    public final void setItems(ArrayList<InfoItem> items) {
        this.items = items;
        // A full refresh is used because the new list may differ from the old one in size and
        // order.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the base default, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls the payload overload below, which replaces this one's role, so this
        // version runs only when called directly. It attaches no long-click listener.
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        detailViewHolder.titleView.setText(this.items.get(position).title);
        detailViewHolder.descView.setText(this.items.get(position).description);
        detailViewHolder.descView.setTextColor(this.textColor);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        // An empty payload list means a full rebind. The listener captures the position at bind
        // time, so it copies the description at that index.
        if (payloads.isEmpty()) {
            detailViewHolder.titleView.setText(this.items.get(position).title);
            detailViewHolder.descView.setText(this.items.get(position).description);
            detailViewHolder.descView.setTextColor(this.textColor);
            detailViewHolder.rowLayout.setOnLongClickListener(new TextLongClickListener(this, position));
        } else if (payloads.size() == 1) {
            detailViewHolder.descView.setText(payloads.get(0).toString());
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailAdapter.DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false));
    }

    public final class DetailViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rowLayout;
        public TextView descView;
        public TextView titleView;


        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            rowLayout = itemView.findViewById(R.id.rel_main);
        }
    }
}
