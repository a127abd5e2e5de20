/*
 * Binds the mount-info screen: a progress bar, a list and an error text under a RelativeLayout
 * root. The constructor is private, so inflate and bind are the only ways to get one. bind throws
 * a NullPointerException naming the first missing id, checked in the order progressBar,
 * recyclerViewMountInfo, textViewMountInfoError.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornerel.deviceinfo.R;

/**
 * View binding of activity_mount_info (the mounts screen), in the shape of a generated binding.
 */
public final class ActivityMountInfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerViewMountInfo;
    @NonNull
    public final TextView textViewMountInfoError;

    private ActivityMountInfoBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
                                     @NonNull RecyclerView recyclerViewMountInfo,
                                     @NonNull TextView textViewMountInfoError) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerViewMountInfo = recyclerViewMountInfo;
        this.textViewMountInfoError = textViewMountInfoError;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root's layout_ attributes have no container to be
        // applied to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // false keeps inflate returning the layout root itself, while parent only contributes
        // layout parameters; the addView below attaches it when asked. A true attachToParent with
        // a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_mount_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMountInfoBinding bind(@NonNull View rootView) {
        int id = R.id.progressBar;
        // Unlike ViewBindings.findChildViewById, View.findViewById also tests rootView itself
        // before its descendants, so a root carrying one of these ids would match.
        ProgressBar progressBar = rootView.findViewById(id);
        if (progressBar != null) {
            id = R.id.recyclerViewMountInfo;
            RecyclerView recyclerViewMountInfo = rootView.findViewById(id);
            if (recyclerViewMountInfo != null) {
                id = R.id.textViewMountInfoError;
                TextView textViewMountInfoError = rootView.findViewById(id);
                if (textViewMountInfoError != null) {
                    return new ActivityMountInfoBinding((RelativeLayout) rootView, progressBar,
                            recyclerViewMountInfo, textViewMountInfoError);
                }
            }
        }
        // id is left on the lookup that returned null; getResourceName resolves it to its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
