/*
 * Renders each ClusterInfo as a card whose frequency rows are inflated by hand into a LinearLayout
 * rather than a nested list. Binding sets the cluster name in the given color, clears the card's
 * old rows, then inflates one item_cpu_frequency row per FrequencyEntry. Each row gets its
 * frequency, its time, a percent with one decimal and a progress bar tinted in the same color. The
 * color, context and cluster list come in through the constructor and are never reassigned.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import java.util.ArrayList;
import java.util.Locale;

import models.ClusterInfo;
import models.FrequencyEntry;

/**
 * One card per CPU cluster, listing each frequency with its time and a bar of its share of the
 * cluster's total time.
 */
public final class CpuClusterAdapter extends RecyclerView.Adapter<CpuClusterAdapter.ClusterViewHolder> {
    public final int color;
    public final Context context;
    public final ArrayList<ClusterInfo> clusters;

    public static final class ClusterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LinearLayout rowsLayout;

        public ClusterViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.txtClusterName);
            rowsLayout = view.findViewById(R.id.layoutFrequencies);
        }
    }

    public CpuClusterAdapter(int color, Context context, ArrayList<ClusterInfo> clusters) {
        this.color = color;
        this.context = context;
        this.clusters = clusters;
    }

    @NonNull
    @Override
    public ClusterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClusterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cpu_cluster, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClusterViewHolder holder, int position) {
        ClusterInfo cluster = clusters.get(position);
        holder.nameView.setText(cluster.name);
        holder.nameView.setTextColor(color);
        // Rows are rebuilt on every bind, since a recycled card may hold another cluster's rows.
        holder.rowsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (FrequencyEntry entry : cluster.entries) {
            // Inflated with the rows layout as parent but not attached, so the row gets
            // LinearLayout params; addView below attaches it.
            View row = inflater.inflate(R.layout.item_cpu_frequency, holder.rowsLayout, false);
            ((TextView) row.findViewById(R.id.txtFrequency)).setText(entry.frequency);
            ((TextView) row.findViewById(R.id.txtTime)).setText(entry.time);
            ((TextView) row.findViewById(R.id.txtPercent)).setText(String.format(Locale.getDefault(), "%.1f %%", entry.percent));
            ProgressBar bar = row.findViewById(R.id.progressPercent);
            // Math.round on a float gives an int, so a progress of 42.6 sets the bar to 43 and
            // 42.4 sets it to 42.
            bar.setProgress(Math.round(entry.progress));
            // The tint is applied to every row because each row is a newly inflated view with the
            // layout's default tint.
            bar.setProgressTintList(ColorStateList.valueOf(color));
            holder.rowsLayout.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return clusters.size();
    }
}
