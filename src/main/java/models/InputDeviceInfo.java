/*
 * Immutable card data for one input device: its identity (name, descriptor, vendor and product
 * ids), its capabilities and its motion-range figures, all set once by the constructor. Every
 * figure except hasMotionRange is held as display text, so whoever builds the card does the
 * formatting.
 */
package models;

/**
 * An input device card; the motion fields hold its last motion range, if hasMotionRange.
 */
public final class InputDeviceInfo {
    public final String name;
    public final String descriptor;
    public final String vendorId;
    public final String productId;
    public final String hasVibrator;
    public final String keyboardType;
    public final String inputDevice;
    public final String sources;
    public final String axis;
    public final String range;
    public final String flat;
    public final String fuzz;
    public final String resolution;
    public final String source;
    public final boolean hasMotionRange;

    /**
     * Arguments run in field order; with fifteen positional values, fourteen of them strings, the
     * compiler cannot catch two swapped ones, so callers must keep this exact order.
     */
    public InputDeviceInfo(String name, String descriptor, String vendorId, String productId,
                           String hasVibrator, String keyboardType, String inputDevice,
                           String sources, String axis, String range, String flat, String fuzz,
                           String resolution, String source, boolean hasMotionRange) {
        this.name = name;
        this.descriptor = descriptor;
        this.vendorId = vendorId;
        this.productId = productId;
        this.hasVibrator = hasVibrator;
        this.keyboardType = keyboardType;
        this.inputDevice = inputDevice;
        this.sources = sources;
        this.axis = axis;
        this.range = range;
        this.flat = flat;
        this.fuzz = fuzz;
        this.resolution = resolution;
        this.source = source;
        this.hasMotionRange = hasMotionRange;
    }
}
