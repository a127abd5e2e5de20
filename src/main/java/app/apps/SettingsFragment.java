/*
 * Builds the settings screen from a preference XML resource, keeps handles to its entries, and
 * sends their clicks and value changes back to this fragment, which serves as both listener types.
 * onCreatePreferences must run first: it fills every preference field, sets the first summaries
 * through the three name helpers, and creates the AppPreferences store that a language change
 * later writes to. A value change refreshes the matching summary and, for theme and language,
 * applies the new night mode or locale at once. Clicks open external pages, show a toast, open the
 * export screen, start a billing connection, or open a colour picker dialog that is assembled step
 * by step here.
 */
package app.apps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tornerel.deviceinfo.R;
import com.tornerel.deviceinfo.activities.ExportActivity;
import com.tornerel.deviceinfo.utils.ColorPreference;

import app.deviceinfo.AppPreferences;
import app.deviceinfo.PurchaseHandler;
import listeners.ColorSelectListener;
import colorpicker.ColorItem;
import colorpicker.ColorPickerAdapter;
import colorpicker.ColorPickerBuilder;
import colorpicker.ColorPickerNegativeListener;
import colorpicker.ColorPickerPositiveListener;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Both callbacks always return true, so every value change is saved and every click is reported as
 * handled, even for keys that no branch matches.
 */
