/*
 * Serializable data holder: a placement id plus untyped lists of groups, urls and events, with
 * nested types pairing an item list with tracking info, and a resource with entries.
 */
package ad.net;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdPayload implements Serializable {

    public String placementId;
    public ArrayList groups = new ArrayList<>();
    public ArrayList urls = new ArrayList<>();
    public ArrayList events = new ArrayList<>();

    public static final class AdResource implements Serializable {

        public AdItemList resource;
        public AdTrackingList cacheInfo;
    }

    public static final class AdGroup implements Serializable {

        public AdResource item;
        public ArrayList entries = new ArrayList<>();
    }
}
