/*
 * Copies the icon file at activity.iconPath into the document named by the intent's data URI,
 * while an indefinite snackbar shows progress. The copy runs in a block on an IO-dispatched scope
 * and returns true only when the whole copy and every close finish without an exception; any
 * exception makes it false. run() suspends on the Deferred until that block ends, then swaps the
 * progress snackbar for a success or failure message.
 */
package app.devicedata

import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import app.database.AppsDatabaseHolder
import app.deviceinfo.SnackbarHelper
import kotlinx.coroutines.Dispatchers
import com.google.android.material.snackbar.Snackbar
import com.tornerel.deviceinfo.activities.AppDetailActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class SaveIconCoroutine(private val activity: AppDetailActivity, private val intent: Intent, completion: Any?) : AppsDatabaseHolder.Block {
    override suspend fun run() {
        val parentLayout = activity.findViewById<View>(android.R.id.content)!!
        val snackbar = SnackbarHelper.instance.makeSnackbar(
            activity, parentLayout,
            "Saving icon.....", activity.themeColor, Snackbar.LENGTH_INDEFINITE
        )
        // show the progress snackbar
        snackbar.show()
        // The copy runs on Dispatchers.IO so the read/write loop stays off the caller's thread;
        // its Boolean comes back through the Deferred awaited below.
        val deferred = AppsDatabaseHolder.launchAsync(AppsDatabaseHolder.createScope(Dispatchers.IO)) {

                    val uri: Uri = intent.getData()!!
                    val file: File = File(activity.iconPath)
                    try {
                        val pfd: ParcelFileDescriptor? =
                            activity.getContentResolver().openFileDescriptor(uri, "w")
                        // The URI is opened in "w" mode, and the output stream writes to the
                        // descriptor held by pfd, which is closed last, after both streams.
                        val fileOutputStream = FileOutputStream(pfd!!.fileDescriptor)
                        val fileInputStream = FileInputStream(file)
                        val buffer = ByteArray(1024)
                        // read returns -1 at end of file, which ends the loop; a 2500-byte icon is
                        // written as 1024, 1024 and 452 bytes.
                        var read: Int = fileInputStream.read(buffer)
                        while (read > 0) {
                            fileOutputStream.write(buffer, 0, read)
                            read = fileInputStream.read(buffer)
                        }
                        fileInputStream.close()
                        fileOutputStream.close()
                        pfd.close()
                        return@launchAsync true
                    } catch (e: Exception) {

                    }
                    // Reached only when an exception is caught, so the caller then shows the
                    // failure message.
                    return@launchAsync false

        }

        // Both branches dismiss the indefinite snackbar before showing their own, so the progress
        // message never stays on screen.
        val result = deferred.await()
        if (result) {
            // dismiss the progress snackbar
            snackbar.dismiss()
            val parentLayout = activity.findViewById<View>(android.R.id.content)!!
            val sb = SnackbarHelper.instance.makeSnackbar(
                activity, parentLayout,
                "${activity.appName} icon saved in Downloads folder.", activity.themeColor,
                Snackbar.LENGTH_LONG
            )
            sb.show()
        } else {
            snackbar.dismiss()
            val parentLayout = activity.findViewById<View>(android.R.id.content)!!
            val sb = SnackbarHelper.instance.makeSnackbar(
                activity, parentLayout,
                "Unable to save.", activity.themeColor,
                Snackbar.LENGTH_LONG
            )
            sb.show()
        }

    }
}
