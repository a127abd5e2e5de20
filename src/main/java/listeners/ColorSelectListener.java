package listeners;

import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import app.apps.SettingsFragment;

/**
 * Stores a picked accent colour: pref_select_color gets its "#RRGGBB" value from colorValues
 * (array_color_values) and pref_theme_number the matching theme number, position + 1, which
 * helpers.ThemeHelper maps to its style. Then the settings screen is recreated in the new theme.
 */
public final class ColorSelectListener {
    public final Context context;
    public final String[] colorValues;
    public final SettingsFragment fragment;

    /** The caller's variant (5) selects nothing here: there is one way to store a pick. */
    public ColorSelectListener(Context context, String[] colorValues, SettingsFragment fragment, int variant) {
        this.context = context;
        this.colorValues = colorValues;
        this.fragment = fragment;
    }

    /** position indexes colorValues, in the picker's colour order. */
    public void onColorSelected(int position) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_select_color", colorValues[position])
                .putInt("pref_theme_number", position + 1)
                .apply();
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ActivityCompat.recreate(activity);
        }
    }
}
