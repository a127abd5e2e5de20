/*
 * Checks the CPU time-in-state screen against the host itself. The per-core min/max frequency
 * files under sysfs decide which outcome is expected. The test pumps the main looper until the
 * progress bar is gone, then asserts either the error view or the cluster cards, whose row
 * percentages must match their times relative to the cluster's Total row. The accent colour goes
 * into default shared preferences first, so the error colour has a known value.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.tornerel.deviceinfo.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapters.CpuClusterAdapter;
import models.ClusterInfo;
import models.FrequencyEntry;

@RunWith(RobolectricTestRunner.class)
public class DevCpuScreensTest {

    /**
     * The screen reads the host's sysfs through `cat`: with every core's frequency range readable
     * it shows one card per distinct range, each row's share of its cluster's "Total"; otherwise
     * it shows the error text in the accent colour.
     */
    @Test
    public void cpuTimeInStateGroupsClustersOrShowsError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Committed before the activity is built, so the colour assertion in the error branch has
        // a fixed value to compare against.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_select_color", "#00796B").commit();
        CpuTimeActivity activity = Robolectric.buildActivity(CpuTimeActivity.class).setup().get();
        assertEquals("CPU Time in State", activity.getSupportActionBar().getTitle().toString());

        View progress = activity.findViewById(R.id.progressBar);
        // The wait ends after 20 s without failing by itself; a screen still loading then fails
        // the visibility assertions below.
        long deadline = System.currentTimeMillis() + 20000;
        while (progress.getVisibility() != View.GONE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TextView error = activity.findViewById(R.id.textViewCpuTimeError);
        RecyclerView clusterList = activity.findViewById(R.id.recyclerViewClusters);
        LinkedHashSet<String> ranges = hostFrequencyRanges();
        if (ranges == null) {
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(context.getString(R.string.unable_to_check_cpu_time_in_state), error.getText().toString());
            assertEquals(Color.parseColor("#00796B"), error.getCurrentTextColor());
            assertEquals(View.GONE, clusterList.getVisibility());
        } else {
            assertEquals(View.VISIBLE, clusterList.getVisibility());
            ArrayList<ClusterInfo> clusters = ((CpuClusterAdapter) clusterList.getAdapter()).clusters;
            // Cores that share a range collapse into one set entry, so eight cores with two
            // distinct ranges allow at most two cards.
            assertTrue(clusters.size() <= ranges.size());
            for (int i = 0; i < clusters.size(); i++) {
                ArrayList<FrequencyEntry> entries = clusters.get(i).entries;
                assertEquals("Cluster " + (i + 1), clusters.get(i).name);
                assertEquals("Total", entries.get(0).frequency);
                // The Float.MIN_VALUE floor keeps the division finite when Total is 00:00:00, so
                // every row then expects 0. With a Total of 00:01:40 (100 s), a 00:00:25 row
                // expects 25.
                float total = Math.max(Float.MIN_VALUE, seconds(entries.get(0).time));
                for (FrequencyEntry entry : entries) {
                    assertEquals(seconds(entry.time) * 100 / total, entry.percent, 0.01f);
                }
            }
        }
    }

    /** "HH:MM:SS" as seconds. */
    private static float seconds(String time) {
        String[] parts = time.split(":");
        // "01:02:03" gives 3600 + 120 + 3 = 3723.
        return Float.parseFloat(parts[0]) * 3600 + Float.parseFloat(parts[1]) * 60 + Float.parseFloat(parts[2]);
    }

    /** Each core's "min - max" range from the host, or null when one cannot be read. */
    private static LinkedHashSet<String> hostFrequencyRanges() {
        LinkedHashSet<String> ranges = new LinkedHashSet<>();
        String cpu = "/sys/devices/system/cpu/";
        String present = readLine(cpu + "present");
        // A present value of "0-7" yields 8 cores. One without a dash, such as "0", yields 1
        // because indexOf returns -1. A missing file falls back to the JVM's processor count.
        int count = present == null ? Runtime.getRuntime().availableProcessors() : Integer.parseInt(present.substring(present.indexOf('-') + 1)) + 1;
        for (int i = 0; i < count; i++) {
            String min = readLine(cpu + "cpu" + i + "/cpufreq/cpuinfo_min_freq");
            String max = readLine(cpu + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
            // One unreadable core makes the whole result null, which the test reads as expecting
            // the error text.
            if (min == null || max == null) {
                return null;
            }
            ranges.add(min + "-" + max);
        }
        return ranges;
    }

    private static String readLine(String path) {
        // Any failure, such as a missing or unreadable file, returns null, and so does an empty
        // file.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
