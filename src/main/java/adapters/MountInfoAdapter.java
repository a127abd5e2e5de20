/*
 * Binds a list of MountInfoModel entries to item_mount_info cards, with MountViewHolder looking up
 * its six views once at creation. Each bind formats the type, usage and percent lines through
 * string resources from the adapter's context, so the wording and the order of the values come
 * from those resources. The bar is driven by the same percent as its text, so the number and the
 * bar agree. The color given in the constructor tints both the mount point text and the bar.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import models.MountInfoModel;

import java.util.ArrayList;

/**
 * One card per mount: mount point in the theme color, device, type and access, a usage bar with
 * its percentage, and used, free and total sizes.
 */
public final class MountInfoAdapter extends RecyclerView.Adapter<MountInfoAdapter.MountViewHolder> {

    public final int color;
    public final Context context;
    public final ArrayList<MountInfoModel> mounts;

    public MountInfoAdapter(int color, Context context, ArrayList<MountInfoModel> mounts) {
        this.color = color;
        this.context = context;
        this.mounts = mounts;
    }

    @NonNull
    @Override
    public MountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mount_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MountViewHolder holder, int position) {
        MountInfoModel mount = mounts.get(position);
        holder.mountPoint.setText(mount.mountPoint);
        holder.mountPoint.setTextColor(color);
        holder.device.setText(mount.device);
        // Arguments fill the resource's placeholders by position, so fsType and readWrite here,
        // and used, free and total below, must stay in the order those strings expect.
        holder.type.setText(context.getString(R.string.dash_mount_type, mount.fsType, mount.readWrite));
        holder.usage.setText(context.getString(R.string.dash_mount_usage, mount.used, mount.free, mount.total));
        holder.percent.setText(context.getString(R.string.dash_percent, mount.percent));
        // setProgress takes an int, so percent is a whole number; the bar's maximum comes from the
        // layout, not from this code.
        holder.bar.setProgress(mount.percent);
        holder.bar.setProgressTintList(ColorStateList.valueOf(color));
    }

    @Override
    public int getItemCount() {
        return mounts.size();
    }

    public static final class MountViewHolder extends RecyclerView.ViewHolder {
        public final TextView mountPoint, device, type, usage, percent;
        public final ProgressBar bar;

        public MountViewHolder(@NonNull View itemView) {
            super(itemView);
            mountPoint = itemView.findViewById(R.id.textMountPoint);
            device = itemView.findViewById(R.id.textMountDevice);
            type = itemView.findViewById(R.id.textMountType);
            usage = itemView.findViewById(R.id.textMountUsage);
            percent = itemView.findViewById(R.id.textMountPercent);
            bar = itemView.findViewById(R.id.progressMountUsage);
        }
    }
}
