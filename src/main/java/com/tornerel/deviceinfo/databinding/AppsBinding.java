/*
 * Groups the app-list screen's views under a RelativeLayout root: a spinner, a list, a progress
 * bar, an image and three texts. It does no lookup, inflation or validation of its own, so each
 * field is only as right as the view passed to the public constructor.
 */
package com.tornerel.deviceinfo.databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fragment_apps. AppsFragment looks each one up itself and hands them to the
 * constructor.
 */
public final class AppsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView imageViewBox;
    @NonNull
    public final ProgressBar progressBarApps;
    @NonNull
    public final RecyclerView recyclerViewApps;
    @NonNull
    public final Spinner spinnerApps;
    @NonNull
    public final TextView textViewAppCount;
    @NonNull
    public final TextView textViewLoadingApps;
    @NonNull
    public final TextView textViewNoAppsFound;

    /**
     * The three TextView parameters share one type, so the compiler cannot tell them apart:
     * passing textViewLoadingApps where textViewNoAppsFound belongs still compiles. Argument order
     * is the only thing that routes each view to its field.
     */
    public AppsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageViewBox,
                       @NonNull ProgressBar progressBarApps, @NonNull RecyclerView recyclerViewApps,
                       @NonNull Spinner spinnerApps, @NonNull TextView textViewAppCount,
                       @NonNull TextView textViewLoadingApps, @NonNull TextView textViewNoAppsFound) {
        this.rootView = rootView;
        this.imageViewBox = imageViewBox;
        this.progressBarApps = progressBarApps;
        this.recyclerViewApps = recyclerViewApps;
        this.spinnerApps = spinnerApps;
        this.textViewAppCount = textViewAppCount;
        this.textViewLoadingApps = textViewLoadingApps;
        this.textViewNoAppsFound = textViewNoAppsFound;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
