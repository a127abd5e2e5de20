package colorpicker;

/**
 * One colour of the picker and whether it is the marked one.
 */
public final class ColorItem {
    public int color;
    public boolean selected;

    public ColorItem(int color) {
        this.color = color;
    }
}
