/*
 * Shows a non-cancelable AlertDialog with an indeterminate progress bar and an exporting message,
 * both tinted with the given color, and later hides it. setProgressVisible(true) builds and shows
 * a new dialog on each call and keeps it in alertDialog. setProgressVisible(false) dismisses the
 * dialog stored last, so it must follow a true call, or reading the lateinit field throws.
 */
package app.deviceinfo

import android.app.AlertDialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.tornerel.deviceinfo.R

class ExportProgressDialog(private val context: Context, private val color: Int) {
    private lateinit var alertDialog: AlertDialog

    fun setProgressVisible(visible: Boolean) {

        if (visible) {
            alertDialog = AlertDialog.Builder(context).create()
            with(alertDialog) {
                setCancelable(false)
                // Inside with(alertDialog), the labeled this picks the constructor's context
                // rather than the AlertDialog's own context property.
                val inflater = this@ExportProgressDialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val layout =
                    inflater.inflate(R.layout.dialog_progress, null, false) as RelativeLayout

                val progressBar = layout.findViewById<ProgressBar>(R.id.progressBar)!!
                val textView = layout.findViewById<TextView>(R.id.tv_progress)!!

                // BlendModeColorFilter exists only from API 29 (Q); older versions use the
                // PorterDuff color filter instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    progressBar.indeterminateDrawable.colorFilter =
                        BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                } else {
                    progressBar.indeterminateDrawable.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_IN
                    )
                }

                textView.text = this@ExportProgressDialog.context.getString(R.string.exporting_details)
                textView.setTextColor(color)
                setView(layout)
                show()
            }
        } else {
            alertDialog.dismiss()
        }
    }
}
