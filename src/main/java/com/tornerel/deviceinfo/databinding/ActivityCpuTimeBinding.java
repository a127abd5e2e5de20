/*
 * Finds the progress bar, cluster list and error text under an activity_cpu_time root and keeps
 * them for the screen. inflate creates the layout without a parent and passes it to bind; bind
 * checks the three children in order and only then calls the private constructor, so every
 * instance holds non-null views.
 */
package com.tornerel.deviceinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornerel.deviceinfo.R;

/**
 * Views of activity_cpu_time, in the shape of a generated view binding.
 */
public final class ActivityCpuTimeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerViewClusters;
    @NonNull
    public final TextView textViewCpuTimeError;

    /**
     * Private, so bind is the only way in and its checks cannot be skipped.
     */
    private ActivityCpuTimeBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewClusters, @NonNull TextView textViewCpuTimeError) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerViewClusters = recyclerViewClusters;
        this.textViewCpuTimeError = textViewCpuTimeError;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCpuTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and never attaches the root; the caller must place the
        // returned root itself.
        return bind(inflater.inflate(R.layout.activity_cpu_time, null, false));
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    @NonNull
    public static ActivityCpuTimeBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a failure it names the view that was
        // missing; if only recyclerViewClusters is missing, id is left at
        // R.id.recyclerViewClusters for the message.
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = R.id.recyclerViewClusters;
            RecyclerView recyclerViewClusters = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewClusters != null) {
                id = R.id.textViewCpuTimeError;
                TextView textViewCpuTimeError = ViewBindings.findChildViewById(rootView, id);
                if (textViewCpuTimeError != null) {
                    return new ActivityCpuTimeBinding((RelativeLayout) rootView, progressBar, recyclerViewClusters, textViewCpuTimeError);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
