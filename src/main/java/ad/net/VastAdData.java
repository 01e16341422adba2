/*
 * Serializable model of VAST ad data: a title, a description, impression URLs and trackers, plus a
 * list of creatives. Each Creative links an id and trackers to a non-linear tracking list and a
 * linear item list. AdItem and MediaFileInfo hold per-ad impressions and media entries, each with
 * a URL, a label and a type. Every list starts empty, so callers can add to it without null
 * checks.
 */
package ad.net;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Vast广告数据
 */
public final class VastAdData implements Serializable {
    public String description;
    public String title;
    public ArrayList trackers = new ArrayList<>();
    public ArrayList<String> impressions = new ArrayList<>();
    public ArrayList<Creative> creatives = new ArrayList<>();

    public static final class Companion implements Serializable {
        public String width;
        public String height;
        public String clickThrough;
        public String resource;
    }

    public static final class Creative implements Serializable {
        public String id;
        public ArrayList creativeTrackers = new ArrayList<>();
        public AdTrackingList nonLinear;
        public AdItemList linear;
    }

    public static final class AdItem implements Serializable {
        public Creative creative;
        public ArrayList<String> adImpressions = new ArrayList<>();
        public ArrayList<MediaFileInfo> adTrackers = new ArrayList<>();
    }

    public static final class MediaFileInfo implements Serializable {
        public String url;
        public String label;
        public AdMeta type;
    }
}
