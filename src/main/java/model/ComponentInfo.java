/*
 * Holds one component or permission row as four final strings and writes them to and reads them
 * from a Parcel, so a row can travel in an Intent or Bundle.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A component or permission row: name, grant state, protection level and description.
 */
public final class ComponentInfo implements Parcelable {
    public final String name;
    public final String grant;
    public final String level;
    public final String description;

    public ComponentInfo(String name, String grant, String level, String description) {
        this.name = name;
        this.grant = grant;
        this.level = level;
        this.description = description;
    }

    public static final Creator<ComponentInfo> CREATOR = new Creator<ComponentInfo>() {
        @Override
        public ComponentInfo createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes; changing one order without the other swaps
            // fields.
            return new ComponentInfo(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ComponentInfo[] newArray(int size) {
            return new ComponentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the row holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(grant);
        dest.writeString(level);
        dest.writeString(description);
    }
}
