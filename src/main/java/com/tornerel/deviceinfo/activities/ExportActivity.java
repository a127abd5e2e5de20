/*
 * Shows the export screen. It applies the saved night mode, language, accent color and theme, then
 * inflates the layout and checks that each required view exists. It then wires the export option
 * list, the PDF and text cards and the export button. The result launcher is registered at
 * construction, so ExportResultCallback gets whatever comes back from an intent started through
 * exportLauncher. Preferences must be applied before inflation, because strings and styles resolve
 * when the views are built. A missing view ends onCreate with a NullPointerException that names
 * it, and the up arrow acts as back.
 */
package com.tornerel.deviceinfo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.tornerel.deviceinfo.R;

import container.AdContainer;

import app.devicedata.ExportClickListener;
import app.devicedata.ExportResultCallback;
import app.devicedata.ToggleDrawableClickListener;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

import adapters.ExportAdapter;

import com.tornerel.deviceinfo.databinding.ActivityExportBinding;

import app.deviceinfo.NativeAdListener;
import app.deviceinfo.ThemeHolder;

public final class ExportActivity extends AppCompatActivity {
    /**
     * Always 0, assigned once in the static block at the end of the class.
     */
    public static final int DEFAULT_INDEX;
    /**
     * Registered in the constructor because a launcher must be registered before the activity
     * reaches the started state; registering later, for example inside a click handler, throws
     * IllegalStateException.
     */
    public ActivityResultLauncher<Intent> exportLauncher;
    /**
     * Assigned once in onCreate, after every required view is found. Each later read re-checks it
     * and throws Kotlin's uninitialized-property exception if it is null.
     */
    public ActivityExportBinding binding;
    /**
     * ARGB color parsed from the saved hex string. It tints the export button and is handed to the
     * native ad listener.
     */
    public int accentColor;
    public boolean[] selectionStates;
    /**
     * Only a false value makes onCreate request a native ad for the ad frame.
     */
    public boolean adsRemoved;
    public boolean showAds = !adsRemoved;

