/*
 * Opens two private preference files through the given context: one is read for the language and
 * GPU flags, and the other receives named integer values.
 */
package app.deviceinfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences extends Activity {
    public SharedPreferences prefs;
    public SharedPreferences mapPrefs;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences("PREF", MODE_PRIVATE);
        this.mapPrefs = context.getSharedPreferences("MAP_PREF", MODE_PRIVATE);
    }

    public final boolean isLanguageChanged() {
        return prefs.getBoolean("isLanguageChanged", false);
    }

    public final boolean isGpuEnabled() {
        return prefs.getBoolean("gpu", false);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so it
     * reports no success or failure.
     */
    public final void putMapValue(String name, int value) {
        mapPrefs.edit().putInt(name, value).apply();
    }
}
