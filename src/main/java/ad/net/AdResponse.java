/*
 * Parcelable form of a native ad response. It carries text fields, nested parcelable parts, many
 * URL string lists, one typed list and a video flag. The Parcel constructor and writeToParcel must
 * handle the fields in exactly the same order, because the parcel stores only values in sequence.
 * The nested ImageInfo and TrackerInfo types follow the same pattern for their own small field
 * sets.
 */
package ad.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class AdResponse implements Parcelable {
    public ArrayList categories;
    public AdInfo2 advertiser;
    public String title;
    public String subtitle;
    public ArrayList impressUrls;
    /**
     * Rebuilds an AdResponse from a parcel through the reading constructor. newArray gives typed
     * arrays of the requested size.
     */
    public static final Parcelable.Creator<AdResponse> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new AdResponse(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new AdResponse[size];
        }
    };
    public ImageInfo image;
    public ArrayList iconUrls;
    public String deepLink;
    public List<String> viewUrls;
    public String version;
    public ArrayList keywords;
    public LandingBody appInfo;
    public ArrayList labels;
    public String description;
    public ArrayList clickUrls;
    public ArrayList installUrls;
    public String sign;
    public ArrayList trackers;
    public String landingUrl;
    public boolean isVideo;
    public ArrayList videoUrls;
    public ArrayList closeUrls;
    public ArrayList imageUrls;
    public String icon;
    public ArrayList reserved;
    public ArrayList downloadUrls;
    public ArrayList extraKeys;
    public AppInfo deviceInfo;
    public String packageName;
    public List<String> errorUrls;
    public ChoiceImage adInfo;
    public ArrayList images;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data has no field names,
     * so adding, removing or reordering a line on one side without the other shifts every later
     * read.
     */
    public AdResponse(Parcel parcel) {
        this.keywords = parcel.createStringArrayList();
        this.categories = parcel.createStringArrayList();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.subtitle = parcel.readString();
        // Each nested parcelable is read with its own class's loader. A null written by
        // writeParcelable comes back as null.
        this.image = (ImageInfo)parcel.readParcelable(ImageInfo.class.getClassLoader());
        this.icon = parcel.readString();
        this.advertiser = (AdInfo2)parcel.readParcelable(AdInfo2.class.getClassLoader());
        this.appInfo = (LandingBody)parcel.readParcelable(LandingBody.class.getClassLoader());
        this.deviceInfo = (AppInfo)parcel.readParcelable(AppInfo.class.getClassLoader());
        this.adInfo = (ChoiceImage)parcel.readParcelable(ChoiceImage.class.getClassLoader());
        this.landingUrl = parcel.readString();
        this.deepLink = parcel.readString();
        this.packageName = parcel.readString();
        this.version = parcel.readString();
        this.sign = parcel.readString();
        // createStringArrayList returns null when a null list was written. These fields can
        // therefore be null after a round trip, even though the written list may have been empty
        // elsewhere.
        this.impressUrls = parcel.createStringArrayList();
        this.clickUrls = parcel.createStringArrayList();
        this.closeUrls = parcel.createStringArrayList();
        this.viewUrls = parcel.createStringArrayList();
        this.errorUrls = parcel.createStringArrayList();
        this.downloadUrls = parcel.createStringArrayList();
        this.installUrls = parcel.createStringArrayList();
        this.videoUrls = parcel.createStringArrayList();
        this.imageUrls = parcel.createStringArrayList();
        this.iconUrls = parcel.createStringArrayList();
        this.extraKeys = parcel.createStringArrayList();
        // The images field is filled with TrackerInfo objects through TrackerInfo.CREATOR,
        // matching the writeTypedList call in writeToParcel.
        this.images = parcel.createTypedArrayList(TrackerInfo.CREATOR);
        this.labels = parcel.createStringArrayList();
        this.trackers = parcel.createStringArrayList();
        this.reserved = parcel.createStringArrayList();
        // The boolean travels as a single byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        this.isVideo = parcel.readByte() != 0;
    }

    /**
     * Leaves every field null or false for callers to assign directly.
     */
    public AdResponse() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.keywords);
        parcel.writeStringList(this.categories);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.subtitle);
        parcel.writeParcelable(this.image, flags);
        parcel.writeString(this.icon);
        parcel.writeParcelable(this.advertiser, flags);
        parcel.writeParcelable(this.appInfo, flags);
        parcel.writeParcelable(this.deviceInfo, flags);
        parcel.writeParcelable(this.adInfo, flags);
        parcel.writeString(this.landingUrl);
        parcel.writeString(this.deepLink);
        parcel.writeString(this.packageName);
        parcel.writeString(this.version);
        parcel.writeString(this.sign);
        parcel.writeStringList(this.impressUrls);
        parcel.writeStringList(this.clickUrls);
        parcel.writeStringList(this.closeUrls);
        parcel.writeStringList(this.viewUrls);
        parcel.writeStringList(this.errorUrls);
        parcel.writeStringList(this.downloadUrls);
        parcel.writeStringList(this.installUrls);
        parcel.writeStringList(this.videoUrls);
        parcel.writeStringList(this.imageUrls);
        parcel.writeStringList(this.iconUrls);
        parcel.writeStringList(this.extraKeys);
        // writeTypedList writes each TrackerInfo without its class name. The reader must therefore
        // use TrackerInfo.CREATOR rather than readParcelable.
        parcel.writeTypedList(this.images);
        parcel.writeStringList(this.labels);
        parcel.writeStringList(this.trackers);
        parcel.writeStringList(this.reserved);
        parcel.writeByte((byte)(this.isVideo ? 1 : 0));
    }

    /**
     * Nested image description that writes width, then height as ints, then the url string, and
     * reads them back in the same order.
     */
    public static final class ImageInfo implements Parcelable {
        public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator() {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new ImageInfo(parcel);
            }

            @Override
            public final Object[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
        public int width;
        public int height;
        public String url;

        public ImageInfo(Parcel parcel) {
            this.width = parcel.readInt();
            this.height = parcel.readInt();
            this.url = parcel.readString();
        }

        public ImageInfo() {
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.width);
            parcel.writeInt(this.height);
            parcel.writeString(this.url);
        }
    }

    /**
     * Pairs an int count with a list of names. The two are stored independently, and nothing here
     * ties count to the list size.
     */
    public static final class TrackerInfo implements Parcelable {
        public static final Parcelable.Creator<TrackerInfo> CREATOR = new Parcelable.Creator() {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                return new TrackerInfo(parcel);
            }

            @Override
            public final Object[] newArray(int size) {
                return new TrackerInfo[size];
            }
        };
        public int count;
        public ArrayList names;

        /**
         * Reads count before names, mirroring writeToParcel. A null names list that was written
         * comes back as null.
         */
        public TrackerInfo(Parcel parcel) {
            this.count = parcel.readInt();
            this.names = parcel.createStringArrayList();
        }

        public TrackerInfo() {
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.count);
            parcel.writeStringList(this.names);
        }
    }
}
