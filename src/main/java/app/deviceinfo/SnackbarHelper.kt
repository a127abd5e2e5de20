package app.deviceinfo

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.tornerel.deviceinfo.R

/**
 * The builder holds no state, so one shared instance serves every caller.
 */
object SnackbarHelper {

    @JvmField
    val instance = SnackbarBuilder()
    class SnackbarBuilder {

        // Function to create Snackbar
        /**
         * We are keeping context argument just for the sake, in order to convert the [ColorInt]
         * to [ColorStateList], we need context.
         */
        fun makeSnackbar(context: Context, view: View, message: String,
                         @ColorInt actionColor: Int, @BaseTransientBottomBar.Duration duration: Int): Snackbar {
            // Snackbar.make walks up from the given view to find a suitable parent
            // (a CoordinatorLayout, the content view or a FrameLayout as fallback)
            val snackbar: Snackbar = Snackbar.make(view, message, duration)

            // Set the background tint
                val color = ContextCompat.getColor(context, R.color.colorText)
                val colorStateList = ColorStateList.valueOf(color)
                // The background uses colorText, while the message text below uses
                // colorSnackBarText.
                snackbar.view.backgroundTintList = colorStateList


            var messageTextColor = ContextCompat.getColor(context, R.color.colorSnackBarText)
            // This cast works only while the Material layout keeps SnackbarContentLayout as the
            // first child; any other child throws ClassCastException.
            val snackbarContentLayout: SnackbarContentLayout =
                (snackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout
            val messageView: TextView = snackbarContentLayout.getMessageView()
            messageView.setTextColor(messageTextColor)

                //setting the text size of the message view here
            val messageTextView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)!!
            // Without a unit, setTextSize takes scaled pixels (sp).
            messageTextView.setTextSize(15f)

                //setting the text size of the action view here
            val actionViewTextView = snackbar.view.findViewById<TextView>(R.id.snackbar_action)!!
            // The action text shares the 15sp size so both lines match.
            actionViewTextView.setTextSize(15f)

            //Setting actionViewTextColor
            actionViewTextView.setTextColor(actionColor)
            return snackbar
            }
        }
    }
