package app.deviceinfo

import com.google.android.material.snackbar.Snackbar
import app.database.AppsDatabaseHolder
import com.tornerel.deviceinfo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Writes one device report while the progress dialog shows, then offers to open the file, or says
 * that the export failed. The report twin of ExtractRoutineRunner.
 */
class ExportStateCoroutine(private val request: ExportRequest, completion: Any?) : AppsDatabaseHolder.Block {

    /**
     * The dialog and snackbar calls run in the caller's context, so call this from the main thread.
     */
    override suspend fun run() {
        request.progressDialog.setProgressVisible(true)
        // The file is written on the IO dispatcher; writeFile turns any failure into false.
        val job = CoroutineScope(Dispatchers.IO).async { ExportRequest.writeFile(request) }

        if (job.await()) {
            request.progressDialog.setProgressVisible(false)
            val snackbar = SnackbarHelper.instance.makeSnackbar(request.context, request.view, request.context.getString(R.string.export_report_saved), request.type, Snackbar.LENGTH_LONG)
            // The open action is offered only after a complete write.
            snackbar.setAction(request.context.getString(R.string.export_open), PdfOpenClickListener(request))
            snackbar.show()
        } else {
            request.progressDialog.setProgressVisible(false)
            val snackbar = SnackbarHelper.instance.makeSnackbar(request.context, request.view, request.context.getString(R.string.export_unable), request.type, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }
}
