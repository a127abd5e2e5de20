package models;

import java.util.ArrayList;

/**
 * One CPU cluster of the time-in-state screen: its name ("Cluster 1") and its frequency rows,
 * "Total" first.
 */
public final class ClusterInfo {
    public final String name;
    public final ArrayList<FrequencyEntry> entries;

    public ClusterInfo(String name, ArrayList<FrequencyEntry> entries) {
        this.name = name;
        this.entries = entries;
    }
}
