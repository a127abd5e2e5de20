/*
 * Shows the settings screen. onCreate applies the saved night mode, language and theme, inflates
 * the settings layout, gives the action bar a title and a white up arrow, and places a
 * SettingsFragment in the frame container. Leaving through the up button or back starts a new
 * activity and closes the current task. The target is the splash screen if the language was
 * changed, otherwise the main dashboard, so the settings take effect on a fresh start.
 */
package com.tornerel.deviceinfo.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.R;

import java.util.Locale;

import helpers.ThemeHelper;

import app.apps.SettingsFragment;

import app.deviceinfo.AppPreferences;
import app.deviceinfo.ThemeHolder;

public final class SettingsActivity extends AppCompatActivity {
    public AppPreferences preferences;

    // Starts the activity after logging the call through SafeDK
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this));

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String language = sharedPreferences.getString("list_pref_language", "en");
        final Locale locale = new Locale(language != null ? language : "en");
        Locale.setDefault(locale);
        final Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
        // Load selected theme
        final int themeNumber = sharedPreferences.getInt("pref_theme_number", 5);
        int theme;
        if (themeNumber == 0) {
            theme = R.style.AppTheme;
        } else {
            theme = ThemeHelper.themeResource(themeNumber);
        }
        setTheme(theme);

        // preferences is read in onBackPressed to choose which activity to restart.
        preferences = new AppPreferences(this);

        final int fragmentContainerId;

        View rootView = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        // A missing container fails fast with a NullPointerException naming its id, before any
        // fragment transaction is attempted.
        FrameLayout settingsFrameLayout = ViewBindings.findChildViewById(rootView, R.id.settingsFrameLayout);
        if (settingsFrameLayout == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.settingsFrameLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        fragmentContainerId = R.id.settingsFrameLayout;

        // The root view is cast to RelativeLayout, so the layout's root must be one or this throws
        // ClassCastException.
        setContentView((RelativeLayout) rootView);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.settings));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The AppCompat back arrow is tinted white before being set as the up indicator.
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            // Set the color programmatically
            if (upArrow != null) {
                upArrow.setTint(ContextCompat.getColor(this, R.color.colorWhite));
            }
            // Set the custom icon as the Up button icon
            actionBar.setHomeAsUpIndicator(upArrow);
        }

        // replace swaps any fragment in the container for a new SettingsFragment; commit schedules
        // the transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(fragmentContainerId, new SettingsFragment()).commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button is routed to onBackPressed so both exits share the restart logic. The
        // method returns true for every item and ignores the superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. The chosen activity is then started,
        // and finishAffinity closes this activity and those below it with the same affinity, so
        // the new screen starts with the settings freshly applied.
        super.onBackPressed();
        final Intent intent;
        if (preferences.isLanguageChanged()) {
            intent = new Intent(SettingsActivity.this, SplashActivity.class);
        } else {
            intent = new Intent(SettingsActivity.this, MainActivity.class);
        }
        startActivitySafely(this, intent);
        finishAffinity();
    }
}
