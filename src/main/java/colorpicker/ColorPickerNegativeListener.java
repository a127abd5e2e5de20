package colorpicker;

import android.content.DialogInterface;

/**
 * Cancel button of the picker: closes the dialog without a pick.
 */
public final class ColorPickerNegativeListener implements DialogInterface.OnClickListener {
    public final ColorPickerBuilder builder;

    public ColorPickerNegativeListener(ColorPickerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
