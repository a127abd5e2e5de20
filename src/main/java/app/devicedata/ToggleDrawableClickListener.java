/*
 * Runs on the export screen when the text option is tapped. ExportResultCallback reads the flag it
 * writes only when the chosen folder comes back, so the last tap before picking decides the
 * format.
 */
package app.devicedata;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tornerel.deviceinfo.databinding.ActivityExportBinding;

import com.tornerel.deviceinfo.activities.ExportActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Marks the text option as chosen. It clears showAds and moves the drawable from the PDF option to
 * the text option.
 */
public final class ToggleDrawableClickListener implements View.OnClickListener {
    public final ExportActivity activity;
    /**
     * Shown in the start (left) slot of the text option, with its bounds taken from its intrinsic
     * size.
     */
    public final Drawable drawable;

    public ToggleDrawableClickListener(ExportActivity exportActivity, Drawable drawable) {
        this.activity = exportActivity;
        this.drawable = drawable;
    }

    @Override
    public final void onClick(View view) {
        ExportActivity exportActivity = this.activity;
        Drawable drawable = this.drawable;
        int default_INDEX = ExportActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(exportActivity, "this$0");
        // Cleared before the views are touched, so the format is already text even if the binding
        // check below throws.
        exportActivity.showAds = false;
        // A null binding throws UninitializedPropertyAccessException rather than a plain
        // NullPointerException; the throw null after it is never reached.
        ActivityExportBinding activityExportBinding = exportActivity.binding;
        if (activityExportBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityExportBinding");
            throw null;
        }
        // Four nulls remove every compound drawable from the PDF option, so only one option shows
        // the drawable at a time.
        activityExportBinding.textViewOptionPdf.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        ActivityExportBinding activityExportBinding2 = exportActivity.binding;
        if (activityExportBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityExportBinding");
            throw null;
        }
        // The start slot gets the drawable while the top, end and bottom slots are emptied,
        // replacing whatever the text option showed before.
        activityExportBinding2.textViewOptionText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
    }
}
