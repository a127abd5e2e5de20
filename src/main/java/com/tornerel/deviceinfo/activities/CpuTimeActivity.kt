/*
 * Shows how long each CPU cluster has spent at each clock frequency, read from the kernel's
 * cpufreq files through shell `cat` processes. In `onCreate` it applies the saved language, colour
 * and theme, then starts one coroutine on the IO dispatcher. That coroutine first groups cores by
 * their min–max frequency range into `cpuIndexByFrequency`. It then reads one core's
 * `time_in_state` per group and hands the resulting `ClusterInfo` list to a `CpuClusterAdapter` on
 * the main thread. If any core's range cannot be read, an error text replaces the list and the
 * second stage is skipped.
 */
package com.tornerel.deviceinfo.activities

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.tornerel.deviceinfo.R
import com.tornerel.deviceinfo.databinding.ActivityCpuTimeBinding
import adapters.CpuClusterAdapter
import app.deviceinfo.DeviceInfoProvider
import app.deviceinfo.ThemeHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.ClusterInfo
import models.FrequencyEntry
import helpers.ThemeHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.LinkedHashMap
import java.util.Locale

class CpuTimeActivity : AppCompatActivity() {
    private lateinit var deviceInfo: DeviceInfoProvider
    /**
     * Cleared as soon as one core's range comes back unknown; the first stage returns it as its
     * result.
     */
    private var cpuTimeSupported = true
    /**
     * Keyed by a "min MHz - max MHz" string, so cores sharing a range overwrite each other and the
     * key keeps the last core index. For example, cores 0–3 all at "300 MHz - 1804 MHz" leave that
     * key mapped to 3. Insertion order keeps the groups in first-seen core order.
     */
    private var cpuIndexByFrequency = LinkedHashMap<String, Int>()
    private var selectedColor:Int = Color.RED
    private lateinit var binding: ActivityCpuTimeBinding

