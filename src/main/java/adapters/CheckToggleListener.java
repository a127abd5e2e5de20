/*
 * Toggles the export selection of one row of an ExportAdapter. The entry for the row's position in
 * the selected array is flipped, and the row title gains or loses a tinted check icon to match.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tornerel.deviceinfo.R;

public final class CheckToggleListener implements View.OnClickListener {
    public final ExportAdapter.ExportViewHolder holder;
    public final ExportAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The icon is chosen from the old value, which is flipped only at the end, so a selected
        // row loses its icon and an unselected one gains it.
        if (owner.selected[position]) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(owner.context, R.drawable.ic_test_check_export);
            if (drawable != null) {
                DrawableCompat.wrap(drawable).setTint(ContextCompat.getColor(owner.context, R.color.colorBlack));
            }
            // A null drawable is set as it is, which leaves the title with no icon.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        owner.selected[position] = !owner.selected[position];
    }

    public CheckToggleListener(ExportAdapter exportAdapter, int position, ExportAdapter.ExportViewHolder exportViewHolder) {
        owner = exportAdapter;
        this.position = position;
        holder = exportViewHolder;
    }
}