public final class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Created at the end of onCreatePreferences. The language branch of onPreferenceChange reads
     * its prefs, so it must exist before the user changes a value.
     */
    public AppPreferences preferences;

    /**
     * Each field is filled from findPreference in onCreatePreferences. Every lookup is checked for
     * null, so a key missing from the XML fails there with an exception rather than later.
     */
    public Preference ratePreference;
    public Preference versionPreference;
    public Preference feedbackPreference;
    public Preference removeAdsPreference;
    public Preference exportDataPreference;
    /**
     * The three list entries get their summaries from the name helpers, both when the screen is
     * created and on each change.
     */
    public ListPreference themePreference;
    public ListPreference languagePreference;
    public ListPreference temperaturePreference;
    /**
     * Cast from the pref_select_color entry, so the XML must declare that key with this type or
     * the cast throws.
     */
    public ColorPreference colorPreference;

    /** Returns the display name of the given language code. */
    public final String getLanguageName(String langCode) {
        // Stays null when there is no Context; the search below is then skipped and index stays 0.
        String[] languageCodeArray = null;
        Context context = getContext();
        if (context != null) {
            Resources res = context.getResources();
            if (res != null)
                languageCodeArray = res.getStringArray(R.array.array_language_codes);
        }
        int index = 0;
        // iterate and find if code exists, otherwise pick the first entry
        if (null != languageCodeArray) {
            for (String code : languageCodeArray) {
                if (Intrinsics.areEqual(code, langCode)) {
                    // indexOf returns the first position of the matching code; with codes en, de,
                    // fr and langCode de it gives 1. The loop does not break, so every entry is
                    // still compared.
                    index = ArraysKt.indexOf(languageCodeArray, code);
                }
            }
        }

        Context context1 = getContext();
        String[] languageArray = null;
        if (context1 != null) {
            Resources res = context1.getResources();
            if (res != null)
                languageArray = res.getStringArray(R.array.array_language);
        }
        // The two arrays are paired by position, so a code's index must also exist in
        // array_language. Without a Context the result is null.
        return languageArray != null ? languageArray[index] : null;
    }

    /** Returns the formatted name of temperature preference list entries. */
    public final String getTemperatureName(String selectedUnit) {
        // Null is returned whenever there is no Context, whatever the unit.
        String returnString = null;
        // areEqual tolerates null, so a null unit goes to the last branch like any other unmatched
        // code.
        if (Intrinsics.areEqual(selectedUnit, "cel")) {
            Context context = getContext();
            if (context != null) returnString = context.getString(R.string.celsius);
        }
        else if (Intrinsics.areEqual(selectedUnit, "fah")) {
            Context context = getContext();
            if (context != null) returnString = context.getString(R.string.fahrenheit);
        }
        else {
            Context context = getContext();
            if (context != null) returnString = context.getString(R.string.fahrenheit);
        }
        return returnString;
    }

    /** Returns the formatted name of theme preference list entries */
    public final String getThemeName(String selectedTheme) {
        String returnString = null;
        // The branch is chosen by String.hashCode and then confirmed with equals, so a different
        // string with the same hash breaks out to the fallback below. selectedTheme must not be
        // null, because hashCode is called on it.
        switch (selectedTheme.hashCode()) {
            case -1984016335:
                if (selectedTheme.equals("system_default")) {
                    Context context = getContext();
                    if (context != null) returnString = context.getString(R.string.system_default);
                    return returnString;
                }
                break;
            case 3075958:
                if (selectedTheme.equals("dark")) {
                    Context context = getContext();
                    if (context != null) returnString = context.getString(R.string.dark);
                    return returnString;
                }
                break;
            case 102970646:
                if (selectedTheme.equals("light")) {
                    Context context = getContext();
                    if (context != null) returnString = context.getString(R.string.light);
                    return returnString;
                }
                break;
        }
        // unknown values fall back to the system default name
        Context context = getContext();
        if (context != null) returnString = context.getString(R.string.system_default);
        return returnString;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // The hierarchy is inflated before any findPreference call, and every lookup below relies
        // on its key being present in xml_preferences.
        addPreferencesFromResource(R.xml.xml_preferences);

        Preference rate = findPreference("pref_rate");
        Intrinsics.checkNotNull(rate);
        ratePreference = rate;

        Preference version = findPreference("pref_app_version");
        Intrinsics.checkNotNull(version);
        versionPreference = version;

        Preference feedback = findPreference("pref_feedback");
        Intrinsics.checkNotNull(feedback);
        feedbackPreference = feedback;

        Preference removeAds = findPreference("pref_remove_ads");
        Intrinsics.checkNotNull(removeAds);
        removeAdsPreference = removeAds;

        Preference export = findPreference("pref_export_data");
        Intrinsics.checkNotNull(export);
        exportDataPreference = export;

        Preference temperature = findPreference("list_pref_temperature");
        Intrinsics.checkNotNull(temperature);
        temperaturePreference = (ListPreference) temperature;

        Preference theme = findPreference("list_pref_theme");
        Intrinsics.checkNotNull(theme);
        themePreference = (ListPreference) theme;

        Preference language = findPreference("list_pref_language");
        Intrinsics.checkNotNull(language);
        languagePreference = (ListPreference) language;

        Preference color = findPreference("pref_select_color");
        Intrinsics.checkNotNull(color);
        colorPreference = (ColorPreference) color;

        // The privacy entry only gets a click listener and is not kept in a field.
        Preference privacy = findPreference("pref_privacy");
        Intrinsics.checkNotNull(privacy);
        privacy.setOnPreferenceClickListener(this);

        // Action entries get click listeners and the three lists get change listeners. The colour
        // entry also uses a click listener, because onPreferenceClick builds its picker dialog.
        ratePreference.setOnPreferenceClickListener(this);
        versionPreference.setOnPreferenceClickListener(this);
        feedbackPreference.setOnPreferenceClickListener(this);
        removeAdsPreference.setOnPreferenceClickListener(this);
        exportDataPreference.setOnPreferenceClickListener(this);
        temperaturePreference.setOnPreferenceChangeListener(this);
        themePreference.setOnPreferenceChangeListener(this);
        languagePreference.setOnPreferenceChangeListener(this);
        colorPreference.setOnPreferenceClickListener(this);

        // The same version text is shown by the toast in onPreferenceClick.
        versionPreference.setSummary("v5.1");
        // Summaries start from the stored values. getValue must not return null here, because
        // toString is called on it.
        themePreference.setSummary(getThemeName(themePreference.getValue().toString()));
        languagePreference.setSummary(getLanguageName(languagePreference.getValue().toString()));
        temperaturePreference.setSummary(getTemperatureName(temperaturePreference.getValue().toString()));
        // Created last. The change listeners registered above use it only when a user edits a
        // value after creation.
        preferences = new AppPreferences(getContext());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null preference is rejected with an exception before its key is read.
        Intrinsics.checkNotNullParameter(preference, "preference");
        String key = preference.getKey();
        if (key != null) {
            // As in getThemeName, the key is matched by hashCode and confirmed with equals. A null
            // key skips every branch, and the change is still accepted.
            switch (key.hashCode()) {
                case 228510446:
                    if (key.equals("list_pref_theme")) {
                        // The summary is taken from newValue, because this callback runs before
                        // the new value is stored.
                        themePreference.setSummary(getThemeName(String.valueOf(newValue)));
                        String theme = String.valueOf(newValue);
                        // Any other value changes only the summary.
                        switch (theme.hashCode()) {
                            case -1984016335:
                                if (theme.equals("system_default")) {
                                    // The night mode is applied at once instead of waiting until
                                    // the next launch.
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                }
                                break;
                            case 3075958:
                                if (theme.equals("dark")) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                }
                                break;
                            case 102970646:
                                if (theme.equals("light")) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                }
                                break;
                        }
                    }
                    break;
                case 1604055059:
                    if (key.equals("list_pref_language")) {
                        languagePreference.setSummary(getLanguageName(String.valueOf(newValue)));

                        Context context = getContext();
                        if (context != null) {
                            // The flag is written before the locale switch and the recreate below.
                            // apply stores it asynchronously.
                            preferences.prefs.edit().putBoolean("isLanguageChanged", true).apply();
                            // newValue is used as a bare language code; for example, de gives a
                            // German locale with no country.
                            Locale locale = new Locale(String.valueOf(newValue));
                            // setDefault changes the default locale for the whole process, which
                            // also affects number and date formatting, not only resources.
                            Locale.setDefault(locale);
                            Configuration config = context.getResources().getConfiguration();
                            config.setLocale(locale);
                            // Layout direction follows the locale, so right-to-left languages
                            // mirror the layout.
                            config.setLayoutDirection(locale);
                            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                            // This pushes the new locale into this Context's resources, and the
                            // recreate below rebuilds the activity so its views load strings in
                            // the new language.
                            context.getResources().updateConfiguration(config, displayMetrics);
                        }

                        // The activity is recreated whenever one is attached, even when the
                        // Context branch above was skipped.
                        FragmentActivity activity = getActivity();
                        if (activity != null)
                            ActivityCompat.recreate(activity);
                    }
                    break;
                case 2095770329:
                    if (key.equals("list_pref_temperature")) {
                        // Only the summary changes here; returning true is what saves the new
                        // unit.
                        temperaturePreference.setSummary(getTemperatureName(String.valueOf(newValue)));
                    }
                    break;
            }
        }
        // Returning true lets the framework save newValue for every key, including keys with no
        // branch above.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        String key = preference.getKey();
        if (key != null) {
            // Unlike onPreferenceChange, this switch uses string cases directly. Unknown keys do
            // nothing but are still reported as handled.
            switch (key) {
                case "pref_rate": {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.deviceinfo");
                    // The external pages in this switch open in whatever app handles ACTION_VIEW
                    // for the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    break;
                }
                case "pref_feedback": {
                    Uri uri = Uri.parse("https://telegram.me/example_support");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    break;
                }
                case "pref_app_version": {
                    Context context = getContext();
                    // Shows the same version string that onCreatePreferences sets as the summary.
                    Toast.makeText(context, "v5.1", Toast.LENGTH_SHORT).show();
                    break;
                }
                case "pref_privacy": {
                    Uri uri = Uri.parse("https://developer.example/privacy-policy/device-info");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    break;
                }
                case "pref_export_data": {
                    Context context = getContext();
                    // An explicit intent goes straight to ExportActivity, so no app chooser is
                    // involved.
                    startActivity(new Intent(context, ExportActivity.class));
                    break;
                }
                case "pref_remove_ads": {
                    Context context = getContext();
                    if (context != null) {
                        // The activity's content root is passed to PurchaseHandler along with the
                        // Context. requireActivity throws when no activity is attached.
                        View rootView = requireActivity().findViewById(android.R.id.content);
                        PurchaseHandler purchaseHandler = new PurchaseHandler(context, rootView);
                        // Each click builds a new PurchaseHandler and asks it to connect its
                        // billing client.
                        purchaseHandler.connectBillingClient();
                    }
                    break;
                }
                case "pref_select_color": {
                    Context context = getContext();
                    if (context != null) {
                        // Used when nothing is stored under this preference's own key. The stored
                        // string must be a form that Color.parseColor accepts, such as #RRGGBB, or
                        // parsing throws.
                        final String defaultValue = "#2F4FE3";
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                        String selectedColorHex = sharedPrefs.getString("pref_select_color", defaultValue);
                        String[] colorArray = null;
                        Context context2 = getContext();
                        if (context2 != null) {
                            Resources resources = context2.getResources();
                            if (resources != null) {
                                // This value array goes to ColorSelectListener and stays null
                                // without a Context.
                                colorArray = resources.getStringArray(R.array.array_color_values);
                            }
                        }
                        Context context3 = getContext();
                        ColorPickerBuilder colorPicker = new ColorPickerBuilder(context3);
                        // initColors runs before the emptiness check below, which calls it again
                        // only when the list is still null or empty.
                        colorPicker.initColors();
                        // Five columns; the same 5 is also passed to ColorSelectListener.
                        colorPicker.spanCount = 5;
                        colorPicker.style = 2;
                        colorPicker.selectedColor = Color.parseColor(selectedColorHex);
                        // Selection goes through ColorSelectListener, which also receives this
                        // fragment. Because a listener is set, the block at the end hides the
                        // dialog's buttons.
                        colorPicker.listener = new ColorSelectListener(context, colorArray, SettingsFragment.this, 5);
                        ArrayList<ColorItem> colors = colorPicker.colors;
                        if (colors == null || colors.isEmpty()) {
                            colorPicker.initColors();
                        }
                        // The adapter is built only after the colour list is known to have
                        // entries.
                        ColorPickerAdapter adapter = new ColorPickerAdapter(colorPicker.colors, context3, colorPicker.style, colorPicker, null);
                        colorPicker.adapter = adapter;
                        // mark the currently stored color as selected
                        int selectedColor = colorPicker.selectedColor;
                        // A value of 0 skips the search. A #RRGGBB string parses with full alpha,
                        // so a colour stored in that form is never 0.
                        if (selectedColor != 0) {
                            // Only the first item with the same colour is marked, and its position
                            // is recorded in the adapter. If no item matches, nothing is marked.
                            for (int i = 0; i < adapter.colors.size(); i++) {
                                if (adapter.colors.get(i).color == selectedColor) {
                                    adapter.colors.get(i).selected = true;
                                    adapter.selectedPosition = i;
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        // The grid uses spanCount columns, so 12 colours fill three rows of up to
                        // five.
                        colorPicker.recyclerView.setLayoutManager(new GridLayoutManager(colorPicker.context, colorPicker.spanCount));
                        colorPicker.recyclerView.setAdapter(colorPicker.adapter);
                        colorPicker.dialog = new AlertDialog.Builder(colorPicker.context)
                                .setView(colorPicker.dialogView)
                                .setPositiveButton(colorPicker.positiveText, new ColorPickerPositiveListener(colorPicker))
                                .setNegativeButton(colorPicker.negativeText, new ColorPickerNegativeListener(colorPicker))
                                .setTitle(colorPicker.title)
                                .setCancelable(true)
                                .create();
                        // show is called before getButton, because an AlertDialog's buttons are
                        // only available once it is shown.
                        colorPicker.dialog.show();
                        colorPicker.positiveButton = colorPicker.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        colorPicker.negativeButton = colorPicker.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        // with a listener set, the dialog's buttons are hidden
                        if (colorPicker.listener != null) {
                            colorPicker.positiveButton.setVisibility(View.GONE);
                            colorPicker.negativeButton.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
            }
        }
        // The click is reported as handled for every key, including the privacy and version
        // entries.
        return true;
    }
}
