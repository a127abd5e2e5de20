/*
 * Fills items with the Display tab rows, all in the constructor, from the Activity's default
 * display, its configuration and a DeviceInfoProvider; callers read items once construction
 * returns, and the rows stay in the order they are added.
 */
package deviceinfo;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.tornerel.deviceinfo.R;

import app.deviceinfo.DeviceInfoProvider;
import models.InfoItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the Display tab rows: resolution, density, screen size, refresh rate, orientation,
 * brightness mode and font scale.
 */
public final class ExtraInfoBuilder
{
    public ArrayList<InfoItem> items = new ArrayList<>();

    public ExtraInfoBuilder(Activity activity, DeviceInfoProvider provider)
    {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics give the full panel size without subtracting system bars, so a phone may
        // read 1080 x 2400 even when the app window is shorter.
        display.getRealMetrics(metrics);
        items.add(new InfoItem(activity.getString(R.string.resolution),
                metrics.widthPixels + " x " + metrics.heightPixels + " " + activity.getString(R.string.pixels)));
        // The density bucket starts with a space, e.g. "420 dpi (XHDPI)".
        items.add(new InfoItem(activity.getString(R.string.density), metrics.densityDpi + " dpi" + provider.getDensityBucket()));
        items.add(new InfoItem(activity.getString(R.string.screen_size), provider.getScreenSize() + " " + activity.getString(R.string.inches)));
        // %.0f rounds to whole hertz, so 59.94 shows as 60 Hz.
        items.add(new InfoItem(activity.getString(R.string.refresh_rate),
                String.format(Locale.getDefault(), "%.0f Hz", display.getRefreshRate())));
        items.add(new InfoItem(activity.getString(R.string.orientation), provider.getOrientation()));
        String brightness = provider.getBrightnessMode();
        items.add(new InfoItem(activity.getString(R.string.brightness_mode),
                brightness != null ? brightness : activity.getString(R.string.unknown)));
        // fontScale is a float, so the default scale prints as 1.0.
        items.add(new InfoItem(activity.getString(R.string.font_scale),
                String.valueOf(activity.getResources().getConfiguration().fontScale)));
    }
}
