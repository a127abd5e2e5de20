/*
 * Shows title and description rows in a RecyclerView and attaches a click listener and a
 * long-click listener to each row on every full bind. A click opens a screen only for the
 * extensions category, and a long press copies the description. Both listeners hold this adapter
 * and the row's position, and read the items list when they fire. A single payload replaces only
 * the description text.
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

import java.util.List;

import models.TextItem;

public final class TextListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List<TextItem> items;
    /**
     * Text color for descriptions; it is not final but is read only during a full bind, so a
     * change shows once the rows are rebound.
     */
    public int textColor;

    public final class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView descView;
        public RelativeLayout rowLayout;
        public TextView titleView;

        public TextViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
            rowLayout = view.findViewById(R.id.rel_main);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List list) {
        TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        // Exactly one payload is taken as the new description through toString(); zero payloads,
        // or several merged ones, fall back to the full bind.
        if (list.size() == 1) {
            textViewHolder.descView.setText(list.get(0).toString());
        } else {
            super.onBindViewHolder(viewHolder, i, list);
        }
    }

    public TextListAdapter(Context context, List<TextItem> items, int textColor) {
        this.context = context;
        this.items = items;
        this.textColor = textColor;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TextViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_layout, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        textViewHolder.titleView.setText(this.items.get(i).title);
        textViewHolder.descView.setText(this.items.get(i).description);
        textViewHolder.descView.setTextColor(this.textColor);
        // New listeners are created on every full bind, so the stored position matches the row's
        // index at that moment; payload binds keep the old listeners.
        textViewHolder.rowLayout.setOnClickListener(new CategoryClickListener(this, i));
        textViewHolder.rowLayout.setOnLongClickListener(new CopyLongClickListener(this, i));
    }
}
