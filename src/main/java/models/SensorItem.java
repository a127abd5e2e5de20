/*
 * Immutable data for one sensor card, filled once through the constructor. Power arrives as text,
 * while resolution and maximum range stay raw floats and isWakeup is a plain flag, so the card
 * decides how those are shown.
 */
package models;

/**
 * A sensor card. typeName is the readable type ("STEP COUNTER"), sensorType the raw one
 * ("android.sensor.step_counter").
 */
public final class SensorItem {
    public final int iconRes;
    public final String name;
    public final String vendor;
    public final String typeName;
    public final String power;
    public final float resolution;
    public final float maxRange;
    public final boolean isWakeup;
    public final String sensorType;

    /**
     * Positional arguments follow field order; typeName and sensorType are both strings and are
     * easily swapped.
     */
    public SensorItem(int iconRes, String name, String vendor, String typeName, String power,
                   float resolution, float maxRange, boolean isWakeup, String sensorType) {
        this.iconRes = iconRes;
        this.name = name;
        this.vendor = vendor;
        this.typeName = typeName;
        this.power = power;
        this.resolution = resolution;
        this.maxRange = maxRange;
        this.isWakeup = isWakeup;
        this.sensorType = sensorType;
    }
}
