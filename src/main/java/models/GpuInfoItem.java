package models;

/**
 * A CPU or GPU row; the tag is its category.
 */
public final class GpuInfoItem extends TextItem {
    public GpuInfoItem(String title, String value, String tag) {
        super(title, value, tag);
    }
}
