/*
 * Parcelable AdChoices descriptor with public mutable fields, sent between components through a
 * Parcel.
 */
package ad.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AdChoices image of an offer: size, icon and link.
 */
public final class ChoiceImage implements Parcelable {
    public int width;
    public int height;
    public String icon;
    public String fileUrl;

    public static final Parcelable.Creator<ChoiceImage> CREATOR = new Parcelable.Creator<ChoiceImage>() {
        @Override
        public ChoiceImage createFromParcel(Parcel parcel) {
            // Arguments are evaluated left to right, so the reads take width, height, icon and
            // fileUrl in exactly the order writeToParcel writes them.
            return new ChoiceImage(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @Override
        public ChoiceImage[] newArray(int size) {
            return new ChoiceImage[size];
        }
    };

    public ChoiceImage(int width, int height, String icon, String fileUrl) {
        this.width = width;
        this.height = height;
        this.icon = icon;
        this.fileUrl = fileUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Two ints then two strings; changing this order breaks createFromParcel.
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(icon);
        parcel.writeString(fileUrl);
    }
}
