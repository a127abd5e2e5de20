package helpers;

import com.tornerel.deviceinfo.R;

/**
 * Maps the stored theme number (pref_theme_number) to its style: number n is entry n-1 of
 * array_color_values, so the default 5 is #2F4FE3.
 */
public final class ThemeHelper {

    private static final int[] THEMES = {R.style.AppTheme1, R.style.AppTheme2, R.style.AppTheme3,
            R.style.AppTheme4, R.style.AppTheme5, R.style.AppTheme6, R.style.AppTheme7,
            R.style.AppTheme8, R.style.AppTheme9, R.style.AppTheme10};

    // Numbers outside 1..10 (0 included) give the base AppTheme.
    public static int themeResource(int themeNumber) {
        return themeNumber >= 1 && themeNumber <= THEMES.length ? THEMES[themeNumber - 1] : R.style.AppTheme;
    }
}
