package deviceinfo;

import android.content.Context;

import com.tornerel.deviceinfo.R;

import app.deviceinfo.AppPreferences;
import models.TestItem;

import java.util.ArrayList;

/**
 * Builds the Tests tab rows, one per test tag, each with the icon of its stored result in
 * MAP_PREF: 1 passed, 2 failed or cancelled, anything else not done yet.
 */
public final class TestListBuilder
{
    /** Test tags in list order; each is also its result key in MAP_PREF. */
    public static final String[] TAGS = {"display", "multitouch", "flashlight", "loudspeaker", "earspeaker",
            "earproximity", "lightsensor", "accel", "vibration", "bluetooth", "volumeup", "volumedown",
            "fingerprint"};
    public static final int[] NAMES = {R.string.test_display, R.string.test_multitouch, R.string.test_flashlight,
            R.string.test_loudspeaker, R.string.test_earspeaker, R.string.test_earproximity,
            R.string.test_lightsensor, R.string.test_accel, R.string.test_vibration, R.string.test_bluetooth,
            R.string.test_volumeup, R.string.test_volumedown, R.string.fingerprint_test};

    public ArrayList<TestItem> testList = new ArrayList<>();

    public TestListBuilder(Context context, AppPreferences preferences)
    {
        for (int i = 0; i < TAGS.length; i++)
        {
            String name = context.getString(NAMES[i]);
            int icon = iconFor(preferences.mapPrefs.getInt(TAGS[i], 0));
            // Position 1 is the list's ad row, as in the input device list: the second test is
            // added twice so that it still shows below it.
            if (i == 1) this.testList.add(new TestItem(name, TAGS[i], icon));
            this.testList.add(new TestItem(name, TAGS[i], icon));
        }
    }

    /** The status icon of a stored result. */
    public static int iconFor(int result)
    {
        if (result == 1) return R.drawable.ic_test_check;
        if (result == 2) return R.drawable.ic_test_cancel;
        return R.drawable.ic_test_incomplete;
    }
}
