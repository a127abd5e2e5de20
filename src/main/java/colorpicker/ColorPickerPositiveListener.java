package colorpicker;

import android.content.DialogInterface;

/**
 * OK button of the picker: hands the marked colour, if any, to the builder's listener.
 */
public final class ColorPickerPositiveListener implements DialogInterface.OnClickListener {
    public final ColorPickerBuilder builder;

    public ColorPickerPositiveListener(ColorPickerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int position = builder.adapter.selectedPosition;
        if (builder.listener != null && position != -1) {
            builder.listener.onColorSelected(position);
        }
    }
}
