package models;

/**
 * A camera card: megapixels, resolution and focal length; selected marks the chosen camera.
 */
public final class CameraItem {
    public final String title;
    public final String pixel;
    public final String focal;
    public boolean selected;

    public CameraItem(String title, String pixel, String focal) {
        this.title = title;
        this.pixel = pixel;
        this.focal = focal;
    }
}
