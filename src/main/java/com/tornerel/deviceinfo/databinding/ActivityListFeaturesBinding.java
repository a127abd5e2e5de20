/*
 * Pairs the list-features screen's scroll root with its ad frame and its text view. It has no
 * inflate or bind, so whatever creates it must supply views that already exist in the tree.
 */
package com.tornerel.deviceinfo.databinding;

import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_list_features; ListFeaturesActivity looks them up and builds this itself.
 */
public final class ActivityListFeaturesBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final FrameLayout applovinNativeMediumAdFrameLayout;
    @NonNull
    public final TextView textViewFeatures;

    public ActivityListFeaturesBinding(@NonNull ScrollView rootView, @NonNull FrameLayout applovinNativeMediumAdFrameLayout, @NonNull TextView textViewFeatures) {
        this.rootView = rootView;
        this.applovinNativeMediumAdFrameLayout = applovinNativeMediumAdFrameLayout;
        this.textViewFeatures = textViewFeatures;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
