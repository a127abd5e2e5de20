/*
 * Finds the splash screen's views under an inflated activity_splash root and keeps them in fields.
 * inflate creates the layout detached, adds it to the parent only when asked, and passes it to
 * bind. bind looks up four children in a fixed order and builds the binding only when all are
 * present. The root itself is stored twice, as rootView and as splashRoot.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornerel.deviceinfo.R;

/**
 * View binding of activity_splash. glLayout is the empty container that receives the GL surface
 * on first start; it is looked up from the root, as SplashActivity binds only the other views.
 */
public final class SplashBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout relativeLayoutRoot;
    @NonNull
    public final RelativeLayout splashRoot;
    @NonNull
    public final TextView textViewCopyright;
    @NonNull
    public final TextView textViewLoadingInLocalLanguage;
    @NonNull
    public final ViewGroup glLayout;

    /**
     * glLayout is looked up in the constructor, not among bind's checks, so every construction
     * path, through bind or direct, sets it from the given root.
     */
    public SplashBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
                         @NonNull RelativeLayout relativeLayoutRoot, @NonNull RelativeLayout splashRoot,
                         @NonNull TextView textViewCopyright, @NonNull TextView textViewLoadingInLocalLanguage) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.relativeLayoutRoot = relativeLayoutRoot;
        this.splashRoot = splashRoot;
        this.textViewCopyright = textViewCopyright;
        this.textViewLoadingInLocalLanguage = textViewLoadingInLocalLanguage;
        this.glLayout = rootView.findViewById(R.id.glLayout);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the returned view is the activity_splash root itself, which bind
        // casts to RelativeLayout.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so when a lookup fails it still holds the id that
        // failed; for example, a missing textViewCopyright leaves id at R.id.textViewCopyright for
        // the message below.
        int id = R.id.progressbarSplash;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = R.id.relativeLayoutRoot;
            RelativeLayout relativeLayoutRoot = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutRoot != null) {
                id = R.id.textViewCopyright;
                TextView textViewCopyright = ViewBindings.findChildViewById(rootView, id);
                if (textViewCopyright != null) {
                    id = R.id.textViewLoadingInLocalLanguage;
                    TextView textViewLoading = ViewBindings.findChildViewById(rootView, id);
                    if (textViewLoading != null) {
                        return new SplashBinding((RelativeLayout) rootView, progressBar, relativeLayoutRoot,
                                (RelativeLayout) rootView, textViewCopyright, textViewLoading);
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the int id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
