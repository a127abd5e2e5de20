/*
 * Holds the root layout of the app-detail screen together with its tab strip and view pager, and
 * returns that root from getRoot. There is no inflate or bind method here, so a caller builds it
 * through the constructor from views it has already found, and the @NonNull marks ask that none of
 * them be null.
 */
package bindings;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Views of activity_app_detail: the tab strip above the pager of detail pages.
 */
public final class ActivityAppDetailBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final SmartTabLayout smartTabLayoutAppDetail;
    @NonNull
    public final ViewPager viewPagerAppDetail;

    public ActivityAppDetailBinding(@NonNull RelativeLayout rootView,
                                    @NonNull SmartTabLayout smartTabLayoutAppDetail,
                                    @NonNull ViewPager viewPagerAppDetail) {
        this.rootView = rootView;
        this.smartTabLayoutAppDetail = smartTabLayoutAppDetail;
        this.viewPagerAppDetail = viewPagerAppDetail;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
