/*
 * Shows the details of one installed app in a tabbed pager and offers menu actions for it: open
 * its system settings page, uninstall it, export its APK, save its icon, and view its decoded
 * manifest. onCreate applies the saved night mode, language and color theme, reads the app's name,
 * package, icon path and signing algorithm from the launching intent, and passes them to the pager
 * adapter. A broadcast receiver registered in onCreate and unregistered in onDestroy reports
 * package removal back through onPackageRemoved, which closes the screen. The export and icon
 * actions hand the user's chosen document to result callbacks registered when the activity is
 * constructed.
 */
package com.tornerel.deviceinfo.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.safedk.android.utils.Logger;
import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.utils.receivers.PackageDetailReceiver;

import app.devicedata.FileResultCallback;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import app.devicedata.ExportResultCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import bindings.ActivityAppDetailBinding;

import org.xmlpull.v1.XmlPullParser;

import adapters.AppDetailsPagerAdapter;

import app.deviceinfo.ThemeHolder;

import manifest.ManifestXmlDecoder;

/**
 * Acts as its own page-change listener for the pager and as the removal listener the package
 * receiver calls back into.
 */
public final class AppDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, PackageDetailReceiver.PackageRemovedListener {
    public static final int NO_FLAGS = 0;
    public ActivityAppDetailBinding binding;
    public PackageDetailReceiver packageDetailReceiver;

    /**
     * Filled from intent extras in onCreate; the later null checks on these fields throw if
     * onCreate did not assign them.
     */
    public String appName;
    public String appPackageName;
    public String iconPath;
    public String signAlgorithm;

    /**
     * Placeholder only; onCreate replaces it with the saved accent color before any view uses it.
     */
    public int themeColor = Color.RED;

    /**
     * Both launchers start a document-creation picker and route its result to the callback object
     * given at registration.
     */
    public ActivityResultLauncher<Intent> saveIconLauncher;
    public ActivityResultLauncher<Intent> exportApkLauncher;