    public ExportActivity() {
        // Opaque red, held only until onCreate reads the saved color.
        this.accentColor = Color.RED;

        // The callback receives the result of any intent later started through exportLauncher, and
        // the int argument is passed to it unchanged.
        ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ExportResultCallback(this, 1));
        // Throws a NullPointerException with this message if the launcher is null, so the stored
        // field is non-null from here on.
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul…G).show()\n        }\n    }");
        this.exportLauncher = launcher;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Night mode is set from the code ThemeHolder.resolver gives for this context, before any
        // view is inflated.
        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to English when no language is saved. The null check covers the nullable
        // return type of getString.
        String langPref = prefs.getString("list_pref_language", "en");
        if (langPref == null) {
            langPref = "en";
        }

        // The saved value is used as a bare language code, so "en" gives English with no country.
        Locale selectedLocale = new Locale(langPref);
        // This changes the process-wide default locale, so locale-aware formatting everywhere
        // follows it, not only in this activity.
        Locale.setDefault(selectedLocale);

        Configuration configuration = this.getResources().getConfiguration();
        configuration.setLocale(selectedLocale);
        // Layout direction follows the locale, so a right-to-left language mirrors the layout.
        configuration.setLayoutDirection(selectedLocale);

        // Applied before inflation so the layout's strings and the getString calls below resolve
        // in the chosen language.
        this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());

        prefs.getBoolean("pref_remove_ads", false);
        int ignored = 2 & 1;
        // The stored choice is read, but ads stay off.
        this.adsRemoved = true;

        // parseColor takes forms like #RRGGBB, so the default #2F4FE3 becomes opaque 0xFF2F4FE3. A
        // malformed saved string makes it throw IllegalArgumentException, and onCreate fails.
        this.accentColor = Color.parseColor(prefs.getString("pref_select_color", "#2F4FE3"));

        // Defaults to 5 when no theme number has been saved.
        int themeInt = prefs.getInt("pref_theme_number", 5);

        int themeId;
        // 0 selects the base AppTheme. Any other number, including the default 5, is turned into a
        // style id by ThemeHelper.themeResource.
        if (themeInt == 0) {
            themeId = R.style.AppTheme;
        } else {
            themeId = helpers.ThemeHelper.themeResource(themeInt);
        }

        // Must come before inflation, because views take their attributes from the theme that is
        // active when they are built.
        this.setTheme(themeId);

        // Inflated with no parent and without attaching, so this root becomes both the content
        // view and the binding root.
        View contentView = this.getLayoutInflater().inflate(R.layout.activity_export, null, false);

        // Each lookup runs only if the one before it found its view, and id always holds the id
        // being checked. When a view is missing, control drops out of the nesting with id naming
        // it: a missing fab_export, for example, leaves id at R.id.fab_export for the exception at
        // the end.
        int id = R.id.applovin_native_medium_ad;
        FrameLayout applovin_native_medium_ad = ViewBindings.findChildViewById(contentView, id);
        if (applovin_native_medium_ad != null) {
            id = R.id.card_categories;
            // card_categories is reused for three lookups: categories, export data and report
            // type. These cards, like the five numbered text views, are only checked for presence
            // and are not passed into the binding.
            MaterialCardView card_categories = ViewBindings.findChildViewById(contentView, id);
            if (card_categories != null) {
                id = R.id.cardExportData;
                card_categories = ViewBindings.findChildViewById(contentView, id);
                if (card_categories != null) {
                    id = R.id.card_pdf_button;
                    MaterialCardView card_pdf_button = ViewBindings.findChildViewById(contentView, id);
                    if (card_pdf_button != null) {
                        id = R.id.cardReportType;
                        card_categories = ViewBindings.findChildViewById(contentView, id);
                        if (card_categories != null) {
                            id = R.id.card_text_button;
                            MaterialCardView card_text_button = ViewBindings.findChildViewById(contentView, id);
                            if (card_text_button != null) {
                                id = R.id.fab_export;

                                FloatingActionButton fab_export = ViewBindings.findChildViewById(contentView, id);
                                if (fab_export != null) {
                                    id = R.id.recycler_export_options;

                                    RecyclerView recycler_export_options = ViewBindings.findChildViewById(contentView, id);
                                    if (recycler_export_options != null) {
                                        id = R.id.textView1;
                                        MaterialTextView textView1 = ViewBindings.findChildViewById(contentView, id);
                                        if (textView1 != null) {
                                            id = R.id.textView2;
                                            MaterialTextView textView2 = ViewBindings.findChildViewById(contentView, id);
                                            if (textView2 != null) {
                                                id = R.id.textView3;
                                                MaterialTextView textView3 = ViewBindings.findChildViewById(contentView, id);
                                                if (textView3 != null) {
                                                    id = R.id.textView4;
                                                    MaterialTextView textView4 = ViewBindings.findChildViewById(contentView, id);
                                                    if (textView4 != null) {
                                                        id = R.id.textView5;
                                                        MaterialTextView textView5 = ViewBindings.findChildViewById(contentView, id);
                                                        if (textView5 != null) {
                                                            id = R.id.text_view_option_pdf;
                                                            MaterialTextView text_view_option_pdf = ViewBindings.findChildViewById(contentView, id);
                                                            if (text_view_option_pdf != null) {
                                                                id = R.id.text_view_option_text;
                                                                MaterialTextView text_view_option_text = ViewBindings.findChildViewById(contentView, id);
                                                                if (text_view_option_text != null) {
                                                                    // The root is cast to RelativeLayout, so the
                                                                    // layout's root must be one; otherwise a
                                                                    // ClassCastException is thrown.
                                                                    ActivityExportBinding binding = new ActivityExportBinding(
                                                                            (RelativeLayout) contentView,
                                                                            applovin_native_medium_ad,
                                                                            card_pdf_button,
                                                                            card_text_button,
                                                                            fab_export,
                                                                            recycler_export_options,
                                                                            text_view_option_pdf,
                                                                            text_view_option_text
                                                                    );

                                                                    this.binding = binding;
                                                                    // The inflated root is set rather than a layout id,
                                                                    // so the views held by the binding are the ones on
                                                                    // screen.
                                                                    this.setContentView(contentView);

                                                                    // Null when the theme has no action bar; the title
                                                                    // and back arrow setup are then skipped.
                                                                    ActionBar actionBar = this.getSupportActionBar();
                                                                    if (actionBar != null) {
                                                                        actionBar.setTitle(this.getString(R.string.export_details));
                                                                        actionBar.setDisplayHomeAsUpEnabled(true);
                                                                        actionBar.setDisplayShowTitleEnabled(true);
                                                                        // The back arrow is tinted white. If the drawable
                                                                        // can't be loaded, null is passed on and the action
                                                                        // bar uses the theme's default indicator.
                                                                        Drawable icon = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
                                                                        if (icon != null) {
                                                                            icon.setTint(ContextCompat.getColor(this, R.color.colorWhite));
                                                                        }

                                                                        actionBar.setHomeAsUpIndicator(icon);
                                                                    }

                                                                    // This one adapter instance backs the list and is
                                                                    // also given to the export button's listener below.
                                                                    ExportAdapter adapter = new ExportAdapter(this);

                                                                    binding = this.binding;
                                                                    // Never null here, since it was just assigned; the
                                                                    // same guard repeats before each later use.
                                                                    if (binding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("activityExportBinding");
                                                                    }

                                                                    // Nested scrolling is off, so the list moves with
                                                                    // its parent instead of scrolling on its own.
                                                                    // FlexboxLayoutManager wraps option items onto a new
                                                                    // row when the width runs out.
                                                                    binding.recyclerExportOptions.setNestedScrollingEnabled(false);
                                                                    binding.recyclerExportOptions.setLayoutManager(new FlexboxLayoutManager(this));
                                                                    binding.recyclerExportOptions.setAdapter(adapter);


                                                                    // One drawable instance is shared by the PDF and
                                                                    // text card listeners. If the resource is missing,
                                                                    // both receive null.
                                                                    Drawable toggleDrawable = ContextCompat.getDrawable(this, R.drawable.ic_test_check_export);

                                                                    if (toggleDrawable != null) {
                                                                        Drawable wrapped = DrawableCompat.wrap(toggleDrawable);

                                                                        // The black tint is set on the drawable returned by
                                                                        // DrawableCompat.wrap, while the listeners are given
                                                                        // the original toggleDrawable reference.
                                                                        wrapped.setTint(ContextCompat.getColor(this, R.color.colorBlack));
                                                                    }

                                                                    binding = this.binding;
                                                                    if (binding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("activityExportBinding");
                                                                    }
                                                                    // The PDF card gets an ExportClickListener built
                                                                    // with the shared drawable and argument 1. The text
                                                                    // card gets a ToggleDrawableClickListener with the
                                                                    // same drawable.
                                                                    binding.cardPdfButton.setOnClickListener(new ExportClickListener(this, toggleDrawable, 1));

                                                                    binding = this.binding;
                                                                    if (binding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("activityExportBinding");
                                                                    }
                                                                    binding.cardTextButton.setOnClickListener(new ToggleDrawableClickListener(this, toggleDrawable));

                                                                    binding = this.binding;
                                                                    if (binding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("activityExportBinding");
                                                                    }
                                                                    // valueOf builds a single-color list, so the button
                                                                    // shows the accent color in every state.
                                                                    binding.fabExport.setBackgroundTintList(ColorStateList.valueOf(this.accentColor));
                                                                    // The same listener class as on the PDF card, built
                                                                    // here with the adapter and argument 2 instead of
                                                                    // the drawable and 1.
                                                                    binding.fabExport.setOnClickListener(new ExportClickListener(this, adapter, 2));

                                                                    // Only a false adsRemoved starts the native ad
                                                                    // request below.
                                                                    if (!adsRemoved) {
                                                                        binding = this.binding;
                                                                        if (binding == null) {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("activityExportBinding");
                                                                        }


                                                                        FrameLayout applovinNativeMediumAd = binding.applovinNativeMediumAd;
                                                                        Intrinsics.checkNotNullExpressionValue(applovinNativeMediumAd, "activityExportBinding.applovinNativeMediumAd");
                                                                        int themeColor = accentColor;
                                                                        // The ad unit id comes from a string resource.
                                                                        String adUnitId = getString(R.string.applovin_native_medium_ad);

                                                                        AdContainer<MaxAd> container = new AdContainer<>();

                                                                        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(adUnitId, this);
                                                                        // The listener receives an empty container, the
                                                                        // loader, the accent color, this activity and the
                                                                        // frame that is to show the ad.
                                                                        NativeAdListener listener = new NativeAdListener(container, nativeAdLoader, themeColor, this, applovinNativeMediumAd);
                                                                        // The listener is attached before loadAd so the load
                                                                        // callbacks have a receiver.
                                                                        nativeAdLoader.setNativeAdListener(listener);
                                                                        nativeAdLoader.loadAd();

                                                                    }

                                                                    // Normal exit. Execution passes this point only when
                                                                    // a view lookup failed.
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

        // id still names the view whose lookup failed, so the message reads like
        // "...:id/fab_export".
        String resourceName = contentView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The action bar's up arrow reports android.R.id.home. It is handled as back and consumed
        // by returning true; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    static {
        DEFAULT_INDEX = 0;
    }
}
