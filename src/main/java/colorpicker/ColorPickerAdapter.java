package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import java.util.List;

import listeners.ColorSelectListener;

/**
 * Colour dots of the picker grid. A tap marks the colour; when a listener is set (this adapter's
 * or the builder's) the tap also picks it: the dialog closes and the listener gets the colour.
 */
public final class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {
    public final List<ColorItem> colors;
    public final Context context;
    public final int style;
    public final ColorPickerBuilder builder;
    public final ColorSelectListener listener;
    /** Position of the marked colour, -1 for none. */
    public int selectedPosition = -1;

    public ColorPickerAdapter(List<ColorItem> colors, Context context, int style,
                              ColorPickerBuilder builder, ColorSelectListener listener) {
        this.colors = colors;
        this.context = context;
        this.style = style;
        this.builder = builder;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        ColorItem item = colors.get(position);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(style == 2 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        dot.setColor(item.color);
        if (item.selected) {
            // The marked colour gets a ring that stands out from dark and light dots alike.
            dot.setStroke(context.getResources().getDimensionPixelSize(R.dimen.color_dot_ring), Color.GRAY);
        }
        holder.itemView.setBackground(dot);
        holder.itemView.setOnClickListener(v -> pick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /** Marks the colour at position and, with a listener, picks it. */
    private void pick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (selectedPosition != -1) {
            colors.get(selectedPosition).selected = false;
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        colors.get(position).selected = true;
        notifyItemChanged(position);

        ColorSelectListener target = listener != null ? listener : builder.listener;
        if (target != null) {
            if (builder.dialog != null) {
                builder.dialog.dismiss();
            }
            target.onColorSelected(position);
        }
    }

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
