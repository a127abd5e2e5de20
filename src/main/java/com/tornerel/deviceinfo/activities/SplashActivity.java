/*
 * Runs at launch. It starts AppPackagesService unless the service is already running or the
 * language was just changed. It applies night mode, language and theme, binds the splash layout,
 * initializes the AppLovin SDK, and colors the status bar and background from the accent color or
 * night mode. It then launches SaveDataCoroutine with a DeviceInfoProvider on an IO-dispatcher
 * scope. As a GLSurfaceView.Renderer, onSurfaceCreated reads the GL renderer, vendor, version and
 * extension list, adds them as GpuInfoItem rows to cpuList and saves them to preferences.
 */
package com.tornerel.deviceinfo.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;

import com.applovin.sdk.AppLovinSdk;
import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.utils.services.AppPackagesService;

import app.devicedata.SaveDataCoroutine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import helpers.ThemeHelper;

import bindings.SplashBinding;

import kotlinx.coroutines.Dispatchers;

import models.GpuInfoItem;

import app.deviceinfo.AppPreferences;
import app.deviceinfo.DeviceInfoProvider;
import app.deviceinfo.ThemeHolder;

import app.database.AppsDatabaseHolder;

@SuppressLint({"CustomSplashScreen"})
public final class SplashActivity extends AppCompatActivity implements GLSurfaceView.Renderer {
    public static final int NO_VALUE = 0;
    public SplashBinding binding;
    // Red is only the initial value; onCreate replaces it with the parsed accent color.
    public int statusBarColor = Color.RED;
    public AppPreferences preferences;
    // onSurfaceCreated adds rows to this list, so it must hold a list before that callback runs.
    public ArrayList<GpuInfoItem> cpuList;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        // A launch that follows a language change skips starting the service, and so does a launch
        // where it is already running.
        if (!preferences.isLanguageChanged() && !AppPackagesService.running) {
            final Intent intent = new Intent(this, AppPackagesService.class);
            startService(intent);
        }
        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this));


        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored language becomes the default and resource locale before the layout is
        // inflated, so the splash text loads in that language.
        final String language = sharedPreferences.getString("list_pref_language", "en");
        final Locale locale = new Locale(language != null ? language : "en");
        Locale.setDefault(locale);
        final Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        final String color = sharedPreferences.getString("pref_select_color", "#2F4FE3");
        statusBarColor = Color.parseColor(color);

        //Load selected theme
        final int themeNumber = sharedPreferences.getInt("pref_theme_number", 5);
        int theme;
        if (themeNumber == 0) {
            theme = R.style.AppTheme;
        } else {
            theme = ThemeHelper.themeResource(themeNumber);
        }
        setTheme(theme);

        // Bind the layout, reporting the first required view that is missing
        final View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        SplashBinding splashBinding = null;
        // missingId is advanced before each lookup, so when the chain stops it names the view not
        // found. splashBinding stays null unless all six lookups succeed.
        int missingId = R.id.imageViewIcon;
        ImageView imageViewIcon = ViewBindings.findChildViewById(view, R.id.imageViewIcon);
        if (imageViewIcon != null) {
            missingId = R.id.progressbarSplash;
            ProgressBar progressbarSplash = ViewBindings.findChildViewById(view, R.id.progressbarSplash);
            if (progressbarSplash != null) {
                missingId = R.id.relativeLayoutRoot;
                RelativeLayout relativeLayoutRoot = ViewBindings.findChildViewById(view, R.id.relativeLayoutRoot);
                if (relativeLayoutRoot != null) {
                    // The root view is cast to RelativeLayout and passed to the binding twice, in
                    // two of its fields.
                    RelativeLayout rootLayout = (RelativeLayout) view;
                    missingId = R.id.textViewCopyright;
                    TextView textViewCopyright = ViewBindings.findChildViewById(view, R.id.textViewCopyright);
                    if (textViewCopyright != null) {
                        missingId = R.id.textViewDeviceInfo;
                        TextView textViewDeviceInfo = ViewBindings.findChildViewById(view, R.id.textViewDeviceInfo);
                        if (textViewDeviceInfo != null) {
                            missingId = R.id.textViewLoadingInLocalLanguage;
                            TextView textViewLoadingInLocalLanguage = ViewBindings.findChildViewById(view,
                                    R.id.textViewLoadingInLocalLanguage);
                            if (textViewLoadingInLocalLanguage != null) {
                                splashBinding = new SplashBinding(rootLayout, progressbarSplash, relativeLayoutRoot,
                                        rootLayout, textViewCopyright, textViewLoadingInLocalLanguage);
                            }
                        }
                    }
                }
            }
        }
        // For example, if textViewCopyright is absent, missingId holds its id and the exception
        // names that view.
        if (splashBinding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = splashBinding;
        setContentView(view);
        // The mediation provider is set before initializeSdk, and the completion callback does
        // nothing.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, sdkConfiguration -> {});
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hiding the action bar lets the splash fill the screen.
            actionBar.hide();
        }
        //Check if theme is night mode on completely
        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        
        boolean isNightModeOn = currentNightMode == Configuration.UI_MODE_NIGHT_YES;

        
        final int statusBar = statusBarColor;
        Window window = getWindow();
        
        // In night mode the status bar is black; otherwise it uses the accent color.
        if (isNightModeOn) {
            
            int color1 = Color.parseColor("#000000");
            window.setStatusBarColor(color1);
        } else {
            window.setStatusBarColor(statusBar);
        }

        // The language-change flag is cleared here, so only the first launch after a change shows
        // the local-language loading message.
        if (preferences.isLanguageChanged()) {
            preferences.prefs.edit().putBoolean("isLanguageChanged", false).apply();
            binding.textViewLoadingInLocalLanguage.setText(getString(R.string.loading_in_local_language));
            binding.textViewLoadingInLocalLanguage.setVisibility(View.VISIBLE);
        }

        // The night check is repeated to pick the root background: a theme color at night, the
        // accent color by day.
        int currentNMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        boolean isNightModeOn2 = currentNMode == Configuration.UI_MODE_NIGHT_YES;

        if (isNightModeOn2) {
            binding.relativeLayoutRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            binding.relativeLayoutRoot.setBackgroundColor(statusBarColor);
        }

        binding.textViewCopyright.setText("©Sample Studio");
        //Load static data in background thread
        final DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider(this);
        // The coroutine is launched on the IO dispatcher, so its work stays off the main thread
        // while the splash is shown.
        AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.getIO()), null,
                new SaveDataCoroutine(this, deviceInfoProvider, null), 3);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        String renderer;
        String vendor;
        String version;
        List<String> extension;
        // A null gl10 skips all work and leaves cpuList and preferences unchanged.
        if (gl10 != null) {
            renderer = gl10.glGetString(GL10.GL_RENDERER);
            vendor = gl10.glGetString(GL10.GL_VENDOR);
            version = gl10.glGetString(GL10.GL_VERSION);
            String extensions = gl10.glGetString(GL10.GL_EXTENSIONS);
            // Split the extension list on single spaces
            String[] delimiters = {" "};
            String delimiter = delimiters[0];
            if (delimiter.length() != 0) {
                StringsKt.requireNonNegativeLimit(0);
                int index = StringsKt.indexOf(extensions, delimiter, 0, false);
                if (index != -1) {
                    // The list starts with capacity 10 and grows as needed.
                    ArrayList<String> parts = new ArrayList<>(10);
                    extension = parts;
                    int start = 0;
                    do {
                        parts.add(extensions.subSequence(start, index).toString());
                        start = delimiter.length() + index;
                        index = StringsKt.indexOf(extensions, delimiter, start, false);
                    } while (index != -1);
                    parts.add(extensions.subSequence(start, extensions.length()).toString());
                } else {
                    extension = CollectionsKt.listOf(extensions.toString());
                }
            } else {
                extension = StringsKt.split(extensions, delimiters, false, 0);
            }
            cpuList.add(new GpuInfoItem(getString(R.string.gpu_render), renderer, "renderer"));
            cpuList.add(new GpuInfoItem(getString(R.string.gpu_version), version, "version"));
            cpuList.add(new GpuInfoItem(getString(R.string.gpu_vendor), vendor, "vendor"));
            // The extensions row shows only the count, followed by the tap hint, instead of
            // listing every extension.
            cpuList.add(new GpuInfoItem(getString(R.string.total_gpu_extension), String.valueOf(extension.size()) + " (" + getString(R.string.tap_here_for_more_info) + ")", "extensions"));
            // Each value is saved with its own editor and apply. The list is stored in its
            // toString form, for example "[A, B, C]", and the "gpu" flag is written after the five
            // values.
            preferences.prefs.edit().putString("ext", String.valueOf(extension.size())).apply();
            preferences.prefs.edit().putString("extension", extension.toString()).apply();
            preferences.prefs.edit().putString("version", version).apply();
            preferences.prefs.edit().putString("vendor", vendor).apply();
            preferences.prefs.edit().putString("render", renderer).apply();
            preferences.prefs.edit().putBoolean("gpu", true).apply();
        }
    }

    // Surface size changes need no handling here.
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    // Nothing is drawn; the renderer is used only for the values read when the surface is created.
    @Override
    public void onDrawFrame(GL10 gl10) {
    }
}
