package models;

/**
 * A hardware test row: its name, its tag (the MAP_PREF key) and its status icon.
 */
public final class TestItem {
    public final String name;
    public final String tag;
    public int icon;

    public TestItem(String name, String tag, int icon) {
        this.name = name;
        this.tag = tag;
        this.icon = icon;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }
}
