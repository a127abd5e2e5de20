package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerel.deviceinfo.R;

import java.util.ArrayList;

import listeners.ColorSelectListener;

/**
 * State of one colour-picker dialog: its colours (array_color_values), the grid they are shown in
 * and the dialog. The caller sets the fields, builds the dialog and shows it.
 */
public final class ColorPickerBuilder {
    public final Context context;
    public final View dialogView;
    public final RecyclerView recyclerView;
    public ArrayList<ColorItem> colors;
    public ColorPickerAdapter adapter;
    /** Columns of the colour grid. */
    public int spanCount;
    /** Shape of the colour dots: 2 round, any other value square. */
    public int style;
    public int selectedColor;
    /** Receives a picked colour; with a listener a tap on a colour picks it at once. */
    public ColorSelectListener listener;
    public AlertDialog dialog;
    public Button positiveButton;
    public Button negativeButton;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence title;

    public ColorPickerBuilder(Context context) {
        this.context = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null, false);
        recyclerView = dialogView.findViewById(R.id.recycler_view_colors);
        positiveText = context.getString(android.R.string.ok);
        negativeText = context.getString(android.R.string.cancel);
        title = context.getString(R.string.choose_color);
    }

    /** Fills the colour list from array_color_values, in the array's order. */
    public void initColors() {
        colors = new ArrayList<>();
        for (String value : context.getResources().getStringArray(R.array.array_color_values)) {
            colors.add(new ColorItem(Color.parseColor(value)));
        }
    }
}
