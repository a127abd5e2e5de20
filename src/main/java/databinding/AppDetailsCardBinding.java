/*
 * Binds a layout holding a list, an empty-state text and an empty-state icon. Only inflate and
 * bind create it. bind checks recyclerView, emptyText and emptyIcon in that order, then casts the
 * root to RelativeLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornerel.deviceinfo.R;

/**
 * Views of fragment_app_details_single_card: one list with an empty state. The root and the empty
 * image are each reachable under both names the detail pages use.
 */
public final class AppDetailsCardBinding implements ViewBinding {
    /**
     * rootView and root are the same object, as are emptyIcon and placeholder, so a visibility or
     * content change made through one name shows through the other.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ImageView emptyIcon;
    @NonNull
    public final ImageView placeholder;

    private AppDetailsCardBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView,
                                  @NonNull TextView emptyText, @NonNull ImageView emptyIcon) {
        this.rootView = rootView;
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.emptyIcon = emptyIcon;
        this.placeholder = emptyIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppDetailsCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root gets no layout parameters from a container; the
        // caller attaches it where needed.
        return bind(inflater.inflate(R.layout.fragment_app_details_single_card, null, false));
    }

    @NonNull
    public static AppDetailsCardBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so the exception names the missing one.
        int id = R.id.recyclerView;
        // Searches only below the root. A found view is cast to the local's type, so a different
        // widget class under this id throws ClassCastException.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText != null) {
                id = R.id.emptyIcon;
                ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
                if (emptyIcon != null) {
                    // The cast assumes the layout's top element is a RelativeLayout.
                    return new AppDetailsCardBinding((RelativeLayout) rootView, recyclerView, emptyText, emptyIcon);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
