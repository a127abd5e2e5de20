package app.dispatch

/**
 * Turns the package name of the app that installed a package into the name of its store.
 */
object InstallerResolver {

    private val STORES = mapOf(
        "com.android.vending" to "Google Play Store",
        "com.google.android.feedback" to "Google Play Store",
        "com.amazon.venezia" to "Amazon Appstore",
        "com.sec.android.app.samsungapps" to "Samsung Galaxy Store",
        "com.huawei.appmarket" to "Huawei AppGallery",
        "com.xiaomi.market" to "Xiaomi GetApps",
        "com.xiaomi.mipicks" to "Xiaomi GetApps",
        "com.heytap.market" to "OPPO App Market",
        "com.oppo.market" to "OPPO App Market",
        "com.bbk.appstore" to "vivo App Store",
        "org.fdroid.fdroid" to "F-Droid",
        "com.android.packageinstaller" to "Package Installer",
        "com.google.android.packageinstaller" to "Package Installer",
        "com.android.shell" to "ADB Shell"
    )

    private const val UNKNOWN = "Unknown"

    /** Store name of a known installer, else "Unknown". */
    @JvmStatic
    fun getInstallerName(installer: String): String = STORES[installer] ?: UNKNOWN

    /** As [getInstallerName]; a package with no recorded installer is "Unknown" too. */
    @JvmStatic
    fun resolve(installer: String?): String = if (installer == null) UNKNOWN else getInstallerName(installer)
}
