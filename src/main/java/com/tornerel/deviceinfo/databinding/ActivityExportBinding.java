/*
 * Holds the export screen's seven views and its root, each found once by id so callers need no
 * findViewById of their own. inflate builds the layout and passes its root to bind. bind looks up
 * each required child in a fixed order and then either constructs the binding or throws, naming
 * the first id it could not find. The constructor is public, so code that already holds the views
 * can also build one directly, with no checks.
 */
package com.tornerel.deviceinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.tornerel.deviceinfo.R;

/**
 * View binding of activity_export: the views ExportActivity and its listeners use.
 */
public final class ActivityExportBinding implements ViewBinding {
    /**
     * Private, so callers reach it through getRoot(), which the ViewBinding interface requires.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Each public field is final and set once in the constructor; bind only fills them with views
     * it found under the root.
     */
    public final FrameLayout applovinNativeMediumAd;
    public final MaterialCardView cardPdfButton;
    public final MaterialCardView cardTextButton;
    public final FloatingActionButton fabExport;
    public final RecyclerView recyclerExportOptions;
    public final MaterialTextView textViewOptionPdf;
    public final MaterialTextView textViewOptionText;

    /**
     * Stores the arguments as given, with no null checks; bind is the path that makes sure each
     * view exists.
     */
    public ActivityExportBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout applovinNativeMediumAd,
            @NonNull MaterialCardView cardPdfButton, @NonNull MaterialCardView cardTextButton,
            @NonNull FloatingActionButton fabExport, @NonNull RecyclerView recyclerExportOptions,
            @NonNull MaterialTextView textViewOptionPdf, @NonNull MaterialTextView textViewOptionText) {
        this.rootView = rootView;
        this.applovinNativeMediumAd = applovinNativeMediumAd;
        this.cardPdfButton = cardPdfButton;
        this.cardTextButton = cardTextButton;
        this.fabExport = fabExport;
        this.recyclerExportOptions = recyclerExportOptions;
        this.textViewOptionPdf = textViewOptionPdf;
        this.textViewOptionText = textViewOptionText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent: the root gets no parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // parent. Attaching happens separately below, and parent still supplies layout parameters.
        View view = inflater.inflate(R.layout.activity_export, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityExportBinding bind(@NonNull View rootView) {
        // findChildViewById searches only below rootView, not rootView itself, and returns null
        // when rootView is not a ViewGroup. Each found view is cast to its declared type at the
        // assignment, so a view of another class under the same id throws ClassCastException.
        int id = R.id.applovin_native_medium_ad;
        FrameLayout applovinNativeMediumAd = ViewBindings.findChildViewById(rootView, id);
        if (applovinNativeMediumAd != null) {
            id = R.id.card_pdf_button;
            MaterialCardView cardPdfButton = ViewBindings.findChildViewById(rootView, id);
            if (cardPdfButton != null) {
                id = R.id.card_text_button;
                MaterialCardView cardTextButton = ViewBindings.findChildViewById(rootView, id);
                if (cardTextButton != null) {
                    id = R.id.fab_export;
                    FloatingActionButton fabExport = ViewBindings.findChildViewById(rootView, id);
                    if (fabExport != null) {
                        id = R.id.recycler_export_options;
                        RecyclerView recyclerExportOptions = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerExportOptions != null) {
                            id = R.id.text_view_option_pdf;
                            MaterialTextView textViewOptionPdf = ViewBindings.findChildViewById(rootView, id);
                            if (textViewOptionPdf != null) {
                                id = R.id.text_view_option_text;
                                MaterialTextView textViewOptionText = ViewBindings.findChildViewById(rootView, id);
                                if (textViewOptionText != null) {
                                    // Reached only when all seven lookups succeeded; the cast
                                    // requires the layout's top element to be a RelativeLayout.
                                    return new ActivityExportBinding((RelativeLayout) rootView, applovinNativeMediumAd,
                                            cardPdfButton, cardTextButton, fabExport, recyclerExportOptions,
                                            textViewOptionPdf, textViewOptionText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that came back null. For example, if card_pdf_button is
        // missing, the checks after it never run and the message names card_pdf_button.
        // getResourceName turns the number into its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
