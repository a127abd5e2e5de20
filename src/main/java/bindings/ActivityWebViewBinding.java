/*
 * Pairs the screen's RelativeLayout root with its WebView and returns that root from getRoot; with
 * no inflate or bind here, callers construct it from views they already hold.
 */
package bindings;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_web_view: the one WebView that shows the manifest text.
 */
public final class ActivityWebViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final WebView webView;

    public ActivityWebViewBinding(@NonNull RelativeLayout rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
