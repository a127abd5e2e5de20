package models;

/**
 * A title/description row with a category; the "extensions" category opens the GL list.
 */
public class TextItem {
    public final String title;
    public final String description;
    public final String category;

    public TextItem(String title, String description, String category) {
        this.title = title;
        this.description = description;
        this.category = category;
    }
}