    /**
     * Launchers are registered here, during construction, because AndroidX requires
     * registerForActivityResult to run before the activity reaches the CREATED state; registering
     * later throws IllegalStateException.
     */
    public AppDetailActivity() {
        ActivityResultLauncher<Intent> launcher = this.registerForActivityResult(
                new ActivityResultContracts
                        .StartActivityForResult(),
                new FileResultCallback(this, 0)
        );
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026)\n            }\n        }");
        this.saveIconLauncher = launcher;
        launcher = this.registerForActivityResult(new ActivityResultContracts
                .StartActivityForResult(), new ExportResultCallback(this, 0));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026G).show()\n        }\n    }");
        this.exportApkLauncher = launcher;
    }

    @Override
    public final void onPackageRemoved() {
        this.finish();
    }

    @Override
    public final void onBackPressed() {
        this.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Night mode is applied before inflation so the layout resolves day or night resources.
        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The language preference defaults to "en"; the explicit null check also covers a stored
        // null value.
        String langPref = prefs.getString("list_pref_language", "en");
        if (langPref == null) {
            langPref = "en";
        }
        Locale locale = new Locale(langPref);
        // Sets both the JVM default locale and this activity's resource configuration, so
        // formatted text and string resources follow the chosen language, including right-to-left
        // layout direction.
        Locale.setDefault(locale);
        Configuration configuration = this.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
        // Color.parseColor throws IllegalArgumentException for a malformed stored value; the
        // default "#2F4FE3" parses to ARGB 0xFF2F4FE3.
        themeColor = Color.parseColor(prefs.getString("pref_select_color", "#2F4FE3"));
        int themeNumber = prefs.getInt("pref_theme_number", 5);
        // A theme number of 0 selects the base app theme; any other value, including the default
        // 5, is mapped by the helper. setTheme must precede inflation for the theme to apply to
        // the views.
        this.setTheme(themeNumber == 0 ? R.style.AppTheme : helpers.ThemeHelper.themeResource(themeNumber));
        LayoutInflater inflater = this.getLayoutInflater();
        View rootView = inflater.inflate(R.layout.activity_app_detail, null, false);
        RelativeLayout layout = (RelativeLayout)rootView;
        // id always holds the last view ID looked up, so if a lookup fails the exception at the
        // end of the method names the view that was missing.
        int id = R.id.smartTabLayoutAppDetail;
        SmartTabLayout smartTabLayout = (SmartTabLayout)ViewBindings.findChildViewById(rootView, id);
        if (smartTabLayout != null) {
            id = R.id.viewPagerAppDetail;
            ViewPager viewPager = (ViewPager)ViewBindings.findChildViewById(rootView, id);
            if (viewPager != null) {
                binding = new ActivityAppDetailBinding(layout, smartTabLayout, viewPager);
                this.setContentView(layout);
                Intent intent = this.getIntent();
                if (intent != null) {
                    // String.valueOf turns an absent extra into the text "null" rather than a null
                    // reference, so these fields are non-null once this block runs.
                    appName = String.valueOf(intent.getStringExtra("appName"));
                    appPackageName = String.valueOf(intent.getStringExtra("appPackageName"));
                    iconPath = String.valueOf(intent.getStringExtra("iconPath"));
                    signAlgorithm = String.valueOf(intent.getStringExtra("signAlgorithm"));
                }
                ActionBar actionBar = this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setElevation(0f);
                    if (appName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appName");
                        throw null;
                    }
                    actionBar.setTitle(appName);
                    actionBar.setDisplayShowHomeEnabled(true);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(this, R.color.colorWhite));
                    }
                    actionBar.setHomeAsUpIndicator(drawable);
                }

                ActivityAppDetailBinding activityAppDetailBinding = this.binding;
                if (activityAppDetailBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activityAppDetailBinding");
                    throw null;
                }
                SmartTabLayout smartTabLayout1 = activityAppDetailBinding.smartTabLayoutAppDetail;
                // In night mode the tab bar uses a fixed theme color resource; otherwise it uses
                // the user's accent color.
                boolean isDarkMode = (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                        == Configuration.UI_MODE_NIGHT_YES;
                int colorDarkerThemed = isDarkMode ?
                        ContextCompat.getColor(this, R.color.colorPrimaryTheme1) : themeColor ;

                smartTabLayout1.setBackgroundColor(colorDarkerThemed);
                // Tab indicator uses the theme color darkened by 10%
                int[] colors = new int[1];
                int color = themeColor;
                // Each color channel is extracted by shift and mask, scaled by 0.9 and rounded;
                // for the default 0xFF2F4FE3, red 47 becomes 42, green 79 becomes 71, blue 227
                // becomes 204, and alpha stays 255.
                int a = (color >> 24) & 0xFF;
                float darkenFactor = 0.90f;
                int r = Math.min(255, MathKt.roundToInt(((color >> 16) & 0xFF) * darkenFactor));
                int g = Math.min(255, MathKt.roundToInt(((color >> 8) & 0xFF) * darkenFactor));
                int b = Math.min(255, MathKt.roundToInt((color & 0xFF) * darkenFactor));

                colors[0] = Color.argb(a, r, g, b);
                smartTabLayout1.setSelectedIndicatorColors(colors);
                activityAppDetailBinding = this.binding;
                if (activityAppDetailBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activityAppDetailBinding");
                    throw null;
                } else {
                    ViewPager viewPager1 = activityAppDetailBinding.viewPagerAppDetail;
                    Intrinsics.checkNotNullExpressionValue(viewPager1, "activityAppDetailBinding.viewPagerAppDetail");
                    FragmentManager fragmentManager = this.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                    if (appName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appName");
                        throw null;
                    } else if (appPackageName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                        throw null;
                    } else if (iconPath == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("iconPath");
                        throw null;
                    } else if (signAlgorithm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("signAlgorithm");
                        throw null;
                    } else {
                        // The adapter receives all four intent values, so each page can look up
                        // its own details for the same package.
                        viewPager1.setAdapter(new AppDetailsPagerAdapter(fragmentManager, appName, appPackageName, iconPath, signAlgorithm));
                        activityAppDetailBinding = this.binding;
                        if (activityAppDetailBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("activityAppDetailBinding");
                            throw null;
                        }
                        else {
                            SmartTabLayout smartTabLayout2 = activityAppDetailBinding.smartTabLayoutAppDetail;
                            // SmartTabLayout builds its tabs from the pager's adapter, so this
                            // call must come after setAdapter.
                            smartTabLayout2.setViewPager(viewPager1);
                            viewPager1.addOnPageChangeListener(this);
                            IntentFilter intentFilter = new IntentFilter();
                            // The "package" data scheme is required; without it the filter does
                            // not match package-removal broadcasts, whose data is a package URI.
                            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                            intentFilter.addDataScheme("package");
                            registerReceiver(packageDetailReceiver = new PackageDetailReceiver(), intentFilter);
                            PackageDetailReceiver packageDetailReceiver = this.packageDetailReceiver;
                            if (packageDetailReceiver == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("packageDetailReceiver");
                                throw null;
                            } else {
                                // Links the receiver back to this activity so a removal broadcast
                                // reaches onPackageRemoved.
                                packageDetailReceiver.removedListener = this;
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required child view was not found; id names the failing lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.app_detail_menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PackageDetailReceiver receiver = this.packageDetailReceiver;
        if (receiver != null) {
            // onDestroy expects onCreate to have reached the registration step; if
            // packageDetailReceiver was never set, the else branch throws.
            this.unregisterReceiver(receiver);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("packageDetailReceiver");
            throw null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        Intrinsics.checkNotNullParameter(item, "item");
        // Each handled item returns true to mark the event consumed; unknown items fall through to
        // the superclass.
        switch(item.getItemId()) {
            // The up arrow enabled in onCreate behaves like back.
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.menuAppSystemSettings:
                String packageName = appPackageName;
                if (packageName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                    throw null;
                }

                // Builds a "package:<name>" URI so the settings screen opens on this app's details
                // page.
                Uri uri = Uri.fromParts("package", packageName, null);
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                this.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent);
                return true;
            case R.id.menuExportApk:
                // Asks the user where to create a new document; the title extra suggests the app
                // name as the file name, and the picker's result goes to the export callback
                // registered in the constructor.
                intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("application/vnd.android.package-archive");
                String exportTitle = appName;
                if (exportTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appName");
                    throw null;
                }

                intent.putExtra("android.intent.extra.TITLE", exportTitle);
                this.exportApkLauncher.launch(intent);
                return true;
            case R.id.menuSaveIcon:
                // Same document-picker flow as the export item, but with the PNG image type and
                // the icon-saving callback.
                intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/png");
                String iconTitle = appName;
                if (iconTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appName");
                    throw null;
                }

                intent.putExtra("android.intent.extra.TITLE", iconTitle);
                this.saveIconLauncher.launch(intent);
                return true;
            case R.id.menuUninstall:
                // The DELETE action with a "package:<name>" URI asks the system to uninstall that
                // package.
                intent = new Intent("android.intent.action.DELETE");
                StringBuilder uriBuilder = new StringBuilder();
                uriBuilder.append("package:");
                String uninstallPackage = appPackageName;
                if (uninstallPackage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                    throw null;
                } else {
                    uriBuilder.append(uninstallPackage);
                    intent.setData(Uri.parse(uriBuilder.toString()));
                    this.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent);
                    return true;
                }
            case R.id.menuViewAndroidManifest:
                // Builds a readable manifest: resolve the app's resources, walk its binary
                // AndroidManifest.xml, decode attribute values, pretty-print the result, then open
                // it in WebViewActivity.
                PackageManager packageManager = this.getPackageManager();
                Intrinsics.checkNotNullExpressionValue(packageManager, "packageManager");
                ManifestXmlDecoder decoder = new ManifestXmlDecoder(packageManager, this);
                String manifestPackage = this.appPackageName;
                if (manifestPackage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                    throw null;
                }

                PackageManager infoManager = this.getPackageManager();
                String infoPackage = this.appPackageName;
                if (infoPackage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appPackageName");
                    throw null;
                }

                String sourceDir;
                try {
                    // A NameNotFoundException here is rethrown unchanged through sneakyThrow, so
                    // it propagates out of this menu handler without being declared.
                    sourceDir = infoManager.getPackageInfo(infoPackage, PackageManager.GET_META_DATA).applicationInfo.sourceDir;
                } catch (PackageManager.NameNotFoundException e) {
                    throw sneakyThrow(e);
                }
                Intrinsics.checkNotNullExpressionValue(sourceDir, "packageManager.getPackag\u2026applicationInfo.sourceDir");
                String formattedXml = "";
                PackageManager decoderManager = decoder.packageManager;

                StringBuilder manifestBuilder = new StringBuilder();

                Resources resources;
                try {
                    try {
                        // Resources are needed to decode attribute values that reference
                        // resources; if the package name cannot be resolved, the APK at sourceDir
                        // is read as an archive instead.
                        resources = decoderManager.getResourcesForApplication(manifestPackage);
                    } catch (PackageManager.NameNotFoundException e) {
                        PackageInfo archiveInfo = decoderManager.getPackageArchiveInfo(sourceDir, 0);
                        if (archiveInfo != null) {
                            resources = decoderManager.getResourcesForApplication(archiveInfo.applicationInfo);
                        } else {
                            resources = null;
                        }
                    }
                } catch (Exception e) {
                    // Any other failure leaves resources null, which skips parsing and leaves the
                    // builder empty.
                    resources = null;
                }

                String manifestXml;
                XmlPullParser parser;
                if (resources != null) {
                    try {
                        // A context for the target package gives access to its assets, where the
                        // compiled manifest is read through a binary XML parser.
                        AssetManager assetManager = decoder.context.createPackageContext(manifestPackage, 0).getAssets();
                        Intrinsics.checkNotNullExpressionValue(assetManager, "context.createPackageCon\u2026xt(packageName, 0).assets");
                        parser = assetManager.openXmlResourceParser("AndroidManifest.xml");
                        Intrinsics.checkNotNullExpressionValue(parser, "assetManager.openXmlReso\u2026er(\"AndroidManifest.xml\")");

                        while(true) {
                            // Only start and end tags are rebuilt; other events such as text and
                            // namespace events are skipped. For example, a tag uses-sdk with one
                            // attribute becomes an opening tag with that attribute followed by a
                            // separate closing tag.
                            int event = parser.next();
                            if (event == XmlPullParser.END_DOCUMENT) {
                                // The parser holds the asset open until it is closed.
                                ((android.content.res.XmlResourceParser) parser).close();
                                break;
                            }

                            if (event == XmlPullParser.START_TAG) {
                                manifestBuilder.append("<");
                                manifestBuilder.append(parser.getName());

                                int attributeCount = parser.getAttributeCount();
                                for (int i = 0; i < attributeCount; i++) {
                                    String attributeName = parser.getAttributeName(i);
                                    Intrinsics.checkNotNullExpressionValue(attributeName, "attributeName");
                                    String attributeValue = parser.getAttributeValue(i);
                                    Intrinsics.checkNotNullExpressionValue(attributeValue, "parser.getAttributeValue(attribute)");
                                    // The decoder converts raw attribute values, such as resource
                                    // references, into readable text using the app's resources.
                                    String decodedValue = decoder.decodeAttribute(attributeName, attributeValue, resources);
                                    manifestBuilder.append(" ");
                                    manifestBuilder.append(attributeName);
                                    manifestBuilder.append("=\"");
                                    manifestBuilder.append(decodedValue);
                                    manifestBuilder.append("\"");
                                }

                                manifestBuilder.append(">");
                                // At a START_TAG event, XmlPullParser.getText is specified to
                                // return null, so this append normally adds nothing.
                                String text = parser.getText();
                                if (text != null) {
                                    manifestBuilder.append(text);
                                }
                            } else if (event == XmlPullParser.END_TAG) {
                                manifestBuilder.append("</");
                                manifestBuilder.append(parser.getName());
                                manifestBuilder.append(">");
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                manifestXml = manifestBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(manifestXml, "stringBuilder.toString()");

                try {
                    // An identity transform re-serializes the rebuilt XML with indentation; if it
                    // fails, formattedXml keeps its initial value and the viewer receives that.
                    TransformerFactory transformerFactory = TransformerFactory.newInstance();
                    Transformer transformer = transformerFactory.newTransformer();

                    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    // This output property is read by the Apache-derived transformer that Android
                    // provides, and sets two spaces per nesting level; other transformers may
                    // ignore it.
                    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                    StreamResult streamResult = new StreamResult(new StringWriter());
                    String charsetName = "UTF-8";
                    Charset charSet = Charset.forName(charsetName);
                    Intrinsics.checkNotNullExpressionValue(charSet, "forName(charsetName)");
                    // The text is encoded to UTF-8 bytes so the transformer parses it as an XML
                    // byte stream.
                    byte[] byteArray = manifestXml.getBytes(charSet);
                    Intrinsics.checkNotNullExpressionValue(byteArray, "this as java.lang.String).getBytes(charset)");
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
                    StreamSource streamSource = new StreamSource(inputStream);
                    transformer.transform(streamSource, streamResult);
                    formattedXml = streamResult.getWriter().toString();
                } catch (Exception e) {
                }

                // WebViewActivity receives the formatted XML as the "text" extra and the app name
                // as the "appName" extra.
                Intent viewerIntent = new Intent(this, WebViewActivity.class);
                viewerIntent.putExtra("text", formattedXml);
                String viewerTitle = appName;
                if (viewerTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appName");
                    throw null;
                } else {
                    viewerIntent.putExtra("appName", viewerTitle);
                    this.safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, viewerIntent);
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Required by the page-change listener registered in onCreate; all three callbacks have empty
     * bodies, so page changes trigger no work here.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    /**
     * Logs the call through the bundled logger, ignores a null intent, and otherwise starts the
     * activity from the given context.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

        if (intent == null){
            return;
        }

        context.startActivity(intent);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure the cast is not checked at runtime, and T is inferred as
        // RuntimeException at the call site, so the checked exception escapes without a throws
        // clause. The declared return type lets callers write "throw sneakyThrow(e)", which
        // satisfies the compiler's definite-assignment checks.
        throw (T) thrown;
    }
}
