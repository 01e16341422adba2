/*
 * Parcelable holder for an offer's H5 content, countdown and cookie flag, so it can travel in an
 * Intent between components.
 */
package ad.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * H5 part of an offer: its HTML content, count-down seconds and cookie switch.
 */
public final class AdInfo2 implements Parcelable {
    public String content;
    public int countDown;
    public int allowCookie;

    public static final Parcelable.Creator<AdInfo2> CREATOR = new Parcelable.Creator<AdInfo2>() {
        @Override
        public AdInfo2 createFromParcel(Parcel parcel) {
            return new AdInfo2(parcel);
        }

        @Override
        public AdInfo2[] newArray(int size) {
            return new AdInfo2[size];
        }
    };

    /**
     * countDown and allowCookie stay 0 here; callers set the public fields afterwards if they need
     * other values.
     */
    public AdInfo2(String content) {
        this.content = content;
    }

    /**
     * Reads must follow writeToParcel's order exactly (string, int, int); any mismatch shifts
     * every later field.
     */
    public AdInfo2(Parcel parcel) {
        this.content = parcel.readString();
        this.countDown = parcel.readInt();
        this.allowCookie = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(content);
        parcel.writeInt(countDown);
        parcel.writeInt(allowCookie);
    }
}
