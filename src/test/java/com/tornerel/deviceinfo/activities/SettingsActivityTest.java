/*
 * Exercises SettingsActivity and its SettingsFragment through their preferences: the theme,
 * temperature and language lists, the colour picker dialog, remove ads through PurchaseHandler,
 * and the link, export and version entries. fragment() builds the activity on first use and looks
 * the fragment up again on each call, because some choices recreate the activity. Results are read
 * back from the default SharedPreferences. tearDown restores the night mode and default locale,
 * which are process-wide and would otherwise carry into later tests.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.tornerel.deviceinfo.R;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.apps.SettingsFragment;
import app.deviceinfo.AppPreferences;
import app.deviceinfo.PurchaseHandler;
import helpers.ThemeHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default SharedPreferences file that the settings screen writes its choices to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Saved when the test instance is created so tearDown can put it back after a language change.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Null until a test or fragment() builds the activity. The first test sets it from
     * MainActivity's intent before calling fragment().
     */
    private ActivityController<SettingsActivity> controller;

    @After
    public void tearDown() {
        // The default night mode is static AppCompat state, so it is reset to follow-system after
        // each test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Locale.setDefault(locale);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings fragment of the activity now on screen (a recreation replaces both). */
    private SettingsFragment fragment() {
        // Built lazily, so a test can first set controller from its own start intent.
        if (controller == null) {
            controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        }
        // Idling first lets a pending recreation finish, so the lookup returns the fragment of the
        // current activity.
        idle();
        return (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settingsFrameLayout);
    }

    /** Taps a list preference and picks the entry with the given value in its dialog. */
    private void choose(ListPreference preference, String value) {
        preference.performClick();
        // The latest dialog is the list dialog the click just opened; it is cast to the AppCompat
        // AlertDialog to reach its ListView.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Maps the stored value to its entry position, which is the position the click selects.
        int which = preference.findIndexOfValue(value);
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        // Lets work posted by the preference's change handling run before the caller asserts.
        idle();
    }

    @Test
    public void listsSetNightModeTemperatureAndSummaries() {
        // Opened the way the app opens it: the main screen's Settings menu item.
        MainActivity main = AppLaunch.startMain();
        shadowOf(main).clickMenuItem(R.id.settings);
        controller = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        choose(fragment().themePreference, "dark");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // fragment() is called again because the theme change may have recreated the activity.
        assertEquals(app.getString(R.string.dark), fragment().themePreference.getSummary());

        choose(fragment().themePreference, "light");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(app.getString(R.string.light), fragment().themePreference.getSummary());
        // The stored value is the entry value, not its label.
        assertEquals("light", prefs.getString("list_pref_theme", null));

        choose(fragment().temperaturePreference, "fah");
        assertEquals(app.getString(R.string.fahrenheit), fragment().temperaturePreference.getSummary());
        assertEquals("fah", prefs.getString("list_pref_temperature", null));

        // Without a language change, back restarts MainActivity.
        SettingsActivity activity = controller.get();
        // Without a language change, back starts MainActivity and finishes the settings screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languageChangeIsFlaggedAndBackGoesThroughSplash() {
        String[] codes = app.getResources().getStringArray(R.array.array_language_codes);
        String[] names = app.getResources().getStringArray(R.array.array_language);
        assertEquals(codes.length, names.length);
        // codes and names are parallel arrays, so the last code's label is the last name.
        int last = codes.length - 1;

        choose(fragment().languagePreference, codes[last]);

        // Choosing a language sets the changed flag and the default locale's language.
        assertTrue(new AppPreferences(app).isLanguageChanged());
        assertEquals(codes[last], Locale.getDefault().getLanguage());
        assertEquals(names[last], fragment().languagePreference.getSummary());
        SettingsActivity activity = controller.get();
        activity.onBackPressed();
        // With the flag set, back starts SplashActivity instead of MainActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedColourIsStoredWithTheThemeOfThatColour() {
        fragment().colorPreference.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        // The colour dialog hides its positive button; tapping a swatch closes it instead.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        RecyclerView grid = dialog.findViewById(R.id.recycler_view_colors);
        String[] values = app.getResources().getStringArray(R.array.array_color_values);
        int pick = 1;
        // The pick must differ from the stored colour, or "#2F4FE3" when none is stored, so that
        // the write can be seen.
        assertNotEquals(values[pick], prefs.getString("pref_select_color", "#2F4FE3"));

        grid.findViewHolderForAdapterPosition(pick).itemView.performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(values[pick], prefs.getString("pref_select_color", null));
        // A theme number is stored with the colour, and it must map to a theme other than the
        // default AppTheme.
        int themeNumber = prefs.getInt("pref_theme_number", 0);
        assertNotEquals(R.style.AppTheme, ThemeHelper.themeResource(themeNumber));
        // The recreated screen wears the theme of the picked colour.
        TypedValue primary = new TypedValue();
        // parseColor of a "#RRGGBB" string gives an opaque ARGB int, which must equal colorPrimary
        // in the recreated activity's theme.
        fragment().requireActivity().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(Color.parseColor(values[pick]), primary.data);
    }

    @Test
    public void removeAdsStaysUnpaidOnThisHost() {
        // The click runs the billing setup; idling lets its callbacks run.
        fragment().removeAdsPreference.performClick();
        idle();

        // The billing setup ran (its purchases receiver is registered) and found no billing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED")));
        // The key must be absent, not merely false.
        assertFalse(prefs.contains("pref_remove_ads"));
    }

    @Test
    public void onlyACompletedOrOwnedRemoveAdsPurchaseSetsTheFlag() throws Exception {
        fragment();
        SettingsActivity activity = controller.get();
        // Built on the live activity's content view, where the snackbar checked below appears.
        PurchaseHandler handler = new PurchaseHandler(activity, activity.findViewById(android.R.id.content));
        // Connects before the purchase updates below are delivered.
        handler.connectBillingClient();

        // Neither update may set the flag: the first names remove_ads but with purchaseState 4,
        // the second has state 0 but another product id.
        handler.a(new d.f(0), Collections.singletonList(new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":4}")));
        handler.a(new d.f(0), Collections.singletonList(new Purchase("{\"productId\":\"other\",\"purchaseState\":0}")));
        assertFalse(prefs.contains("pref_remove_ads"));

        // A remove_ads purchase in state 0, unacknowledged and with a token, must set the flag and
        // show the purchase_done snackbar.
        handler.a(new d.f(0), Collections.singletonList(new Purchase(
                "{\"productId\":\"remove_ads\",\"purchaseState\":0,\"acknowledged\":false,\"purchaseToken\":\"t\"}")));
        idle();
        assertTrue(prefs.getBoolean("pref_remove_ads", false));
        assertEquals(app.getString(R.string.purchase_done),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());

        // commit writes synchronously, so the flag is gone before the next update.
        prefs.edit().clear().commit();
        handler.a(new d.f(7), null);
        assertTrue(prefs.getBoolean("pref_remove_ads", false));
    }

    @Test
    public void linkVersionAndExportPreferences() {
        SettingsFragment fragment = fragment();
        SettingsActivity activity = controller.get();
        // Each link preference must start ACTION_VIEW with an https address.
        for (String key : new String[]{"pref_rate", "pref_feedback", "pref_privacy"}) {
            fragment.findPreference(key).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertTrue(link.getDataString().startsWith("https://"));
        }
        fragment.exportDataPreference.performClick();
        assertEquals(ExportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.versionPreference.performClick();
        // The version preference shows a toast whose text equals its summary.
        assertEquals(fragment.versionPreference.getSummary(), ShadowToast.getTextOfLatestToast());
    }
}
