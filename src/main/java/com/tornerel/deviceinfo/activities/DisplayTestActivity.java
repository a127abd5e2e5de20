/*
 * Shows a full-screen display test made of sixteen child views in one constraint layout, with the
 * action bar and status bar hidden. onCreate applies the saved night mode, inflates the layout,
 * binds every required child view, then attaches a click listener to the root that receives this
 * activity and the root view. onDestroy clears the legacy fullscreen window flag set on older
 * platform versions.
 */
package com.tornerel.deviceinfo.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tornerel.deviceinfo.R;

import app.devicedata.ExportClickListener;

import kotlin.jvm.internal.Intrinsics;

import bindings.ActivityDisplayTestBinding;

import app.deviceinfo.ThemeHolder;

/**
 * Holds the binding built in onCreate and the currently shown test step for code that reaches this
 * activity.
 */
public final class DisplayTestActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;
    public ActivityDisplayTestBinding binding;
    /**
     * Starts at 1; the shown code never changes it, so the click listener is the only code given a
     * reference to this activity that could.
     */
    public int currentTest = 1;

    @Override
    public final void onBackPressed() {
        this.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applied before inflation so the test views resolve day or night resources.
        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this));
        LayoutInflater inflater = this.getLayoutInflater();
        View rootView = inflater.inflate(R.layout.activity_display_test, null, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // The sixteen views are looked up in resource-name order (view1, view10 to view16, then
        // view2 to view9), and id always keeps the ID just looked up so the exception at the end
        // names the first missing view.
        int id = R.id.view1;
        View view1 = ViewBindings.findChildViewById(rootView, id);
        if (view1 != null) {
            id = R.id.view10;
            View view10 = ViewBindings.findChildViewById(rootView, id);
            if (view10 != null) {
                id = R.id.view11;
                View view11 = ViewBindings.findChildViewById(rootView, id);
                if (view11 != null) {
                    id = R.id.view12;
                    View view12 = ViewBindings.findChildViewById(rootView, id);
                    if (view12 != null) {
                        id = R.id.view13;
                        View view13 = ViewBindings.findChildViewById(rootView, id);
                        if (view13 != null) {
                            id = R.id.view14;
                            View view14 = ViewBindings.findChildViewById(rootView, id);
                            if (view14 != null) {
                                id = R.id.view15;
                                View view15 = ViewBindings.findChildViewById(rootView, id);
                                if (view15 != null) {
                                    id = R.id.view16;
                                    View view16 = ViewBindings.findChildViewById(rootView, id);
                                    if (view16 != null) {
                                        id = R.id.view2;
                                        View view2 = ViewBindings.findChildViewById(rootView, id);
                                        if (view2 != null) {
                                            id = R.id.view3;
                                            View view3 = ViewBindings.findChildViewById(rootView, id);
                                            if (view3 != null) {
                                                id = R.id.view4;
                                                View view4 = ViewBindings.findChildViewById(rootView, id);
                                                if (view4 != null) {
                                                    id = R.id.view5;
                                                    View view5 = ViewBindings.findChildViewById(rootView, id);
                                                    if (view5 != null) {
                                                        id = R.id.view6;
                                                        View view6 = ViewBindings.findChildViewById(rootView, id);
                                                        if (view6 != null) {
                                                            id = R.id.view7;
                                                            View view7 = ViewBindings.findChildViewById(rootView, id);
                                                            if (view7 != null) {
                                                                id = R.id.view8;
                                                                View view8 = ViewBindings.findChildViewById(rootView, id);
                                                                if (view8 != null) {
                                                                    id = R.id.view9;
                                                                    View view9 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (view9 != null) {
                                                                        // The root layout is passed twice, once as the
                                                                        // binding's root and once as its named layout field,
                                                                        // followed by the sixteen test views.
                                                                        binding = new ActivityDisplayTestBinding(constraintLayout, constraintLayout, view1, view10, view11, view12, view13, view14, view15, view16, view2, view3, view4, view5, view6, view7, view8, view9);

                                                                        this.setContentView(constraintLayout);
                                                                        ActionBar actionBar = this.getSupportActionBar();
                                                                        if (actionBar != null) {
                                                                            // Hiding the action bar lets the test views fill the
                                                                            // whole window.
                                                                            actionBar.hide();
                                                                        }

                                                                        // On API 30 (R) and above, the status bar is hidden
                                                                        // through the window's insets controller.
                                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                                            Window window = this.getWindow();
                                                                            if (window != null) {
                                                                                WindowInsetsController insetsController = window.getInsetsController();
                                                                                if (insetsController != null) {
                                                                                    insetsController.hide(WindowInsets.Type.statusBars());
                                                                                }
                                                                            }
                                                                        } else {
                                                                            Window window = this.getWindow();
                                                                            if (window != null) {
                                                                                // Below API 30, the status bar is hidden with the
                                                                                // older window flag, which is cleared again in
                                                                                // onDestroy.
                                                                                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                                                            }
                                                                        }

                                                                        ActivityDisplayTestBinding binding = this.binding;
                                                                        if (binding == null) {
                                                                            // Reached only if binding was not assigned above,
                                                                            // which cannot happen once every view lookup
                                                                            // succeeded.
                                                                            Intrinsics.throwUninitializedPropertyAccessException("activityDisplayTestBinding");
                                                                            throw null;
                                                                        }

                                                                        // Clicks anywhere on the root are handled by the
                                                                        // listener, which receives this activity, the root
                                                                        // view and the value 0.
                                                                        ExportClickListener clickListener = new ExportClickListener(this, binding.root, 0);
                                                                        binding.root.setOnClickListener(clickListener);
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        // Thrown only when a required child view is missing; the message names it through its
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Window window = this.getWindow();
        if (window != null) {
            // Clearing the fullscreen flag is harmless on API 30 and above, where the flag was
            // never set, and resets the window on older versions.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
