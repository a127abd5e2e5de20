/*
 * Writes activity.text into the document at the given URI as UTF-8 bytes, while an indefinite
 * snackbar shows progress. The write runs in a block on an IO-dispatched scope that returns true
 * only when the write and both closes finish without an exception. run() awaits that Boolean, then
 * replaces the progress snackbar with a success or "Unable to save." message.
 */
package app.devicedata

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import app.database.AppsDatabaseHolder
import app.deviceinfo.SnackbarHelper
import kotlinx.coroutines.Dispatchers
import kotlin.text.Charsets
import com.google.android.material.snackbar.Snackbar
import com.tornerel.deviceinfo.activities.WebViewActivity
import java.io.FileOutputStream

class SaveManifestCoroutine(private val activity: WebViewActivity, private val uri: Uri, completion: Any?) : AppsDatabaseHolder.Block {
    override suspend fun run() {
        val parentLayout = activity.findViewById<View>(android.R.id.content)!!
        val snackbar = SnackbarHelper.instance.makeSnackbar(
            activity, parentLayout,
            "Saving your manifest file.....", activity.selectedColor, Snackbar.LENGTH_INDEFINITE
        )
        // show the progress snackbar
        snackbar.show()
        val deferred = AppsDatabaseHolder.launchAsync(AppsDatabaseHolder.createScope(Dispatchers.IO)) {

                    // The text is read inside the IO block, so the value written is the one held
                    // when the block runs.
                    val text = activity.text
                    try {
                        val pfd: ParcelFileDescriptor? =
                            activity.getContentResolver().openFileDescriptor(uri, "w")
                        val fileOutputStream = FileOutputStream(pfd!!.fileDescriptor)
                        // The whole text is encoded as UTF-8 and written in one
                        // call, with no chunking.
                        val fileInputStream = text.toByteArray(Charsets.UTF_8)
                        fileOutputStream.write(fileInputStream)
                        fileOutputStream.close()
                        // The descriptor is closed only after the stream that writes through it.
                        pfd.close()
                        return@launchAsync true
                    } catch (e: Exception) {
                    }
                    // Reached only after a caught exception, which leads to the failure snackbar.
                    return@launchAsync false

        }

        // run() suspends here until the write finishes, and the progress snackbar is dismissed in
        // both branches.
        val result = deferred.await()
        if (result) {
            // dismiss the progress snackbar
            snackbar.dismiss()
            val parentLayout = activity.findViewById<View>(android.R.id.content)!!
            val sb = SnackbarHelper.instance.makeSnackbar(
                activity, parentLayout,
                "AndroidManifest.xml saved in Downloads folder.", activity.selectedColor,
                Snackbar.LENGTH_LONG
            )
            sb.show()
        } else {
            snackbar.dismiss()
            val parentLayout = activity.findViewById<View>(android.R.id.content)!!
            val sb = SnackbarHelper.instance.makeSnackbar(
                activity, parentLayout,
                "Unable to save.", activity.selectedColor,
                Snackbar.LENGTH_LONG
            )
            sb.show()
        }

    }
}
