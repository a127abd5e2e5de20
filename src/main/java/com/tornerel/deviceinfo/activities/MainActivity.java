/*
 * Hosts the main dashboard. onCreate applies the saved night mode, language and theme before
 * inflating the layout. It then wires a ViewPager, filled by DashboardPagerAdapter, to a
 * SmartTabLayout tab strip colored from the saved accent color. The activity is the pager's
 * page-change listener and counts page selections to decide when to load an interstitial. It is
 * also the fragments' PageNavigator, so a fragment can move the pager. The options menu opens the
 * store page, a share chooser, settings, about, export or the purchase flow, each through
 * startActivitySafely.
 */
package com.tornerel.deviceinfo.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.R;

import app.devicedata.BackClickListener;
import app.devicedata.RightClickListener;

import java.util.Locale;

import adapters.DashboardPagerAdapter;

import helpers.ThemeHelper;

import app.apps.DashboardFragment;

import app.deviceinfo.AppPreferences;
import app.deviceinfo.InterstitialAdListener;
import app.deviceinfo.PurchaseHandler;
import app.deviceinfo.SnackbarHelper;
import app.deviceinfo.ThemeHolder;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, DashboardFragment.PageNavigator {
    public RelativeLayout bottomLayout;
    public TextView txtStat;
    public Button leftButton;
    public Button rightButton;
    public ActivityOptions animationOptions;
    /**
     * adsRemoved chooses between the premium snackbar and PurchaseHandler in the menu, and it
     * gates interstitial loading in onPageSelected.
     */
    public boolean rateShown, adsRemoved;
    /**
     * selectedColor holds the parsed accent color. pageCount counts page selections.
     * specialPageCount counts scroll and selection callbacks that report position 13.
     */
    public int selectedColor, counter = 0, pageCount = 0, specialPageCount = 0;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public AppPreferences preferences;

    // Starts the activity with options after logging the call through SafeDK
    public static void startActivitySafely(Context context, Intent intent, Bundle bundle) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;Landroid/os/Bundle;)V");
        // A null intent returns without starting anything, so callers need not check for null
        // first.
        if (intent == null) {
            return;
        }
        context.startActivity(intent, bundle);
    }

    // Starts the activity after logging the call through SafeDK
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void goToPage(int position) {
        // Implements PageNavigator by animating the pager to position instead of jumping there.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onBackPressed() {
        // The rating dialog is switched off; back always goes to the default handling
        if (!rateShown && false) {
            preferences.prefs.edit().putBoolean("rate", true).apply();
            preferences.prefs.getBoolean("rate", false);
            rateShown = true;
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_bottom_layout, null));
            bottomLayout = dialog.findViewById(R.id.relBottom);
            txtStat = dialog.findViewById(R.id.txtStat);
            leftButton = dialog.findViewById(R.id.btnLeft);
            if (leftButton != null) {
                leftButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_button_border));
                leftButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            }
            rightButton = dialog.findViewById(R.id.btnRight);
            if (rightButton != null) {
                rightButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_button_bg));
                rightButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                rightButton.setTextColor(selectedColor);
            }
            bottomLayout.setBackgroundColor(selectedColor);
            rightButton.setText(String.format("%s !", getResources().getString(R.string.yes)));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            leftButton.setOnClickListener(new BackClickListener(this));
            rightButton.setOnClickListener(new RightClickListener(this, dialog));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preferences is created before anything reads preferences.prefs, as the rate lookup below
        // and onBackPressed do.
        preferences = new AppPreferences(this);
        // The night mode is applied before setContentView, so the inflated views and the uiMode
        // check further down see the resolved mode.
        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored language code, defaulting to "en", becomes the default locale and the
        // resources' locale and layout direction, so a right-to-left language mirrors the layout;
        // this must happen before setContentView.
        String language = prefs.getString("list_pref_language", "en");
        Locale locale = new Locale(language != null ? language : "en");
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
        prefs.getBoolean("pref_remove_ads", false);
        // Ads are always treated as removed
        adsRemoved = true;
        // Load selected color
        String color = prefs.getString("pref_select_color", "#2F4FE3");
        // Color.parseColor throws IllegalArgumentException for an unrecognized string, which would
        // abort onCreate; the default #2F4FE3 parses.
        selectedColor = Color.parseColor(color);
        // Load selected theme
        int themeNumber = prefs.getInt("pref_theme_number", 5);
        int theme;
        if (themeNumber == 0) {
            theme = R.style.AppTheme;
        } else {
            theme = ThemeHelper.themeResource(themeNumber);
        }
        // setTheme runs before setContentView so the chosen style applies to the inflated views.
        setTheme(theme);
        preferences.prefs.getBoolean("rate", false);
        rateShown = true;
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        RelativeLayout layout = findViewById(R.id.relMain);
        tabLayout = findViewById(R.id.smartTab);
        // In night mode the tab strip uses a fixed theme color instead of the accent color.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryTheme1));
        else
            tabLayout.setBackgroundColor(selectedColor);
        // Indicator uses the selected color darkened by 10%
        int indicatorColor = Color.argb(Color.alpha(selectedColor),
                Math.min(255, Math.round(Color.red(selectedColor) * 0.9F)),
                Math.min(255, Math.round(Color.green(selectedColor) * 0.9F)),
                Math.min(255, Math.round(Color.blue(selectedColor) * 0.9F)));
        // For example, #2F4FE3 is (47, 79, 227). Scaling gives 42.3, 71.1 and 204.3, which round
        // to (42, 71, 204), and alpha is kept. The 255 cap never applies because the factor is
        // below 1.
        tabLayout.setSelectedIndicatorColors(indicatorColor);
        if (getSupportActionBar() != null) {
            // Zero elevation removes the action bar shadow above the tab strip.
            getSupportActionBar().setElevation(0);
        }
        // The adapter is set on the pager before tabLayout.setViewPager, because the tab strip
        // builds its tabs from the adapter the pager already holds.
        DashboardPagerAdapter adapter = new DashboardPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Registering this activity here is what drives onPageScrolled and onPageSelected below.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each handled id starts its target and returns true; unmatched ids fall through to the
        // superclass.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.rate) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tornerel.deviceinfo"));
            startActivitySafely(this, intent);
            return true;
        } else if (id == R.id.share) {
            intent = new Intent(Intent.ACTION_SEND);
            String shareBody = getString(R.string.share_message) + " \n https://play.google.com/store/apps/details?id=com.tornerel.deviceinfo";
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.setType("text/plain");
            // Wrapping the send intent in a chooser lets the user pick the sharing app each time.
            startActivitySafely(this, Intent.createChooser(intent, "Share Via"));
            return true;
        } else if (id == R.id.settings) {
            intent = new Intent(this, SettingsActivity.class);
            startActivitySafely(this, intent);
            return true;
        } else if (id == R.id.about) {
            // Only the about screen opens with fade-in and fade-out animations, passed as an
            // options bundle.
            animationOptions = ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out);
            intent = new Intent(this, AboutActivity.class);
            startActivitySafely(this, intent, animationOptions.toBundle());
            return true;
        } else if (id == R.id.removeads) {
            // Premium users get a snackbar in the accent color. Otherwise a PurchaseHandler bound
            // to the content view connects its billing client to begin the purchase.
            if (adsRemoved) {
                View view = findViewById(android.R.id.content);
                Snackbar snackbar = SnackbarHelper.instance.makeSnackbar(this,
                        view, getString(R.string.already_a_premium_user), selectedColor, 0);
                snackbar.show();
                return true;
            } else {
                PurchaseHandler purchaseHandler = new PurchaseHandler(this, findViewById(android.R.id.content));
                purchaseHandler.connectBillingClient();
                return true;
            }
        } else if (id == R.id.export) {
            intent = new Intent(this, ExportActivity.class);
            startActivitySafely(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled fires many times during one swipe, so this counts scroll callbacks at
        // position 13 rather than visits.
        if (position == 13)
            specialPageCount++;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 13)
            specialPageCount++;
        // pageCount grows on every selection. When ads are not removed, an interstitial is created
        // and loaded on each 14th selection, for example the 14th and 28th.
        pageCount++;
        if (!adsRemoved && pageCount % 14 == 0) {
            //Initialize Ad Load Process...
            MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(getString(R.string.applovin_full_screen_ad), this);
            // InterstitialAdListener is handed the same ad object it listens to.
            maxInterstitialAd.setListener(new InterstitialAdListener(maxInterstitialAd));
            maxInterstitialAd.loadAd();
        }
    }

    /**
     * Scroll state changes need no action; the method is present because OnPageChangeListener
     * requires it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
