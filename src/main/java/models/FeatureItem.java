package models;

/**
 * A Device-tab row; clickable rows open more (features list, phone permission).
 */
public final class FeatureItem {
    public final String title;
    public final String description;
    public final boolean clickable;

    public FeatureItem(String title, String description, boolean clickable) {
        this.title = title;
        this.description = description;
        this.clickable = clickable;
    }

    public final String getDesc() {
        return description;
    }
}
