/*
 * Parcelable app description attached to an offer, so it can be passed through an Intent; its
 * fields are public and stay mutable after construction.
 */
package ad.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App part of an offer: package, icon, texts, ratings and size; viewLabel is the app name shown.
 */
public final class AppInfo implements Parcelable {
    public String pkgName;
    public String icon;
    public String description;
    public String viewLabel;
    public double rate;
    public double storeRating;
    public String installs;
    public String size;
    public String appType;

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the nine reads run in the order
            // writeToParcel wrote them; reordering the constructor parameters would scramble the
            // fields.
            return new AppInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readDouble(), parcel.readDouble(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * The name parameter is stored as viewLabel, the field the native view shows as its title.
     */
    public AppInfo(String pkgName, String icon, String description, String name, double rate, double storeRating,
                   String installs, String size, String appType) {
        this.pkgName = pkgName;
        this.icon = icon;
        this.description = description;
        this.viewLabel = name;
        this.rate = rate;
        this.storeRating = storeRating;
        this.installs = installs;
        this.size = size;
        this.appType = appType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the parcel format: four strings, two doubles, then three strings.
        // createFromParcel must read them in the same order.
        parcel.writeString(pkgName);
        parcel.writeString(icon);
        parcel.writeString(description);
        parcel.writeString(viewLabel);
        parcel.writeDouble(rate);
        parcel.writeDouble(storeRating);
        parcel.writeString(installs);
        parcel.writeString(size);
        parcel.writeString(appType);
    }
}
