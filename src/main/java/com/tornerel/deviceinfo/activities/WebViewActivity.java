/*
 * Shows a string passed in the launching intent inside a WebView as XML, titled with an app name
 * extra, and lets the user save it through the system document picker. onCreate must apply night
 * mode, language and theme before inflating the layout, then reads the extras and loads the
 * WebView. The save menu item launches a create-document intent through a launcher set up in the
 * constructor, and FileResultCallback handles its result.
 */
package com.tornerel.deviceinfo.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import app.deviceinfo.ThemeHolder;
import app.devicedata.FileResultCallback;

import bindings.ActivityWebViewBinding;

import com.tornerel.deviceinfo.R;

import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public ActivityWebViewBinding binding;
    public String text = "";
    public String appName = "";
    public int selectedColor = Color.RED;

    public ActivityResultLauncher<Intent> exportLauncher;

    /**
     * registerForActivityResult has to be called before the activity reaches the created state, so
     * the launcher is set up at construction and kept in exportLauncher for onOptionsItemSelected.
     */
    public WebViewActivity() {
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new FileResultCallback(this, 1));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026G).show()\n        }\n    }");
        exportLauncher = launcher;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The language code comes from preferences and defaults to "en"; getString is nullable, so
        // the fallback is repeated here.
        String language = sharedPreferences.getString("list_pref_language", "en");
        if (language == null) {
            language = "en";
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        // Pushing the locale into the resource configuration before inflation makes strings and
        // layout direction resolve in the chosen language, e.g. an "ar" code turns the layout
        // right-to-left.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        String color = sharedPreferences.getString("pref_select_color",
                "#2F4FE3");
        selectedColor = Color.parseColor(color);

        int theme = sharedPreferences.getInt("pref_theme_number", 5);
        // Theme 0 selects AppTheme and any other number goes through ThemeHelper. This must
        // run before inflation for the layout to pick up the theme.
        setTheme(theme == 0 ? R.style.AppTheme : helpers.ThemeHelper.themeResource(theme));

        View view = getLayoutInflater().inflate(R.layout.activity_web_view, null, false);
        // findChildViewById returns null when the layout lacks the view, and the activity then
        // fails at once with the resource name instead of crashing later on a null binding.
        WebView foundWebView = ViewBindings.findChildViewById(view, R.id.webView);
        if (foundWebView == null) {
            String resourceName = view.getResources().getResourceName(R.id.webView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        RelativeLayout root = (RelativeLayout) view;
        binding = new ActivityWebViewBinding(root, foundWebView);
        setContentView(root);

        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are required: requireNonNull throws if either is missing, so callers
            // must pass text and appName.
            this.text = Objects.requireNonNull(intent.getStringExtra("text"));
            this.appName = Objects.requireNonNull(intent.getStringExtra("appName"));

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(appName);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);

                // The default back arrow is tinted white; if the drawable can't be loaded,
                // setHomeAsUpIndicator gets null and the theme's own indicator is used.
                Drawable upArrow = ContextCompat.getDrawable(this,
                        R.drawable.abc_ic_ab_back_material);

                if (upArrow != null) {
                    upArrow.setTint(ContextCompat.getColor(this, R.color.colorWhite));
                }

                actionBar.setHomeAsUpIndicator(upArrow);
            }

            WebView webView = binding.webView;
            // A plain WebViewClient keeps navigation inside this WebView instead of handing it to
            // another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadData(text, "text/xml; charset=utf-8", "UTF-8");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menuSaveManifest -> {
                // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE asks the picker for a writable
                // location; the suggested name is "AndroidManifest-" plus appName, e.g.
                // "AndroidManifest-Camera", and the chosen location comes back through
                // exportLauncher's callback.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/xml");
                intent.putExtra(Intent.EXTRA_TITLE,
                        "AndroidManifest-" + appName);
                exportLauncher.launch(intent);
            }
            // The toolbar up arrow acts like back; both this case and the save case report the
            // item as handled, and any other item goes to the superclass.
            case android.R.id.home -> onBackPressed();
            default -> handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
