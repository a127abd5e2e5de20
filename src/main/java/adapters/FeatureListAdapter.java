/*
 * Lists device feature rows as title and description pairs. Holders send clicks and long clicks to
 * the listener, which must be a DeviceFragment, and the handlers read that fragment's features
 * list rather than this adapter's. A long press copies the row's description to the clipboard. A
 * click on the clickable row titled with the total device features string reloads the system
 * feature names into the fragment and opens the feature list screen with them. A click on another
 * clickable row asks for the phone state permission if it has not been granted.
 */
package adapters;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.ListFeaturesActivity;

import java.util.List;

import app.apps.DeviceFragment;
import models.FeatureItem;

public final class FeatureListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Bound rows read from this list, while the click handlers read DeviceFragment.features, and
     * both are indexed by the same adapter position.
     */
    public List<FeatureItem> features;
    /**
     * Text color for the description of every row.
     */
    public final int textColor;
    public FeatureClickListener listener;

    public final class FeatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public FeatureClickListener listener;
        public TextView titleView;
        public RelativeLayout rowLayout;
        public TextView descView;

        @Override
        public final boolean onLongClick(View view) {
            int adapterPosition = getAdapterPosition();
            DeviceFragment deviceFragment = (DeviceFragment) listener;
            // A detached fragment has no context, so the long press is consumed without copying
            // anything.
            if (deviceFragment.getContext() != null) {
                ((ClipboardManager) deviceFragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text Label", deviceFragment.features.get(adapterPosition).description));
                Toast.makeText(deviceFragment.getContext().getApplicationContext(), deviceFragment.getResources().getString(R.string.copied) + " " + deviceFragment.features.get(adapterPosition).title, Toast.LENGTH_SHORT).show();
            }
            // Returning true consumes the long press, so onClick does not also run.
            return true;
        }

        public static void startActivitySafely(Fragment fragment, Intent intent, Bundle bundle) {
            // The call is logged, and then the activity is started from the fragment; a null
            // intent returns without starting anything.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V");
            if (intent == null) {
                return;
            }
            fragment.startActivity(intent, bundle);
        }

        @Override
        public final void onClick(View view) {
            Intent intent;
            int adapterPosition = getAdapterPosition();
            DeviceFragment deviceFragment = (DeviceFragment) listener;
            // Nothing happens while the fragment has no context or no activity, for example after
            // it is detached.
            if (!(deviceFragment.getContext() == null || deviceFragment.getActivity() == null)) {
                // Rows are matched by their localized title, so the list opens only if the title
                // equals the total_device_features string exactly.
                if (deviceFragment.features.get(adapterPosition).clickable && deviceFragment.features.get(adapterPosition).title.equals(deviceFragment.getResources().getString(R.string.total_device_features))) {
                    if (deviceFragment.getContext() != null) {
                        // Feature names are read again on every such click and replace those of the
                        // earlier click in featureNames.
                        deviceFragment.featureInfos = deviceFragment.getContext().getPackageManager().getSystemAvailableFeatures();
                    }
                    FeatureInfo[] infos = deviceFragment.featureInfos;
                    // A null array leaves featureNames empty, and entries with a null name are
                    // skipped; such an entry describes the OpenGL ES version rather than a named
                    // feature.
                    deviceFragment.featureNames.clear();
                    if (infos != null) {
                        for (FeatureInfo featureInfo : infos) {
                            String name = featureInfo.name;
                            if (name != null) {
                                deviceFragment.featureNames.add(name);
                            }
                        }
                    }
                    intent = new Intent(deviceFragment.getActivity(), ListFeaturesActivity.class);
                    intent.putExtra("name", "feature");
                    // The names go as a string array extra under "featuresList", next to the value
                    // "feature" under "name".
                    intent.putStringArrayListExtra("featuresList", deviceFragment.featureNames);
                } else if (deviceFragment.features.get(adapterPosition).clickable && ContextCompat.checkSelfPermission(deviceFragment.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // The request code is 1, and the result arrives in the fragment's
                    // onRequestPermissionsResult; this click opens nothing.
                    deviceFragment.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    return;
                } else {
                    // Rows that are not clickable, and clickable rows whose permission is already
                    // granted, do nothing on click.
                    return;
                }
                // Only the total features branch gets here, because the other branches return.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(deviceFragment.getActivity(), android.R.anim.fade_in, android.R.anim.fade_out);
                startActivitySafely(deviceFragment, intent, options.toBundle());
            }
        }

        public FeatureViewHolder(@NonNull View view, FeatureClickListener featureClickListener) {
            super(view);
            listener = featureClickListener;
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
            rowLayout = view.findViewById(R.id.rel_main);
            rowLayout.setOnClickListener(this);
            rowLayout.setOnLongClickListener(this);
        }
    }

    /**
     * This interface has no methods and only carries the DeviceFragment that the handlers cast to,
     * so any other implementation throws ClassCastException on the first click or long press.
     */
    public interface FeatureClickListener {
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((FeatureViewHolder) viewHolder).titleView.setText(features.get(i).title);
        ((FeatureViewHolder) viewHolder).descView.setText(features.get(i).description);
        ((FeatureViewHolder) viewHolder).descView.setTextColor(textColor);
    }

    public FeatureListAdapter(Context context, List<FeatureItem> features, int textColor, FeatureClickListener featureClickListener) {
        this.context = context;
        this.features = features;
        this.textColor = textColor;
        listener = featureClickListener;
    }

    @Override
    public final int getItemCount() {
        return features.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the same item_layout row as TextListAdapter.
        return new FeatureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout, viewGroup, false), listener);
    }
}
