/*
 * Binds a list of ComponentInfo rows into a RecyclerView, one item_component_layout per entry,
 * with the view holder finding its four text views once so each bind only sets text and
 * visibility. The name is always shown. Grant, level and description each pass through
 * showIfPresent, so a recycled row that showed those lines for one item hides them again for an
 * item whose values are null or blank.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import java.util.ArrayList;

import model.ComponentInfo;

/**
 * Rows of the component and permission pages: a name, then grant state, protection level and
 * description. The component pages pass a blank for the last three, which hides those lines.
 */
public final class ComponentAdapter extends RecyclerView.Adapter {
    public final ArrayList<ComponentInfo> items;

    public ComponentAdapter(ArrayList<ComponentInfo> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The raw adapter type hands over a plain ViewHolder; the cast holds because
        // onCreateViewHolder creates only ComponentViewHolder.
        ComponentViewHolder viewHolder = (ComponentViewHolder) holder;
        ComponentInfo item = items.get(position);
        viewHolder.nameView.setText(item.name);
        showIfPresent(viewHolder.grantView, item.grant);
        showIfPresent(viewHolder.levelView, item.level);
        showIfPresent(viewHolder.descriptionView, item.description);
    }

    // A null or blank value hides its line instead of leaving an empty gap.
    private static void showIfPresent(TextView view, String value) {
        // trim() makes a value of only spaces count as blank, so "  " hides the line just as ""
        // does.
        if (value == null || value.trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
            // VISIBLE is set again on every shown value, since a recycled view may still be GONE
            // from an earlier item that had no value.
            view.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets the RecyclerView's layout
        // params while the RecyclerView attaches it itself.
        return new ComponentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_component_layout, parent, false));
    }

    public static final class ComponentViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView grantView;
        public final TextView levelView;
        public final TextView descriptionView;

        public ComponentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textViewComponentName);
            grantView = itemView.findViewById(R.id.textViewComponentGrant);
            levelView = itemView.findViewById(R.id.textViewComponentLevel);
            descriptionView = itemView.findViewById(R.id.textViewComponentDescription);
        }
    }
}
