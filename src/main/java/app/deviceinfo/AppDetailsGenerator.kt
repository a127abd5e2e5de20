/*
 * Collects details of one installed package and stores them as an AppsEntity row in the Room
 * database kept in AppsDatabaseHolder. addDetailsInAppsDB does all its work in an IO coroutine. It
 * creates the shared database on first use and reads the package info, signature algorithm, SDK
 * levels, install location, installer and version. It then renders the app icon to a PNG file in
 * the app's external files directory and passes everything to insertAppDataToDB. The call returns
 * before the row is written, so a caller cannot rely on the row existing right afterwards.
 */
package app.deviceinfo

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import androidx.room.Room
import app.database.AppsDatabaseHolder
import app.db.AppsEntity
import app.dispatch.InstallerResolver
import com.tornerel.deviceinfo.utils.roomDatabase.AppsDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class AppDetailsGenerator(private val context: Context) {


    /*Adding the package details in Database*/
    fun addDetailsInAppsDB(applicationInfo: ApplicationInfo) {

        // The coroutine runs in a new scope that no lifecycle owns, so the work outlives the
        // caller. Exceptions thrown inside, for example for a package that is no longer installed,
        // are not returned to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            // The database is built on first use and stored in the shared holder, so later calls
            // reuse it. fallbackToDestructiveMigration lets Room drop and recreate the tables when
            // the schema version changes without a migration.
            if (AppsDatabaseHolder.instance == null)
                AppsDatabaseHolder.instance =
                    Room.databaseBuilder(context, AppsDatabase::class.java, "appsDB")
                        .fallbackToDestructiveMigration().build()
            val dbAppDetails = AppsDatabaseHolder.instance
            val pkgInfo =
                context.packageManager.getPackageInfo(applicationInfo.packageName, 128)
            val packageName = applicationInfo.packageName
            val signAlgorithm = getPackageSignatureAlgorithm(packageName)
            var minSdk: Int
            // ApplicationInfo.minSdkVersion exists only from API 24 (N); older devices record 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                minSdk = applicationInfo.minSdkVersion
            } else minSdk = 0
            var targetSdk: Int = applicationInfo.targetSdkVersion
            val locationCode = pkgInfo.installLocation

            /* Resolve the name of the package that installed the app, based on
            * getInstallerPackageName().*/
            val installer = InstallerResolver.resolve(
                context.packageManager.getInstallerPackageName(
                    applicationInfo.packageName
                )
            )

            val mask = 1
            // Tests only the lowest bit of the flags word; for example flags 0x81 gives true and
            // 0x80 gives false.
            val isSystemApp: Boolean = (applicationInfo.flags and mask) != 0
            // On API 28 and above, getLongVersionCode combines versionCodeMajor with versionCode;
            // below that it returns versionCode.
            val version_code = PackageInfoCompat.getLongVersionCode(pkgInfo)
            // Any install location not listed here falls back to the "Internal Storage" label.
            val location: String = when (locationCode) {
                PackageInfo.INSTALL_LOCATION_AUTO -> "Auto"

                PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY -> "Internal Storage"

                PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL -> "External Storage"

                else -> "Internal Storage"
            }

            val v_name = pkgInfo.versionName
            // A null or blank version name becomes a single space, so the value passed on is never
            // empty.
            val version_name =
                if (v_name == null || v_name.isBlank()) " "
                else v_name

            /*fetching the app logo here*/

            // Extracting Icon Bitmap
            val icon = context.packageManager.getApplicationIcon(applicationInfo.packageName)
            // The Drawable is rendered onto a bitmap of its intrinsic size. A drawable without an
            // intrinsic size reports -1, and createBitmap throws for a width or height of 0 or
            // less.
            val iconBitmap = Bitmap.createBitmap(
                icon.intrinsicWidth,
                icon.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(iconBitmap)
            // A Drawable draws only inside its bounds, which are empty until set, so without this
            // the bitmap would stay blank.
            icon.setBounds(0, 0, canvas.width, canvas.height)
            icon.draw(canvas)

            // store the image inside bytearray
            val paraByteArrayOP = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect.
            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, paraByteArrayOP)

            // This will be the path where all the image is saved
            val path: String? = context.getExternalFilesDir("TorneRel")?.absolutePath
            // The file is named after the package, so each package has one icon file, for example
            // com.example.app.png.
            val iconPath = "$path/" + applicationInfo.packageName + ".png"
            val imageFile = File(iconPath)
            // An existing file is left as it is, so a changed icon is not written again on later
            // calls.
            if (!imageFile.exists()) {
                FileOutputStream(imageFile).use { it.write(paraByteArrayOP.toByteArray()) }
            }
            insertAppDataToDB(
                dbAppDetails!!, applicationInfo, pkgInfo, signAlgorithm, minSdk,
                targetSdk, location, installer, isSystemApp, version_name, version_code, iconPath
            )
        }
    }

    /**
     * Parses the package's signing certificate as X.509 and returns its signature algorithm name,
     * for example SHA256withRSA. On API 28 and above it uses SigningInfo: with several signers it
     * takes the first content signer, otherwise the last entry of the signing history. Older APIs
     * use the first entry of the deprecated signatures array.
     */
    private fun getPackageSignatureAlgorithm(packageName: String): String {
        val sdkVersion = Build.VERSION.SDK_INT
        val packageManager = context.packageManager

        val signature: Signature = if (sdkVersion >= Build.VERSION_CODES.P) {
            val packageInfo =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            val signingInfo = packageInfo.signingInfo!!
            if (signingInfo.hasMultipleSigners())
                signingInfo.apkContentsSigners[0]
            else
                // The history runs from the original certificate to the current one.
                signingInfo.signingCertificateHistory.last()
        } else {
            val packageInfo =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION") packageInfo.signatures!![0]
        }

        // Signature.toByteArray gives the encoded certificate that CertificateFactory parses.
        // Bytes it cannot parse throw CertificateException, which is not caught here.
        val cf: CertificateFactory = CertificateFactory.getInstance("X509")
        val c: X509Certificate =
            cf.generateCertificate(ByteArrayInputStream(signature.toByteArray())) as X509Certificate
        return c.sigAlgName
    }

    /**
     * Builds one AppsEntity from the precomputed values plus the label loaded from PackageManager,
     * then inserts it through the DAO. The database was built without allowing main-thread
     * queries, so this must run off the main thread, as it does inside the IO coroutine.
     */
    private fun insertAppDataToDB(
        dbAppDetails: AppsDatabase,
        applicationInfo: ApplicationInfo,
        pkgInfo: PackageInfo,
        signAlgName: String,
        minSdk: Int,
        targetSdk: Int,
        location: String,
        installer: String,
        isSystemApp: Boolean,
        version_name: String,
        version_code: Long,
        iconPath: String
    ) {
        val appsDao = dbAppDetails.getAppsDao()
        appsDao.insert(
            AppsEntity(
                applicationInfo.packageName,
                applicationInfo.loadLabel(context.packageManager).toString(),
                minSdk,
                targetSdk,
                location,
                signAlgName,
                installer,
                isSystemApp,
                version_name,
                version_code,
                iconPath
            )
        )
    }
}
