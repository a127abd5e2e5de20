package models;

/**
 * A two-string row: a codec's mime types and name, or a thermal zone's temperature and type.
 */
public final class Codec {
    public final String value;
    public final String name;

    public Codec(String value, String name) {
        this.value = value;
        this.name = name;
    }
}
