/*
 * Copies target.file into the document at target.uri while a progress dialog is shown, then
 * reports the result in a snackbar. run shows the dialog and copies the bytes in an IO coroutine
 * that turns any exception into false. It then awaits that result, hides the dialog, and shows
 * either a saved message with a share action or a failure message.
 */
package app.deviceinfo

import com.google.android.material.snackbar.Snackbar
import app.database.AppsDatabaseHolder
import com.tornerel.deviceinfo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.FileInputStream
import java.io.FileOutputStream

class ExtractRoutineRunner(private val target: FileExportTarget, completion: Any?) : AppsDatabaseHolder.Block {

    override suspend fun run() {
        target.progressDialog.setProgressVisible(true)
        // async returns a Deferred<Boolean>. Because Exception is caught inside, await yields
        // false instead of rethrowing.
        val job = CoroutineScope(Dispatchers.IO).async {
            try {
                val contentResolver = target.context.contentResolver
                // Open the target Uri for writing, returns ParcelFileDescriptor
                val pfd = contentResolver.openFileDescriptor(target.uri, "w")
                // If openFileDescriptor returns null, the FileOutputStream constructor throws on
                // the null descriptor, and the catch reports the copy as failed.
                val fileOutputStream = FileOutputStream(pfd?.fileDescriptor)
                val fis = FileInputStream(target.file)
                val buffer = ByteArray(1024)
                var length: Int
                // read returns -1 at end of file, which ends the loop; each pass copies up to 1024
                // bytes.
                while (fis.read(buffer).also { length = it } > 0) {
                    fileOutputStream.write(buffer, 0, length)
                }

                fis.close()
                fileOutputStream.close()
                pfd?.close()
                return@async true
            } catch (e: Exception) {
                return@async false
            }
        }

        // Both branches hide the dialog before the snackbar appears; only the success message gets
        // the share action.
        if (job.await()) {
            target.progressDialog.setProgressVisible(false)
            val snackbar = SnackbarHelper.instance.makeSnackbar(target.context, target.view, target.context.getString(R.string.apk_saved), target.type, Snackbar.LENGTH_LONG)
            snackbar.setAction(target.context.getString(R.string.share), ShareApkClickListener(target))
            snackbar.show()
        } else {
            target.progressDialog.setProgressVisible(false)
            val snackbar = SnackbarHelper.instance.makeSnackbar(target.context, target.view, target.context.getString(R.string.unable_to_extract), target.type, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }
}
