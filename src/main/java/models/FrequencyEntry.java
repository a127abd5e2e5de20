package models;

/**
 * One time-in-state row: the frequency ("1804 MHz" or "Total"), the time spent there as
 * "HH:MM:SS", its share of the cluster's total as text and as bar progress.
 */
public final class FrequencyEntry {
    public final String frequency;
    public final String time;
    public final float percent;
    public final float progress;

    public FrequencyEntry(String frequency, String time, float percent, float progress) {
        this.frequency = frequency;
        this.time = time;
        this.percent = percent;
        this.progress = progress;
    }
}
