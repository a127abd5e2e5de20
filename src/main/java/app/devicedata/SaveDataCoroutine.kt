/*
 * Gathers a snapshot of the device while the splash screen shows, packs it into one DeviceReport,
 * publishes it and then opens the main screen. run works through fixed stages. It seeds the test
 * preferences on first start, then reads CPU cores, thermal zones, brand, memory, storage,
 * battery, system, CPU and GPU, codecs, extras, input devices and sensors from DeviceInfoProvider,
 * the builder classes and platform services. Between stages it moves the splash progress bar on
 * the main dispatcher through 25, 50, 75, 90 and 100. The report goes into DeviceReport.instance
 * under a class lock, and only then does MainActivity start.
 */
package app.devicedata

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaCodecList
import android.opengl.GLSurfaceView
import android.view.InputDevice
import android.view.View
import androidx.core.content.ContextCompat
import com.tornerel.deviceinfo.R
import com.tornerel.deviceinfo.activities.MainActivity
import com.tornerel.deviceinfo.activities.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import deviceinfo.CpuInfoBuilder
import deviceinfo.DeviceListBuilder
import deviceinfo.ExtraInfoBuilder
import deviceinfo.SystemInfoBuilder
import deviceinfo.TestListBuilder
import models.Codec
import models.CpuCoreItem
import models.GpuInfoItem
import models.InputDeviceInfo
import models.SensorItem
import app.deviceinfo.DeviceInfoProvider
import app.deviceinfo.DeviceReport
import app.database.AppsDatabaseHolder
import java.util.Locale

/**
 * Every stage reads from the splash activity and the provider held here. Gathered values stay in
 * locals until the single DeviceReport constructor call near the end of run.
 */
