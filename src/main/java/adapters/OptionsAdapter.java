/*
 * Binds a list of InfoItem entries to item_layout rows, with the title in one text view and the
 * description in the other, drawn in the given text color. items is the only field that is not
 * final. A caller can assign a new list and then call a notify method, and every later count and
 * bind reads that new list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import java.util.List;

import models.InfoItem;

/**
 * The selected camera's options, one title and value row each. CameraListAdapter swaps items
 * when another camera is chosen.
 */
public final class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
    public final Context context;
    /**
     * Not final so the adapter can be pointed at another list; getItemCount and onBindViewHolder
     * read whichever list is set at that moment.
     */
    public List<InfoItem> items;
    public final int textColor;

    public static final class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView valueView;

        public OptionViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            valueView = view.findViewById(R.id.desc);
        }
    }

    public OptionsAdapter(Context context, List<InfoItem> items, int textColor) {
        this.context = context;
        this.items = items;
        this.textColor = textColor;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).title);
        holder.valueView.setText(items.get(position).description);
        // The same color is set on every bind; only the value is colored, and the title keeps the
        // layout's own color.
        holder.valueView.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
