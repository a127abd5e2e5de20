/*
 * Shows a list of stored app records as cards in a RecyclerView, each with an icon read from a
 * file path, the name, the package, the target API level and the version. The adapter creates
 * holders that send card clicks to one shared AppClickListener. Each click passes the clicked
 * position together with the adapter's current list, so the receiver indexes the same data that is
 * on screen. setApps swaps the whole list and redraws every row.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.tornerel.deviceinfo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import app.db.AppsEntity;

public final class AppListAdapter extends RecyclerView.Adapter {
    /**
     * setApps replaces this list as a whole, and getItemCount and every bind read it, so it must
     * not be null.
     */
    public List<AppsEntity> apps;
    /**
     * Background color for the API label of every row.
     */
    public final int highlightColor;
    public AppClickListener listener;

    public interface AppClickListener {
        void onItemClick(int position, List<AppsEntity> apps);
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MaterialCardView cardView;
        public ImageView iconView;
        public AppClickListener listener;
        public TextView nameView;
        public TextView packageView;
        public TextView sdkView;
        public TextView versionView;

        @Override
        public final void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before layout finishes, and the listener receives that value unchanged.
            listener.onItemClick(getAdapterPosition(), AppListAdapter.this.apps);
        }

        public AppViewHolder(View view, AppClickListener appClickListener) {
            super(view);
            cardView = view.findViewById(R.id.CardViewItemApp);
            iconView = view.findViewById(R.id.imageViewAppIcon);
            nameView = view.findViewById(R.id.textViewAppName);
            sdkView = view.findViewById(R.id.textViewTargetSdk);
            packageView = view.findViewById(R.id.textViewPackageName);
            versionView = view.findViewById(R.id.textViewAppVersion);
            listener = appClickListener;
            cardView.setOnClickListener(this);
        }
    }

    public final Context context;

    @SuppressLint("NotifyDataSetChanged")
    public final void setApps(List<AppsEntity> list) {
        apps = list;
        // This is a full refresh: every visible row is rebound, because the new list may differ in
        // size and order.
        notifyDataSetChanged();
    }

    public AppListAdapter(Context context, List<AppsEntity> apps, int highlightColor, AppClickListener appClickListener) {
        this.context = context;
        this.apps = apps;
        this.highlightColor = highlightColor;
        listener = appClickListener;
    }

    @Override
    public final int getItemCount() {
        return apps.size();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The icon stream is closed after decoding; a missing icon file logs and clears the
        // bitmap the recycled row last held.
        try (FileInputStream iconStream = new FileInputStream(new File(apps.get(i).iconPath))) {
            ((AppViewHolder) viewHolder).iconView.setImageBitmap(BitmapFactory.decodeStream(iconStream));
        } catch (IOException e) {
            e.printStackTrace();
            ((AppViewHolder) viewHolder).iconView.setImageBitmap(null);
        }
        ((AppViewHolder) viewHolder).sdkView.setBackgroundColor(highlightColor);
        ((AppViewHolder) viewHolder).nameView.setText(apps.get(i).appName);
        ((AppViewHolder) viewHolder).packageView.setText(apps.get(i).packageName);
        ((AppViewHolder) viewHolder).sdkView.setText(new StringBuilder("API ").append(apps.get(i).targetSdk).toString());
        ((AppViewHolder) viewHolder).versionView.setText(apps.get(i).versionName + " (" + apps.get(i).versionCode + ")");
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so that the layout params from the XML apply.
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_layout, viewGroup, false), listener);
    }
}
