/*
 * Builds its binding only through inflate or bind. bind requires appIcon, emptyView and
 * recyclerView to exist below the root, checks them in that order and throws on the first one
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornerel.deviceinfo.R;

/**
 * Views of fragment_app_details_dual_side: the app icon beside a list of label/value rows. Java
 * callers read the root as rootView, Kotlin callers as root (getRoot()).
 */
public final class DualSideBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView appIcon;
    /**
     * Typed as plain View, so any widget with the emptyView id passes the lookup and no cast can
     * fail on it.
     */
    @NonNull
    public final View emptyView;
    @NonNull
    public final RecyclerView recyclerView;

    private DualSideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
                            @NonNull View emptyView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DualSideBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root is unattached and has no container layout
        // parameters.
        return bind(inflater.inflate(R.layout.fragment_app_details_dual_side, null, false));
    }

    @NonNull
    public static DualSideBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so the exception names the missing one.
        int id = R.id.appIcon;
        ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
        if (appIcon != null) {
            id = R.id.emptyView;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    // Needs a RelativeLayout at the top of the layout; any other root type throws
                    // ClassCastException here.
                    return new DualSideBinding((RelativeLayout) rootView, appIcon, emptyView, recyclerView);
                }
            }
        }
        // Reached on the first null lookup, with id still naming it: if emptyView is missing, id
        // is R.id.emptyView and recyclerView is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