    public override fun onCreate(bundle: Bundle?) {
        // The locale, theme and night mode are all applied before `super.onCreate` and
        // `setContentView`, so the inflated views pick them up.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val language = sharedPref.getString("list_pref_language", "en") ?: "en"
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        config.setLayoutDirection(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
        val isDonateDisabled = sharedPref.getBoolean("pref_remove_ads", false)
        // The saved colour string goes straight to `parseColor`, and the same colour is passed to
        // the error text and the adapter.
        selectedColor = Color.parseColor(sharedPref.getString("pref_select_color", "#2F4FE3" ))
        val themeNumber = sharedPref.getInt("pref_theme_number", 5)
        // Theme number 0 selects the app's base theme; any other number is mapped by
        // `ThemeHelper`.
        setTheme(if (themeNumber == 0) R.style.AppTheme else ThemeHelper.themeResource(themeNumber))
        binding = ActivityCpuTimeBinding.inflate(layoutInflater)
        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this))
        super.onCreate(bundle)
        setContentView(binding.root)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = "CPU Time in State"
            actionBar.setDisplayOptions(
                androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME,
                androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME
            )
            actionBar.setDisplayHomeAsUpEnabled(true)
            val backArrow =
                ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
            backArrow?.setTint(ContextCompat.getColor(this, R.color.colorWhite))
            actionBar.setHomeAsUpIndicator(backArrow)
        }
        deviceInfo = DeviceInfoProvider(this)
        lifecycleScope.launch(Dispatchers.IO) {
            // CPUs with the same frequency range end up under one key, one key per cluster
            val rangesKnown = async{
                val deviceInfo = deviceInfo
                // Each core needs two separate processes, one for its minimum and one for its
                // maximum frequency.
                for (i in 0 until deviceInfo.coreCount) {
                    var min = Integer.MAX_VALUE
                    var max = Integer.MIN_VALUE
                    try {
                        val p1 = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_min_freq")
                        val reader1 = BufferedReader(InputStreamReader(p1.inputStream))
                        val p2 = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
                        val reader2 = BufferedReader(InputStreamReader(p2.inputStream))
                        val raw1 = reader1.readLine()
                        if (raw1 != null) {
                            // sysfs reports kHz, and integer division turns it into MHz, so
                            // 1804800 becomes 1804.
                            min = raw1.toInt() / 1000
                            min = min.coerceAtMost(Integer.MAX_VALUE)
                        }
                        val raw2 = reader2.readLine()
                        if (raw2 != null) {
                            max = raw2.toInt() / 1000
                            max = max.coerceAtLeast(Integer.MIN_VALUE)
                        }
                        try {
                            p1.destroy()
                            reader1.close()
                            p2.destroy()
                            reader2.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Both bounds must have been read; either sentinel still in place means the
                    // range is unknown.
                    val range = if (min != Integer.MAX_VALUE && max != Integer.MIN_VALUE) {
                        "$min MHz - $max MHz"
                    } else {
                        deviceInfo.context.getResources().getString(R.string.unknown)
                    }
                    // The view changes below run on the main dispatcher because this block runs on
                    // IO.
                    if (range == getString(R.string.unknown)) {
                        cpuTimeSupported = false
                        withContext(Dispatchers.Main){
                            binding.recyclerViewClusters.visibility = View.GONE
                            binding.progressBar.visibility = View.GONE
                            binding.textViewCpuTimeError.visibility = View.VISIBLE
                            binding.textViewCpuTimeError.setTextColor(selectedColor)
                            binding.textViewCpuTimeError.text = resources.getText(R.string.unable_to_check_cpu_time_in_state)

                        }
                        // Stops at the first unreadable core, so later cores are never probed and
                        // the whole screen shows the error.
                        break
                    } else {
                        cpuIndexByFrequency[range] = i
                    }
                }
                cpuTimeSupported
            }.await()

            if (rangesKnown){
                withContext(Dispatchers.IO){
                    // Cluster names are numbered only for groups that produce entries, so a failed
                    // group does not leave a gap.
                    var clusterCount = 1
                    val clusters =  ArrayList<ClusterInfo>()
                    val clustersRead = async{
                        for ((_, cpuIndex) in cpuIndexByFrequency) {
                            var freqs = LinkedHashMap<String, String>()
                            try {
                                // Keeps "Total" as the first entry
                                freqs["Total"] = ""
                                // Reads the statistics of one representative core per frequency
                                // group.
                                val process = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu${cpuIndex}/cpufreq/stats/time_in_state")
                                // Waits for `cat` to exit before reading its output.
                                process.waitFor()
                                val reader = BufferedReader(InputStreamReader(process.inputStream))
                                var total = 0.0
                                while (true) {
                                    val line = reader.readLine() ?: break
                                    // Each line: frequency in kHz, time in hundredths of a second
                                    val parts = line.trim().split(" ")
                                    val frequency = "${parts[0].toInt() / 1000} MHz"
                                    val time = parts[1].toDouble() / 100.0
                                    total += time
                                    // Equal MHz values after the integer division share one key,
                                    // and the later line wins.
                                    freqs[frequency] = String.format(
                                        "%02d:%02d:%02d", (time / 3600.0).toInt(),
                                        (time % 3600.0 / 60.0).toInt(), (time % 60.0).toInt()
                                    )
                                }
                                // Overwrites the placeholder, so the total keeps its first
                                // position in the map.
                                freqs["Total"] = String.format(
                                    "%02d:%02d:%02d", (total / 3600.0).toInt(),
                                    (total % 3600.0 / 60.0).toInt(), (total % 60.0).toInt()
                                )
                                reader.close()
                                process.destroy()
                            } catch (e: Exception) {
                                // Any failure, including a malformed line, empties the map, so
                                // this group adds no cluster.
                                freqs = LinkedHashMap()
                                e.printStackTrace()
                            }
                            if (freqs.isNotEmpty()) {
                                val entries = ArrayList<FrequencyEntry>()
                                // `max` grows as entries are seen. Because "Total" comes first and
                                // is normally the largest value, later entries become percentages
                                // of the total. For example, a total of 200 s and an entry of 50 s
                                // gives 25, and "Total" itself gives 100.
                                var max = java.lang.Float.MIN_VALUE
                                for ((key, value) in freqs) {
                                    val split = value.split(":")
                                    // Seconds are rebuilt from the formatted string, so the
                                    // fractional seconds dropped by formatting are not counted.
                                    val seconds = (split[0].toFloat() * 3600) + (split[1].toFloat() * 60) + split[2].toFloat()
                                    max = Math.max(max, seconds)
                                    val percentLoad = (seconds * 100 / max)
                                    entries.add(FrequencyEntry(key, value, percentLoad, percentLoad))
                                }
                                // The post-increment names the groups "Cluster 1", "Cluster 2" and
                                // so on, in map order.
                                val clusterInfo = ClusterInfo("Cluster " + clusterCount++, entries)
                                clusters.add(clusterInfo)
                            }
                        }
                        // This stage returns true whether or not any group was read, so the list
                        // is shown even when it is empty.
                        true
                    }.await()

                    if (clustersRead) {
                        withContext(Dispatchers.Main) {
                            val linearLayoutManager = LinearLayoutManager(this@CpuTimeActivity)
                            val adapter = CpuClusterAdapter(selectedColor, this@CpuTimeActivity,clusters)

                            binding.recyclerViewClusters.layoutManager = linearLayoutManager
                            binding.recyclerViewClusters.adapter = adapter
                            binding.textViewCpuTimeError.visibility = View.GONE
                            binding.progressBar.visibility = View.GONE
                            binding.recyclerViewClusters.visibility = View.VISIBLE
                        }
                    }

                }
            }

        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The action bar's up arrow closes the screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Finishes directly without calling the superclass handler.
        finish()
    }
}
