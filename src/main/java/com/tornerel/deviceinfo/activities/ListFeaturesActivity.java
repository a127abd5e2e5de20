/*
 * Shows a plain-text list chosen by the "name" intent extra: either device features passed in the
 * intent as a string list, or GPU extensions read from stored preferences. onCreate first applies
 * the saved night mode, language, accent color and theme. It then inflates the layout, checks its
 * two required views and builds the binding, and only after that fills in the action bar title and
 * the text. A missing view ends onCreate with a NullPointerException that names it, and the up
 * arrow acts as back.
 */
package com.tornerel.deviceinfo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.tornerel.deviceinfo.R;

import container.AdContainer;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import com.tornerel.deviceinfo.databinding.ActivityListFeaturesBinding;

import app.deviceinfo.AppPreferences;
import app.deviceinfo.NativeAdListener;
import app.deviceinfo.ThemeHolder;

public final class ListFeaturesActivity extends AppCompatActivity {
    /**
     * ARGB color parsed from the saved hex string; it is only handed to the native ad listener.
     */
    public int accentColor;
    public ActivityListFeaturesBinding binding;
    /**
     * Only a false value makes onCreate request a native ad.
     */
    public boolean adsRemoved;

    public ListFeaturesActivity() {
        // Opaque red, replaced by the saved color in onCreate.
        this.accentColor = Color.RED;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this));

        // Used only to read the stored GPU extension string in the "ext" case.
        AppPreferences preferences = new AppPreferences(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // English is the default language. The locale is made the process default and applied to
        // the resources before inflation, so strings resolve in that language.
        String langPref = prefs.getString("list_pref_language", "en");
        if (langPref == null) {
            langPref = "en";
        }

        Locale selectedLocale = new Locale(langPref);
        Locale.setDefault(selectedLocale);

        Configuration configuration = this.getResources().getConfiguration();
        configuration.setLocale(selectedLocale);
        configuration.setLayoutDirection(selectedLocale);

        this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());

        prefs.getBoolean("pref_remove_ads", false);
        // The stored choice is read, but ads stay off.
        this.adsRemoved = true;

        // A malformed saved color makes parseColor throw, and onCreate fails. The default gives
        // opaque 0xFF2F4FE3.
        this.accentColor = Color.parseColor(prefs.getString("pref_select_color", "#2F4FE3"));
        int themeInt = prefs.getInt("pref_theme_number", 5);

        int themeId;
        // 0 picks AppTheme. Any other value, including the default 5, goes through
        // ThemeHelper.themeResource, and the theme is set before inflation so the views use it.
        if (themeInt == 0) {
            themeId = R.style.AppTheme;
        } else {
            themeId = helpers.ThemeHelper.themeResource(themeInt);
        }

        this.setTheme(themeId);

        View contentView = this.getLayoutInflater().inflate(R.layout.activity_list_features, null, false);

        // The frame is looked up first, then the text view. Whichever is missing decides which id
        // the exception at the end reports.
        int id = R.id.applovinNativeMediumAdFrameLayout;
        FrameLayout applovinFrame = ViewBindings.findChildViewById(contentView, id);
        if (applovinFrame != null) {
            id = R.id.textViewFeatures;

            TextView textViewFeatures = ViewBindings.findChildViewById(contentView, id);
            if (textViewFeatures != null) {

                // The root is cast to ScrollView, so the layout's root must be one.
                binding = new ActivityListFeaturesBinding((ScrollView) contentView, applovinFrame, textViewFeatures);

                this.setContentView(contentView);


                Intent intent = this.getIntent();
                // Without an intent, a "name" extra or an action bar, no title or text from the
                // intent is set and no back arrow is configured.
                if (intent != null) {
                    String name;
                    String name2;
                    name = intent.getStringExtra("name");

                    if (name != null) {
                        ActionBar actionBar = this.getSupportActionBar();
                        if (actionBar != null) {
                            name2 = "activityListFeaturesBinding";
                            TextView textView;
                            String glFeaturesList;
                            // A string switch: hashCode picks the case and equals confirms it, so
                            // only an exact "feature" or "ext" matches. Any other name sets no
                            // title or text but still gets the back arrow below.
                            switch (name.hashCode()) {
                                case -979207434:
                                    if (!name.equals("feature")) {
                                        break;
                                    }

                                    actionBar.setTitle(this.getString(R.string.device_features));
                                    intent = this.getIntent();
                                    if (intent != null) {
                                        // A missing "featuresList" extra sets the title but leaves
                                        // the text unchanged.
                                        ArrayList list = intent.getStringArrayListExtra("featuresList");
                                        if (list != null) {
                                            ActivityListFeaturesBinding listBinding = this.binding;
                                            if (listBinding == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException(name2);
                                            }

                                            textView = listBinding.textViewFeatures;
                                            glFeaturesList = list.toString();
                                            name2 = "list.toString()";
                                            Intrinsics.checkNotNullExpressionValue(glFeaturesList, name2);
                                            // ArrayList.toString gives "[a, b]". Dropping the
                                            // brackets and turning each ", " into a newline puts
                                            // one entry per line, so [GPS, NFC] becomes "GPS\nNFC"
                                            // and an empty list becomes "". A bracket or ", "
                                            // inside an entry is rewritten too.
                                            glFeaturesList = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(glFeaturesList, "[", "", false), "]", "", false), ", ", "\n", false)).toString();
                                            textView.setText(glFeaturesList);
                                        }
                                    }
                                    break;
                                case 100897:
                                    if (!name.equals("ext")) {
                                        break;
                                    }

                                    actionBar.setTitle(this.getString(R.string.gpu_extensions));
                                    ActivityListFeaturesBinding extBinding = this.binding;
                                    if (extBinding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException(name2);
                                    }

                                    textView = extBinding.textViewFeatures;
                                    // An absent "extension" key gives an empty string, and the
                                    // text view ends up empty.
                                    glFeaturesList = preferences.prefs.getString("extension", "");
                                    String expression = "preferences.glExt";
                                    Intrinsics.checkNotNullExpressionValue(glFeaturesList, expression);
                                    // Same bracket and separator rewrite as the features list, so
                                    // a value stored in "[a, b]" form shows one extension per
                                    // line.
                                    glFeaturesList = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(glFeaturesList, "[", "", false), "]", "", false), ", ", "\n", false)).toString();
                                    textView.setText(glFeaturesList);
                            }

                            // Runs for every name once the action bar exists. If the drawable is
                            // missing, the white back arrow falls back to the theme's default.
                            actionBar.setDisplayShowHomeEnabled(true);
                            actionBar.setDisplayHomeAsUpEnabled(true);
                            Drawable icon = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
                            if (icon != null) {
                                icon.setTint(ContextCompat.getColor(this, R.color.colorWhite));
                            }

                            actionBar.setHomeAsUpIndicator(icon);
                        }
                    }
                }

                // Only a false adsRemoved starts the request. The listener is set before loadAd so
                // it receives the load callbacks.
                if (!adsRemoved) {

                    ActivityListFeaturesBinding binding = this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activityListFeaturesBinding");
                    }

                    FrameLayout applovinNativeMediumAdFrameLayout = binding.applovinNativeMediumAdFrameLayout;
                    Intrinsics.checkNotNullExpressionValue(applovinNativeMediumAdFrameLayout, "activityListFeaturesBind\u2026NativeMediumAdFrameLayout");
                    int themeColor = this.accentColor;
                    String adUnitId = this.getString(R.string.applovin_native_medium_ad);
                    AdContainer<MaxAd> container = new AdContainer<>();

                    MaxNativeAdLoader adLoader = new MaxNativeAdLoader(adUnitId, this);
                    NativeAdListener listener = new NativeAdListener(container, adLoader, themeColor, this, applovinNativeMediumAdFrameLayout);
                    adLoader.setNativeAdListener(listener);
                    adLoader.loadAd();
                }

                return;
            }

            // Reached only when the frame was found but the text view was not.
            id = R.id.textViewFeatures;
        } else {
            // The frame itself is missing, so the text view is never looked up.
            id = R.id.applovinNativeMediumAdFrameLayout;
        }

        String resourceName = contentView.getResources().getResourceName(id);
        // The message gives the full resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The up arrow is handled as back and consumed; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
