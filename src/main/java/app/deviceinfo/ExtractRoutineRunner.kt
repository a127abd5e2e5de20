package app.deviceinfo

import com.google.android.material.snackbar.Snackbar
import app.database.AppsDatabaseHolder
import com.tornerel.deviceinfo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.FileInputStream
import java.io.FileOutputStream

class ExtractRoutineRunner(private val routine: FileExportTarget, completion: Any?) : AppsDatabaseHolder.Block {

    /**
     * The dialog and snackbar calls before and after await run in the caller's context, so call
     * this from the main thread.
     */
    override suspend fun run() {
        (routine.formatter).setProgressVisible(true)
        // Any exception while opening or copying makes the result false and shows the failure
        // snackbar.
        val job = CoroutineScope(Dispatchers.IO).async {
            try {
                val contentResolver = routine.context.contentResolver
                // Open the target Uri for writing, returns ParcelFileDescriptor
                val pfd = contentResolver.openFileDescriptor(routine.uri, "w")
                // If no descriptor is returned, this constructor throws, and the copy is reported
                // as failed.
                val fileOutputStream = FileOutputStream(pfd?.fileDescriptor)
                val fis = FileInputStream(routine.file)
                val buffer = ByteArray(1024)
                var len1: Int
                // Copies in 1 KiB chunks; read returns -1 at end of file, which ends the loop.
                while (fis.read(buffer).also { len1 = it } > 0) {
                    fileOutputStream.write(buffer, 0, len1)
                }

                fis.close()
                fileOutputStream.close()
                pfd?.close()
                return@async true
            } catch (e: Exception) {
                return@async false
            }
        }

        if (job.await()) {
            (routine.formatter).setProgressVisible(false)
            val snackbar = SnackbarHelper.instance.makeSnackbar(routine.context, routine.view, routine.context.getString(R.string.apk_saved), routine.type, Snackbar.LENGTH_LONG)
            // The share action is offered only after a successful copy.
            snackbar.setAction(routine.context.getString(R.string.share), ShareApkClickListener(routine))
            snackbar.show()
        } else {
            (routine.formatter).setProgressVisible(false)
            val snackbar = SnackbarHelper.instance.makeSnackbar(routine.context, routine.view, routine.context.getString(R.string.unable_to_extract), routine.type, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }
}
