/*
 * Finds the sixteen numbered views of the display-test layout and keeps them, with the root, in
 * public fields. inflate creates the layout and hands it to bind; bind looks up each id under the
 * root, fails on the first one missing, and otherwise passes the views to the constructor, whose
 * parameter order matches the id array.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornerel.deviceinfo.R;

/**
 * View binding of activity_display_test: the root (whose own id is "root") and its sixteen
 * coloured areas.
 */
public final class ActivityDisplayTestBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    public final View root;
    public final View view1;
    public final View view2;
    public final View view3;
    public final View view4;
    public final View view5;
    public final View view6;
    public final View view7;
    public final View view8;
    public final View view9;
    public final View view10;
    public final View view11;
    public final View view12;
    public final View view13;
    public final View view14;
    public final View view15;
    public final View view16;

    /**
     * The parameters run view1, then view10 to view16, then view2 to view9, the same order as the
     * ids array in bind; bind passes views by index, so reordering only one of the two would store
     * the wrong view in a field.
     */
    public ActivityDisplayTestBinding(@NonNull ConstraintLayout rootView, @NonNull View root,
            View view1,
            View view10,
            View view11,
            View view12,
            View view13,
            View view14,
            View view15,
            View view16,
            View view2,
            View view3,
            View view4,
            View view5,
            View view6,
            View view7,
            View view8,
            View view9) {
        this.rootView = rootView;
        this.root = root;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
        this.view8 = view8;
        this.view9 = view9;
        this.view10 = view10;
        this.view11 = view11;
        this.view12 = view12;
        this.view13 = view13;
        this.view14 = view14;
        this.view15 = view15;
        this.view16 = view16;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDisplayTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDisplayTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand only when asked, so bind
        // receives the layout's own root in both cases rather than the parent.
        View view = inflater.inflate(R.layout.activity_display_test, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityDisplayTestBinding bind(@NonNull View rootView) {
        // Example: index 1 holds R.id.view10, so views[1] becomes the view10 argument of the
        // constructor, not view2.
        int[] ids = {R.id.view1, R.id.view10, R.id.view11, R.id.view12, R.id.view13, R.id.view14, R.id.view15, R.id.view16, R.id.view2, R.id.view3, R.id.view4, R.id.view5, R.id.view6, R.id.view7, R.id.view8, R.id.view9};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Stops at the first id that is not found and names it by its resource name in the
                // message.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // The same rootView is passed as both the private root and the public root field, and it
        // must be a ConstraintLayout or the cast throws ClassCastException.
        return new ActivityDisplayTestBinding((ConstraintLayout) rootView, rootView, views[0], views[1], views[2], views[3], views[4], views[5], views[6], views[7], views[8], views[9], views[10], views[11], views[12], views[13], views[14], views[15]);
    }
}
