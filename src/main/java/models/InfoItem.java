/*
 * A parcelable label/value row whose description is always the value it was built with; only title
 * and value cross a parcel, and the constructor fills description again on the reading side.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A label/value row. The value is read both as description and as value.
 */
public final class InfoItem implements Parcelable {
    public final String title;
    public final String description;
    public final String value;

    public InfoItem(String title, String value) {
        this.title = title;
        this.description = value;
        this.value = value;
    }

    public static final Creator<InfoItem> CREATOR = new Creator<InfoItem>() {
        @Override
        public InfoItem createFromParcel(Parcel in) {
            return new InfoItem(in.readString(), in.readString());
        }

        @Override
        public InfoItem[] newArray(int size) {
            return new InfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title first, then value: createFromParcel reads the two strings in this same order, so
        // swapping them here would swap label and value.
        dest.writeString(title);
        dest.writeString(value);
    }
}
