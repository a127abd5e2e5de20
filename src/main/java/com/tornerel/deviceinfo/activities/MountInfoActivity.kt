/*
 * Builds a screen listing the device's mounted filesystems. onCreate applies the saved language,
 * accent color and theme before super.onCreate. It then reads /proc/mounts on an IO coroutine into
 * a map keyed by mount point, runs df, and joins each df row with that map to build MountInfoModel
 * entries. The list goes to MountInfoAdapter on the main thread, or an error text is shown when
 * nothing matched. Both the up button and back press finish the activity.
 */
package com.tornerel.deviceinfo.activities

import adapters.MountInfoAdapter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.tornerel.deviceinfo.R
import databinding.ActivityMountInfoBinding
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.MountInfoModel
import app.deviceinfo.ThemeHolder
import helpers.ThemeHelper
import utils.DfSizeParser
import app.deviceinfo.FileSizeKt

class MountInfoActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the coroutine starts; the coroutine touches these views only
     * inside withContext(Dispatchers.Main).
     */
    private lateinit var binding: ActivityMountInfoBinding
    /**
     * Accent color for the adapter and the error text, replaced in onCreate by the saved hex
     * string (default "#2F4FE3").
     */
    private var themeColor: Int = Color.RED
    /**
     * Must exist before the coroutine runs, because the df branch for the "Filesystem Size Used
     * Free Blksize" header calls its formatSize and parseSize.
     */
    private lateinit var buildInfo: DfSizeParser

    override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A null from getString also falls back to "en".
        val language = sharedPreferences.getString("list_pref_language", "en") ?: "en"
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources: Resources = resources
        val configuration: Configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        // Updating this activity's Resources makes later lookups such as unable_to_detect_mounts
        // use the chosen locale.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        val removeAds = sharedPreferences.getBoolean("pref_remove_ads", false)
        themeColor = Color.parseColor(sharedPreferences.getString("pref_select_color", "#2F4FE3"))
        // 0 selects the base AppTheme; any other number goes to ThemeHelper, with 5 when unset.
        val themePos: Int = sharedPreferences.getInt("pref_theme_number", 5)
        val customTheme = if (themePos == 0) R.style.AppTheme else ThemeHelper.themeResource(themePos)
        // Set before the binding is inflated and before super.onCreate, so the inflated views pick
        // up this theme.
        setTheme(customTheme)

        binding = ActivityMountInfoBinding.inflate(layoutInflater)

        AppCompatDelegate.setDefaultNightMode(ThemeHolder.resolver.getThemeCode(this))
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Toolbar
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle("Mounts Info")
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            // If getDrawable returns null, the safe calls skip the tint and null is passed on as
            // the indicator.
            var backArrow: Drawable? = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
            backArrow?.setTint(ContextCompat.getColor(this, R.color.colorWhite))
            actionBar.setHomeAsUpIndicator(backArrow)
        }

        buildInfo = DfSizeParser(this)

        // Running on Dispatchers.IO keeps the process launches and blocking reads off the main
        // thread. lifecycleScope cancels the coroutine when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = arrayListOf<MountInfoModel>()
            // Maps each mount point to "type firstOption device". For example, "/dev/block/dm-0
            // /system ext4 ro,seclabel 0 0" is stored as mountMap["/system"] = "ext4 ro
            // /dev/block/dm-0". A later line with the same mount point overwrites the earlier one.
            val mountMap = hashMapOf<String, String>()
            try {
                val cat = Runtime.getRuntime().exec("cat /proc/mounts")
                val bufferedReader = BufferedReader(InputStreamReader(cat.inputStream))
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    try {
                        // Cutting at the first comma keeps only the first mount option. A line
                        // with fewer than four fields throws here; the inner catch skips just that
                        // line.
                        val split = line!!.split(",")[0].replace("\\s+".toRegex(), " ").split(" ")
                        mountMap[split[1]] = split[2] + " " + split[3] + " " + split[0]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Waited on only after its output is read, so a full pipe cannot block it.
                cat.waitFor()
                cat.destroy()
                bufferedReader.close()

                val df = Runtime.getRuntime().exec("df")
                val bufferedReader1 = BufferedReader(InputStreamReader(df.inputStream))
                // The first df line is the header, with whitespace collapsed so it can be compared
                // exactly. If df prints nothing, readLine returns null and this throws. The outer
                // catch then leaves the list empty, so the error text is shown.
                val title = bufferedReader1.readLine().replace("\\s+".toRegex(), " ")
                while (bufferedReader1.readLine().also { line = it } != null) {
                    try {
                        // This header uses the mount point as the first column and sizes that
                        // DfSizeParser parses. Any other header is read as 1K-block output with the
                        // mount point in column 5.
                        if ("Filesystem Size Used Free Blksize" == title) {
                            val split1 = line!!.replace("\\s+".toRegex(), " ").split(" ")
                            if (mountMap.containsKey(split1[0])) {
                                val fsType = mountMap[split1[0]]!!.split(" ")[0]
                                // Indices into the map value: 0 is the filesystem type, 1 the
                                // first option, 2 the device.
                                val device = mountMap[split1[0]]!!.split(" ")[2]
                                // Any first option other than "ro" is shown as read write.
                                val readWrite = if ("ro" == mountMap[split1[0]]!!.split(" ")[1]) {
                                    "read only"
                                } else {
                                    "read write"
                                }
                                val filePath = split1[0]
                                val totalSize = buildInfo.formatSize(split1[1])
                                val usedSize = buildInfo.formatSize(split1[2])
                                val freeSize = buildInfo.formatSize(split1[3])
                                // Used times 100 divided by total, truncated by toInt; for
                                // example, 3 GB used of 4 GB gives 75.
                                val pct = (buildInfo.parseSize(split1[2]) * 100 / buildInfo.parseSize(split1[1])).toInt()
                                list.add(
                                    MountInfoModel(
                                        filePath,
                                        device,
                                        fsType,
                                        readWrite,
                                        usedSize,
                                        freeSize,
                                        totalSize,
                                        pct
                                    )
                                )
                            }
                        } else {
                            val split1 = line!!.replace("\\s+".toRegex(), " ").split(" ")
                            // A row such as "/dev/block/dm-0 2554828 2541516 13312 100% /system"
                            // gives split1[5] = "/system", total blocks in [1], used blocks in [2]
                            // and "100%" in [4]. Rows with fewer than six fields throw and are
                            // skipped.
                            if (mountMap.containsKey(split1[5])) {
                                val fsType = mountMap[split1[5]]!!.split(" ")[0]
                                val device = mountMap[split1[5]]!!.split(" ")[2]
                                val readWrite = if ("ro" == mountMap[split1[5]]!!.split(" ")[1]) {
                                    "read only"
                                } else {
                                    "read write"
                                }
                                val filePath = split1[5]
                                // df reports 1K blocks here, so each count is multiplied by 1024
                                // to get bytes.
                                val totalSize = FileSizeKt.formatter.format(1024 * split1[1].toLong(), 1)
                                val usedSize = FileSizeKt.formatter.format(1024 * split1[2].toLong(), 1)
                                val freeSize =
                                    FileSizeKt.formatter.format(1024 * (split1[1].toLong() - split1[2].toLong()), 1)
                                // A Use% value that is not a number after stripping "%" throws
                                // NumberFormatException. The row is then dropped.
                                val pct = split1[4].replace("%", "").toInt()
                                list.add(
                                    MountInfoModel(
                                        filePath,
                                        device,
                                        fsType,
                                        readWrite,
                                        usedSize,
                                        freeSize,
                                        totalSize,
                                        pct
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Only the failing row is lost; the loop goes on with the next df line.
                        e.printStackTrace()
                    }
                }
                df.waitFor()
                df.destroy()
                bufferedReader1.close()
            } catch (e: Exception) {
                // Failing to start either process or to read the header ends both reads. Any rows
                // added before that point are kept.
                e.printStackTrace()
            }
            // An empty list means no df row matched a /proc/mounts entry, or reading failed before
            // any row was added.
            if (list.isEmpty()) {
                withContext(Dispatchers.Main) {
                    binding.recyclerViewMountInfo.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                    binding.textViewMountInfoError.visibility = View.VISIBLE
                    binding.textViewMountInfoError.setTextColor(themeColor)
                    binding.textViewMountInfoError.text = resources.getText(R.string.unable_to_detect_mounts)
                }
            } else {
                withContext(Dispatchers.Main) {
                    // The list is handed to the adapter only after the IO work has finished, so
                    // the two threads never touch it at the same time.
                    val linearLayoutManager = LinearLayoutManager(this@MountInfoActivity)
                    val mountInfoAdapter =
                        MountInfoAdapter(themeColor, this@MountInfoActivity, list)
                    binding.recyclerViewMountInfo.layoutManager = linearLayoutManager
                    binding.recyclerViewMountInfo.adapter = mountInfoAdapter
                    binding.textViewMountInfoError.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                    binding.recyclerViewMountInfo.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow enabled in onCreate goes through onBackPressed, so both paths
            // close the screen the same way.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onBackPressed() {
        // Closes this activity directly rather than passing the back press to the superclass.
        finish()
    }
}
