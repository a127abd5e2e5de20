package models;

/**
 * One CPU core row: its label ("Core 0") and its frequency text.
 */
public final class CpuCoreItem {
    public final String label;
    public final String status;

    public CpuCoreItem(String label, String status) {
        this.label = label;
        this.status = status;
    }
}
