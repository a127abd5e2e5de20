package app.devicedata;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import adapters.ExportAdapter;

import com.tornerel.deviceinfo.activities.DisplayTestActivity;
import com.tornerel.deviceinfo.activities.ExportActivity;

import kotlin.jvm.internal.Intrinsics;

import com.tornerel.deviceinfo.databinding.ActivityExportBinding;

/**
 * Modes: 0 steps DisplayTestActivity through its colours (payload: the root whose children are
 * the coloured areas); 1 chooses PDF on ExportActivity (payload: the check mark, the twin of
 * ToggleDrawableClickListener); 2 starts the export from ExportActivity's button (payload: the
 * section adapter).
 */
public final class ExportClickListener implements View.OnClickListener {
    /**
     * The solid colours the display test shows after its starting grid, one per tap.
     */
    public static final int[] DISPLAY_TEST_COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK};

    public final AppCompatActivity activity;
    public final Object payload;
    public final int mode;

    public ExportClickListener(AppCompatActivity appCompatActivity, Object payload, int mode) {
        this.activity = appCompatActivity;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            DisplayTestActivity displayTestActivity = (DisplayTestActivity) this.activity;
            ViewGroup root = (ViewGroup) this.payload;
            // currentTest 1 is the starting grid; the tap after the last colour closes the test.
            if (displayTestActivity.currentTest > DISPLAY_TEST_COLORS.length) {
                displayTestActivity.finish();
                return;
            }
            int color = DISPLAY_TEST_COLORS[displayTestActivity.currentTest - 1];
            for (int i = 0; i < root.getChildCount(); i++) {
                root.getChildAt(i).setBackgroundColor(color);
            }
            displayTestActivity.currentTest++;
        } else if (this.mode == 1) {
            ExportActivity exportActivity = (ExportActivity) this.activity;
            // ExportResultCallback reads this flag: true writes a PDF.
            exportActivity.showAds = true;
            ActivityExportBinding binding = exportActivity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityExportBinding");
                throw null;
            }
            binding.textViewOptionText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
            binding.textViewOptionPdf.setCompoundDrawablesWithIntrinsicBounds((Drawable) this.payload, (Drawable) null, (Drawable) null, (Drawable) null);
        } else {
            ExportActivity exportActivity = (ExportActivity) this.activity;
            // The sections chosen now are the ones the export writes.
            exportActivity.selectionStates = ((ExportAdapter) this.payload).selected;
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(exportActivity.showAds ? "application/pdf" : "text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, exportActivity.showAds ? "device_report.pdf" : "device_report.txt");
            exportActivity.exportLauncher.launch(intent);
        }
    }
}
