/*
 * Runs MountInfoActivity against the machine running the tests. It waits for the activity's
 * background commands to hide the progress bar, then checks that the first card shows a mount
 * point listed in the host's /proc/mounts together with some usage text. A second test feeds
 * DfSizeParser sizes with G and M suffixes, plus input it must reject.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import utils.DfSizeParser;

/**
 * The mounts screen lists the host's mounts from /proc/mounts and df; toolbox df sizes parse.
 */
@RunWith(RobolectricTestRunner.class)
public class MountInfoActivityTest {

    @Test
    public void listsTheHostMountsOneCardEach() throws Exception {
        MountInfoActivity activity = Robolectric.buildActivity(MountInfoActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        RecyclerView list = activity.findViewById(R.id.recyclerViewMountInfo);
        // The commands run on Dispatchers.IO; the views change on the main looper.
        long end = System.currentTimeMillis() + 30_000;
        // Ends once the progress bar leaves VISIBLE, or after 30 seconds. Each pass sleeps 20 ms
        // and idles the main looper so posted view updates run.
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewMountInfoError).getVisibility());

        Set<String> mountPoints = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get("/proc/mounts"))) {
            // The second whitespace-separated field of each /proc/mounts line is the mount point.
            // Files.readAllLines throws if the host has no such file.
            mountPoints.add(line.split("\\s+")[1]);
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
        // RecyclerView creates its children only during measure and layout, so it is laid out at
        // 1080 × 1920 before getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView mountPoint = list.getChildAt(0).findViewById(R.id.textMountPoint);
        assertTrue(mountPoints.contains(mountPoint.getText().toString()));
        TextView usage = list.getChildAt(0).findViewById(R.id.textMountUsage);
        assertFalse(usage.getText().toString().isEmpty());
    }

    @Test
    public void toolboxDfSizesParseToBytesAndABadSizeThrows() {
        DfSizeParser buildInfo = new DfSizeParser(RuntimeEnvironment.getApplication());
        // "1.9G" gives 1.9 × 1024³ truncated to a long; "512M" gives 512 × 1024 × 1024 =
        // 536870912.
        assertEquals((long) (1.9 * 1024 * 1024 * 1024), buildInfo.parseSize("1.9G"));
        assertEquals(512L * 1024 * 1024, buildInfo.parseSize("512M"));
        // MountInfoActivity catches it and drops that df row.
        assertThrows(NumberFormatException.class, () -> buildInfo.parseSize("1.9X"));
        // formatSize rejects "-" with the same exception.
        assertThrows(NumberFormatException.class, () -> buildInfo.formatSize("-"));
    }
}
