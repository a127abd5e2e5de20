/*
 * Turns the theme choice stored under "list_pref_theme" into an AppCompat night-mode code, reached
 * through one shared static resolver.
 */
package app.deviceinfo;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

public final class ThemeHolder {

    public static final ThemeResolver resolver = new ThemeResolver();

    public static final class ThemeResolver {
        // Returns the night mode for the chosen theme: 1 light, 2 dark, -1 follow the system
        public final int getThemeCode(Context context) {
            // The fallback is the current default night mode as a numeric string. No case matches
            // a numeric string, so a missing preference always yields -1.
            String keyDefaultPrefs = String.valueOf(AppCompatDelegate.getDefaultNightMode());

            String
                    pref = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "list_pref_theme",
                    keyDefaultPrefs
            );

            if (pref == null) return -1;

            switch (pref) {
                case "dark":
                    return 2;
                case "light":
                    return 1;
                case "system_default":
                default:
                    return -1;
            }
        }
    }

}