internal class SaveDataCoroutine(
    private val activity: SplashActivity,
    private val deviceInfo: DeviceInfoProvider,
    completion: Any?
) : AppsDatabaseHolder.Block {
    /**
     * View writes are wrapped in withContext(Dispatchers.Main), so they reach the progress bar and
     * layouts on the main thread whatever dispatcher run is called on.
     */
    override suspend fun run() {

        // The "initial" flag lives in prefs, but the test values go to the separate mapPrefs
        // store. Once the flag is true this block is skipped, so test results stored later are not
        // reset to 0.
        if (!activity.preferences.prefs.getBoolean("initial", false)) {
            // On first start every test key is stored with the value 0
            val tests = hashMapOf(
                "display" to 0,
                "multitouch" to 0,
                "flashlight" to 0,
                "loudspeaker" to 0,
                "earspeaker" to 0,
                "earproximity" to 0,
                "lightsensor" to 0,
                "accel" to 0,
                "vibration" to 0,
                "bluetooth" to 0,
                "volumeup" to 0,
                "volumedown" to 0,
                "fingerprint" to 0
            )
            // Each key gets its own editor and apply() call, so this is thirteen asynchronous
            // writes, all of value 0.
            for ((key, value) in tests) {
                activity.preferences.mapPrefs.edit().putInt(key, value).apply()
            }
            // The flag is written only after the loop. If the process dies in between, the next
            // start repeats the seeding.
            activity.preferences.prefs.edit().putBoolean("initial", true).apply()
        }

        // coreCount sizes the frequency list and is also stored in the report as is. A count of 0
        // leaves cpuList empty.
        val coreCount: Int = deviceInfo.getCoreCount()
        val cpuList = java.util.ArrayList<CpuCoreItem>()
        // The range is end-exclusive, so 4 cores give entries "Core 0" to "Core 3".
        for (i in 0..<coreCount) {
            cpuList.add(
                CpuCoreItem(
                    "Core $i",
                    deviceInfo.getCoreFrequency(i, false)
                )
            )
        }

        // Thermal indices 0 to 28 are probed. A reading is added only when it is non-null, it is
        // not exactly "0.0" (zero or missing), and its type is also non-null.
        for (i in 0..<29) {
            val temp = deviceInfo.getThermalZoneTemperature(i)
            if (temp != null && temp != "0.0") {
                val type = deviceInfo.getThermalZoneType(i)
                if (type != null) {
                    // Zones are appended to the provider's own list, which is not cleared here, so
                    // running this twice on the same provider would list each zone twice.
                    deviceInfo.thermalList.add(Codec(temp, type))
                }
            }
        }
        // The report receives this same list object, not a copy.
        val thermalList = deviceInfo.thermalList

        // Only UI_MODE_NIGHT_YES counts as dark. NIGHT_NO and an undefined night mode both choose
        // the light logos.
        val isDark = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        val deviceListBuilder = DeviceListBuilder(activity, deviceInfo, isDark)
        // deviceList must hold at least two entries, because the brand lookup below reads entry 1.
        // Its desc is lowercased with Locale.ROOT and trimmed, so a padded or capitalised name
        // still matches its lowercase key.
        val deviceList = deviceListBuilder.deviceList
        // Brand logo for the device, with dark variants where needed
        val imageId = when (deviceList[1].desc.lowercase(Locale.ROOT).trim()) {
            "micromax" -> R.drawable.ic_micromax
            "blackberry" -> R.drawable.ic_blackberry
            "blackshark" -> R.drawable.ic_blackshark
            "panasonic" -> R.drawable.ic_panasonic
            "smartisan" -> R.drawable.ic_smartisan
            "doogee" -> R.drawable.ic_doogee
            "oneplus" -> if (deviceListBuilder.isDarkMode) R.drawable.ic_oneplus_dark else R.drawable.ic_oneplus
            "gionee" -> R.drawable.ic_gionee
            "google" -> R.drawable.ic_g_logo
            "huawei" -> if (deviceListBuilder.isDarkMode) R.drawable.ic_huawei_dark else R.drawable.ic_huawei
            "toshiba" -> R.drawable.ic_toshiba
            "lenovo" -> R.drawable.ic_lenovo
            "karbonn" -> R.drawable.ic_karbonn
            "realme" -> R.drawable.ic_realme
            "alcatel" -> if (deviceListBuilder.isDarkMode) R.drawable.ic_alcatel_dark else R.drawable.ic_alcatel
            "xiaomi", "redmi" -> R.drawable.ic_xiaomi
            "rockchip" -> R.drawable.ic_rockchip
            "ulefone" -> R.drawable.ic_ulefone
            "umidigi" -> R.drawable.ic_umidigi
            "kyocera" -> R.drawable.ic_kyocera
            "motorola" -> R.drawable.ic_moto
            "elephone" -> R.drawable.ic_elephone
            "lg" -> R.drawable.ic_lg
            "blu" -> R.drawable.ic_blu
            "hcl" -> R.drawable.ic_hcl
            "htc" -> R.drawable.ic_htc
            "jio" -> R.drawable.ic_jio
            "lyf" -> R.drawable.ic_lyf
            "tcl" -> R.drawable.ic_tcl
            "zte" -> R.drawable.ic_zte
            "acer" -> R.drawable.ic_acer
            "asus" -> R.drawable.ic_asus
            "lava" -> R.drawable.ic_lava
            "oppo" -> R.drawable.ic_oppo
            "sony" -> R.drawable.ic_sony
            "vivo" -> R.drawable.ic_vivo
            "honor" -> R.drawable.ic_honor
            "iball" -> if (deviceListBuilder.isDarkMode) R.drawable.ic_iball_dark else R.drawable.ic_iball
            "leeco" -> R.drawable.ic_leeco
            "meizu" -> R.drawable.ic_meizu
            "nokia" -> R.drawable.ic_nokia
            "nubia" -> R.drawable.ic_nubia
            "razer" -> R.drawable.ic_razer
            "sharp" -> R.drawable.ic_sharp
            "tecno" -> R.drawable.ic_tecno
            "tegra" -> R.drawable.ic_tegra
            "elementalx" -> R.drawable.ic_elementalx
            "videocon" -> if (deviceListBuilder.isDarkMode) R.drawable.ic_videocon_dark else R.drawable.ic_videocon
            "samsung" -> R.drawable.ic_samsung
            "infinix" -> R.drawable.ic_infinix
            else -> {
                // An unknown brand yields imageId 0, which names no drawable. hasLogo is set false
                // here so readers of the report can tell the two cases apart.
                deviceListBuilder.hasLogo = false
                0
            }
        }
        // Read after the when, so it reflects the else branch above.
        val hasLogo = deviceListBuilder.hasLogo
        // Built after the first-start seeding, so on a fresh install the preferences it receives
        // already hold the zeroed test keys.
        val testList = TestListBuilder(activity, activity.preferences).testList
        withContext(Dispatchers.Main) {
            activity.binding.progressBar.progress = 25
        }

        val memoryInfo = ActivityManager.MemoryInfo()
        (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        // Dividing by 1048576 (1024 × 1024) converts bytes to MiB, truncating. For example,
        // totalMem 4294967296 gives 4096. Used RAM is the difference of the two truncated values.
        val mTotalRam = memoryInfo.totalMem / 1048576
        val mAvailableRam = memoryInfo.availMem / 1048576
        val mUsedRam = mTotalRam - mAvailableRam
        // /system and /data are each measured through the provider as separate total and used
        // figures.
        val totalSpaceSystem = deviceInfo.getTotalStorage("/system")
        val usedSpaceSystem = deviceInfo.getUsedStorage("/system")
        val totalSpaceData = deviceInfo.getTotalStorage("/data")
        val usedSpaceData = deviceInfo.getUsedStorage("/data")
        val dirs = ContextCompat.getExternalFilesDirs(activity, null)
        val totalSpaceExternal: Long
        val usedSpaceExternal: Long
        var isExternalAvail = false
        // getExternalFilesDirs lists the primary volume first, and an entry can be null when its
        // volume is not mounted. Only the second entry is measured, so a third or later volume is
        // ignored.
        if (dirs.size > 1 && dirs[0] != null && dirs[1] != null) {
            totalSpaceExternal = deviceInfo.getTotalStorage(dirs[1]!!.path)
            usedSpaceExternal = deviceInfo.getUsedStorage(dirs[1]!!.path)
            isExternalAvail = true
        } else {
            // With no second volume both figures are 0 and isExternalAvail stays false.
            totalSpaceExternal = 0
            usedSpaceExternal = 0
        }
        // Battery values stay strings and are passed to the report unchanged.
        val battLevel: String = deviceInfo.getBatteryLevel()
        val battStatus: String = deviceInfo.getBatteryStatus()
        val battTemp: String = deviceInfo.getBatteryTemperature()
        val battVolt: String = deviceInfo.getBatteryVoltage()
        // On Android 11 and later this list holds only packages visible to this app, so the count
        // depends on its declared package visibility.
        val appCount =
            activity.packageManager.getInstalledApplications(PackageManager.GET_META_DATA).size
        // This count goes through the provider's context, while sensorList below queries the
        // activity's SensorManager. Both ask for Sensor.TYPE_ALL.
        val sensorCount =
            (deviceInfo.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getSensorList(Sensor.TYPE_ALL).size
        // One builder supplies the system rows, the Widevine and ClearKey value lists and the
        // version logo.
        val systemInfo = SystemInfoBuilder(activity, deviceInfo)
        val systemItems = systemInfo.itemList
        val widevineValues = systemInfo.widevineValues
        val clearKeyValues = systemInfo.clearKeyValues
        val versionLogo = systemInfo.versionLogo
        withContext(Dispatchers.Main) {
            activity.binding.progressBar.progress = 50
        }

        // The CPU builder's list becomes activity.cpuList, and the GPU rows below are appended to
        // that same list.
        val jni = CpuInfoBuilder(activity, deviceInfo)
        activity.cpuList = jni.cpuList
        val part = jni.part
        val rev = jni.revision
        val vendor = jni.vendor
        val soc = jni.soc
        val max = jni.max

        // When isGpuEnabled is true, GPU strings come from prefs keys "render", "version",
        // "vendor" and "ext", each defaulting to "". When it is false, the main-thread block below
        // attaches a GLSurfaceView instead.
        if (activity.preferences.isGpuEnabled) {
            activity.cpuList.add(
                GpuInfoItem(
                    activity.getString(R.string.gpu_render),
                    activity.preferences.prefs.getString("render", ""), "renderer"
                )
            )
            activity.cpuList.add(
                GpuInfoItem(
                    activity.getString(R.string.gpu_version),
                    activity.preferences.prefs.getString("version", ""), "version"
                )
            )
            activity.cpuList.add(
                GpuInfoItem(
                    activity.getString(R.string.gpu_vendor),
                    activity.preferences.prefs.getString("vendor", ""), "vendor"
                )
            )
            // With "ext" missing, the row text starts with " (" because the stored part is empty.
            val pref = activity.preferences.prefs.getString("ext", "") +
                    " (" + activity.getString(R.string.tap_here_for_more_info) + ")"
            activity.cpuList.add(
                GpuInfoItem(
                    activity.getString(R.string.total_gpu_extension), pref, "extensions"
                )
            )
        }
        // These GPU fields are read from the CPU builder whichever branch ran above.
        val gpuVersion = jni.gpuVersion
        val gpuRenderer = jni.gpuRenderer
        val gpuVendor = jni.gpuVendor
        withContext(Dispatchers.Main) {
            // The surface is created and attached inside the main-thread block because views must
            // be touched on the UI thread. removeAllViews runs first so glLayout never holds more
            // than one surface.
            if (!activity.preferences.isGpuEnabled) {
                // The activity is the renderer of this surface
                val view = GLSurfaceView(activity)
                view.setRenderer(activity)
                val layout = activity.binding.glLayout
                layout.visibility = View.VISIBLE
                layout.removeAllViews()
                layout.addView(view)
            }
            // The bar reaches 75 only after any GL surface has been attached.
            activity.binding.progressBar.progress = 75
        }

        val codecList = ArrayList<Codec>()
        // ALL_CODECS lists encoders and decoders alike. supportedTypes prints as "[video/avc,
        // audio/mp4a-latm]", and trimming and dropping the brackets leaves "video/avc,
        // audio/mp4a-latm" paired with the codec name.
        for (codecInfo in MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos) {
            val tech = codecInfo.supportedTypes.contentToString()
                .trim { it <= ' ' }.replace("[", "").replace("]", "")
            codecList.add(Codec(tech, codecInfo.name))
        }
        // The extra rows come from ExtraInfoBuilder in one call.
        val extraItems = ExtraInfoBuilder(activity, deviceInfo).items

        val inputDevices = ArrayList<InputDeviceInfo>()
        // Ids are fetched once, and each id is then looked up on its own below.
        val devices = InputDevice.getDeviceIds()
        // This counts devices added to inputDevices. It is not the loop index, because it only advances
        // for non-negative ids.
        var i = 0
        for (deviceId in devices) {
            var deviceName: String?
            var vendorId: String?
            var productId: String?
            var hasVibrator: String?
            var keyboardType: String?
            var kId: String?
            var kDescriptor: String?
            var sources: String?
            var sources2: String?
            val builder = StringBuilder()
            // getDevice is a separate call from getDeviceIds, and !! throws NullPointerException
            // if it returns null for an id.
            val inputDevice = InputDevice.getDevice(deviceId)!!
            deviceName = inputDevice.name
            vendorId = inputDevice.vendorId.toString()
            productId = inputDevice.productId.toString()
            hasVibrator = inputDevice.vibrator.hasVibrator().toString()
            kId = inputDevice.id.toString()
            kDescriptor = inputDevice.descriptor
            // The raw source bits are shown in lowercase hex, so a value of 255 reads "0xff".
            sources = "0x" + Integer.toHexString(inputDevice.sources)
            // Keyboard types other than the three listed leave keyboardType null.
            keyboardType = when (inputDevice.keyboardType) {
                InputDevice.KEYBOARD_TYPE_ALPHABETIC -> "Alphabetic"
                InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC -> "Non-Alphabetic"
                InputDevice.KEYBOARD_TYPE_NONE -> "None"
                else -> null
            }
            // Each test requires every bit of the SOURCE constant, not just any overlap. Every
            // match appends "Name, " in this fixed order.
            if (inputDevice.sources and InputDevice.SOURCE_KEYBOARD == InputDevice.SOURCE_KEYBOARD) {
                builder.append("Keyboard, ")
            }
            if (inputDevice.sources and InputDevice.SOURCE_JOYSTICK == InputDevice.SOURCE_JOYSTICK) {
                builder.append("JoyStick, ")
            }
            if (inputDevice.sources and InputDevice.SOURCE_DPAD == InputDevice.SOURCE_DPAD) {
                builder.append("Dpad, ")
            }
            if (inputDevice.sources and InputDevice.SOURCE_MOUSE == InputDevice.SOURCE_MOUSE) {
                builder.append("Mouse, ")
            }

            if (inputDevice.sources and InputDevice.SOURCE_GAMEPAD == InputDevice.SOURCE_GAMEPAD) {
                builder.append("GamePad, ")
            }

            if (inputDevice.sources and InputDevice.SOURCE_TOUCHPAD == InputDevice.SOURCE_TOUCHPAD) {
                builder.append("TouchPad, ")
            }

            if (inputDevice.sources and InputDevice.SOURCE_TRACKBALL == InputDevice.SOURCE_TRACKBALL) {
                builder.append("TrackBall, ")
            }

            if (inputDevice.sources and InputDevice.SOURCE_STYLUS == InputDevice.SOURCE_STYLUS) {
                builder.append("Stylus, ")
            }

            if (inputDevice.sources and InputDevice.SOURCE_TOUCHSCREEN == InputDevice.SOURCE_TOUCHSCREEN) {
                builder.append("TouchScreen, ")
            }

            // The last two characters, the trailing ", ", are cut. For example, "Keyboard, Dpad, "
            // becomes "0x… (Keyboard, Dpad)". With no match, sources2 is null and the bare hex is
            // not kept.
            if (builder.toString().isNotEmpty()) sources2 = "$sources (${
                builder.toString().substring(0, builder.toString().length - 2)
            })" else sources2 = null

            // If the device reports no motion ranges, the axis fields stay null and isKitkat stays
            // false.
            val ranges = inputDevice.motionRanges
            var isKitkat = false
            var motionAxis: String? = null
            var range: String? = null
            var fuzz1: String? = null
            var flat1: String? = null
            var resolution1: String? = null
            var sources3: String? = null

            // Only the last motion range is kept
            for (motionRange in ranges) {
                // The provider turns the numeric axis into a name.
                motionAxis = deviceInfo.getAxisName(motionRange.axis)
                range = motionRange.range.toString()
                fuzz1 = motionRange.fuzz.toString()
                flat1 = motionRange.flat.toString()
                resolution1 = motionRange.resolution.toString()
                sources3 = "0x" + Integer.toHexString(motionRange.source)
                isKitkat = true
            }

            // The id is parsed back from its string form. Devices with a negative id are left out
            // of inputDevices.
            if (Integer.parseInt(kId) >= 0) {
                if (i == 1) inputDevices.add(
                    InputDeviceInfo(
                        deviceName,
                        kDescriptor,
                        vendorId,
                        productId,
                        hasVibrator,
                        keyboardType,
                        kId,
                        sources2,
                        motionAxis,
                        range,
                        flat1,
                        fuzz1,
                        resolution1,
                        sources3,
                        isKitkat
                    )
                )
                inputDevices.add(
                    InputDeviceInfo(
                        deviceName,
                        kDescriptor,
                        vendorId,
                        productId,
                        hasVibrator,
                        keyboardType,
                        kId,
                        sources2,
                        motionAxis,
                        range,
                        flat1,
                        fuzz1,
                        resolution1,
                        sources3,
                        isKitkat
                    )
                )
                // i advances only after a non-negative id has been added.
                i++
            }
        }


        // Each platform sensor becomes one SensorItem carrying an icon, its display fields and its
        // raw type string.
        val sensorList = java.util.ArrayList<SensorItem>()
        for (sensor in (activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getSensorList(
            Sensor.TYPE_ALL
        )) {
            val name = sensor.name
            val vendor = sensor.vendor
            val res = sensor.resolution
            val max1 = sensor.maximumRange
            val cont = sensor.isWakeUpSensor
            // A type such as "android.sensor.step_counter" becomes "STEP COUNTER". Any type string
            // without "android" is shown as "PRIVATE SENSOR". Case conversion uses the default
            // locale.
            val type = if (sensor.stringType.contains("android")) {
                sensor.stringType.replace("android.sensor.", "").uppercase(
                    java.util.Locale.getDefault()
                ).replace("_", " ")
            } else "PRIVATE SENSOR"
            // power is a float in milliamps, so 0.25 gives "0.25mA".
            val purr = sensor.power.toString() + "mA"
            var id = R.drawable.ic_sensor_all
            // The checks run in order and the first match wins. For example, "LINEAR ACCELERATION"
            // gets the accelerometer icon, "GAME ROTATION VECTOR" the orientation icon and
            // "PRIVATE SENSOR" the private icon. Anything unmatched keeps ic_sensor_all.
            val mm = type.lowercase(java.util.Locale.getDefault()).trim { it <= ' ' }
            if (mm.contains("accelerometer") || mm.contains("acceleration")) {
                id = R.drawable.ic_sensor_accelerometer
            } else if (mm.contains("magnetic")) {
                id = R.drawable.ic_sensor_magnetic_field
            } else if (mm.contains("gyroscope")) {
                id = R.drawable.ic_sensor_gyroscope
            } else if (mm.contains("proximity")) {
                id = R.drawable.ic_sensor_proximity
            } else if (mm.contains("light")) {
                id = R.drawable.ic_sensor_light
            } else if (mm.contains("motion")) {
                id = R.drawable.ic_sensor_motion
            } else if (mm.contains("rotation") || mm.contains("orientation")) {
                id = R.drawable.ic_sensor_orientation
            } else if (mm.contains("step")) {
                id = R.drawable.ic_sensor_step
            } else if (mm.contains("tilt")) {
                id = R.drawable.ic_sensor_tilt
            } else if (mm.contains("pick") || mm.contains("stationary")) {
                id = R.drawable.ic_sensor_all
            } else if (mm.contains("private")) {
                id = R.drawable.ic_sensor_private
            } else if (mm.contains("heart")) {
                id = R.drawable.ic_sensor_heart_rate
            } else if (mm.contains("humidity")) {
                id = R.drawable.ic_sensor_humidity
            } else if (mm.contains("temperature")) {
                id = R.drawable.ic_sensor_temperature
            } else if (mm.contains("gravity")) {
                id = R.drawable.ic_sensor_gravity
            }

            // The raw stringType is stored next to the cleaned display type.
            sensorList.add(
                SensorItem(
                    id,
                    name,
                    vendor,
                    type,
                    purr,
                    res,
                    max1,
                    cont,
                    sensor.stringType
                )
            )
        }


        // Building and assigning the report both happen under the DeviceReport class monitor.
        // Other code that takes the same monitor sees either the previous instance or this
        // finished one.
        synchronized(
            DeviceReport::class.java
        ) {
            // Arguments are positional, so their order must match the constructor. The battery
            // values go in as status, temperature, level, voltage, and vendor here is the CPU
            // builder's value, because the sensor loop's vendor is out of scope.
            val deviceReport = DeviceReport(
                widevineValues,
                clearKeyValues,
                cpuList,
                thermalList,
                deviceList,
                systemItems,
                activity.cpuList,
                extraItems,
                codecList,
                inputDevices,
                sensorList,
                testList,
                gpuVersion,
                gpuVendor,
                gpuRenderer,
                coreCount,
                imageId,
                sensorCount,
                appCount,
                versionLogo,
                hasLogo,
                isExternalAvail,
                mTotalRam,
                mUsedRam,
                mAvailableRam,
                totalSpaceSystem,
                usedSpaceSystem,
                totalSpaceData,
                usedSpaceData,
                totalSpaceExternal,
                usedSpaceExternal,
                battStatus, battTemp, battLevel, battVolt,
                part, rev, vendor
            )
            // This is the only place this method publishes gathered data for other screens.
            DeviceReport.instance = deviceReport
        }
        withContext(Dispatchers.Main) {
            activity.binding.progressBar.progress = 90
        }


        // The one-second delay suspends the coroutine without blocking a thread, holding the
        // splash at 90 before it completes.
        delay(1000)
        withContext(Dispatchers.Main) {
            activity.binding.progressBar.progress = 100
            // finish() follows startActivity, so pressing Back in MainActivity does not return to
            // the splash screen.
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
