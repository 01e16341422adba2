/*
 * Parcelable wrapper that holds a single string, an offer's landing-page HTML, so it can be passed
 * in an Intent.
 */
package ad.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Landing page HTML of an offer.
 */
public final class LandingBody implements Parcelable {
    public String html;

    public static final Parcelable.Creator<LandingBody> CREATOR = new Parcelable.Creator<LandingBody>() {
        @Override
        public LandingBody createFromParcel(Parcel parcel) {
            // One string is read back, matching the single writeString in writeToParcel.
            return new LandingBody(parcel.readString());
        }

        @Override
        public LandingBody[] newArray(int size) {
            return new LandingBody[size];
        }
    };

    public LandingBody(String html) {
        this.html = html;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(html);
    }
}
