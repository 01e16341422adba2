/*
 * Single-use parser: process reads the DOM once and leaves either result, or error with errorCode,
 * set. The caller checks result after the call. Tracker lists from the optional NativeAd2 are
 * appended after those found in the XML. Only the first usable video media file is kept, and an
 * offer without one fails with code 1006.
 */
package ad.net;

import android.content.Context;
import android.text.TextUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a VAST document into the AdResponse the video activity plays: the media file (image),
 * click-through (landingUrl) and the trackers in the lists VideoAdLoader reports from
 * (clickUrls impression, closeUrls click, iconUrls start, downloadUrls/installUrls/videoUrls
 * quartiles, imageUrls complete, images progress offsets, extraKeys errors).
 */
public final class VastProcessor {
    public final Context context;
    public AdResponse result;
    public String error;
    public int errorCode;

    public VastProcessor(Context context) {
        this.context = context;
    }

    public final void process(VastXmlData xmlData, NativeAd2 ad, String sessionKey) {
        Element root = xmlData.document.getDocumentElement();
        AdResponse response = new AdResponse();
        response.title = sessionKey;
        response.clickUrls = texts(root, "Impression");
        response.closeUrls = texts(root, "ClickTracking");
        response.extraKeys = texts(root, "Error");
        // Event lists start empty, so consumers never meet a null list even when the VAST has no
        // Tracking elements.
        response.iconUrls = new ArrayList();
        response.downloadUrls = new ArrayList();
        response.installUrls = new ArrayList();
        response.videoUrls = new ArrayList();
        response.imageUrls = new ArrayList();
        response.images = new ArrayList();
        // Native trackers are appended after the XML ones, so the VAST order comes first; addAll
        // skips a null ad list.
        if (ad != null) {
            addAll(response.clickUrls, ad.impressTrackers);
            addAll(response.closeUrls, ad.clickTrackers);
            addAll(response.extraKeys, ad.extraTrackers);
        }
        ArrayList<String> clickThrough = texts(root, "ClickThrough");
        // Only the first ClickThrough in document order becomes the landing URL; if there is none,
        // the URL stays null.
        response.landingUrl = clickThrough.isEmpty() ? null : clickThrough.get(0);

        // getElementsByTagName searches all descendants, so Tracking elements from every creative
        // are merged into one set of lists.
        NodeList trackings = root.getElementsByTagName("Tracking");
        for (int i = 0; i < trackings.getLength(); i++) {
            Element tracking = (Element) trackings.item(i);
            String url = tracking.getTextContent().trim();
            String event = tracking.getAttribute("event");
            if ("start".equals(event)) {
                response.iconUrls.add(url);
            } else if ("firstQuartile".equals(event)) {
                response.downloadUrls.add(url);
            } else if ("midpoint".equals(event)) {
                response.installUrls.add(url);
            } else if ("thirdQuartile".equals(event)) {
                response.videoUrls.add(url);
            } else if ("complete".equals(event)) {
                response.imageUrls.add(url);
            } else if ("progress".equals(event)) {
                AdResponse.TrackerInfo tracker = new AdResponse.TrackerInfo();
                // An offset of 00:00:05 becomes 5; a missing or percentage offset becomes -1.
                tracker.count = seconds(tracking.getAttribute("offset"));
                tracker.names = new ArrayList();
                tracker.names.add(url);
                response.images.add(tracker);
            }
        }

        NodeList mediaFiles = root.getElementsByTagName("MediaFile");
        for (int i = 0; i < mediaFiles.getLength(); i++) {
            Element media = (Element) mediaFiles.item(i);
            String type = media.getAttribute("type");
            String url = media.getTextContent().trim();
            if (!TextUtils.isEmpty(url) && (TextUtils.isEmpty(type) || type.startsWith("video/"))) {
                AdResponse.ImageInfo info = new AdResponse.ImageInfo();
                info.url = url;
                // In DOM an absent attribute reads as an empty string, which toInt turns into 0.
                info.width = toInt(media.getAttribute("width"));
                info.height = toInt(media.getAttribute("height"));
                response.image = info;
                break;
            }
        }
        // On failure result is not assigned, so it keeps any earlier value rather than being
        // cleared.
        if (response.image == null) {
            error = "no media file";
            errorCode = 1006;
            return;
        }
        result = response;
    }

    private static ArrayList<String> texts(Element root, String tag) {
        ArrayList<String> list = new ArrayList<>();
        NodeList nodes = root.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Blank or whitespace-only text is dropped, so the lists hold only usable URLs.
            String text = node.getTextContent() == null ? "" : node.getTextContent().trim();
            if (!text.isEmpty()) {
                list.add(text);
            }
        }
        return list;
    }

    private static void addAll(List target, List<String> urls) {
        if (urls != null) {
            target.addAll(urls);
        }
    }

    /**
     * Non-numeric or empty text gives 0 instead of throwing.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // "HH:MM:SS(.mmm)" 转秒
    private static int seconds(String offset) {
        if (TextUtils.isEmpty(offset)) {
            return -1;
        }
        // Each colon part multiplies the running total by 60: "00:01:30.500" gives 0, then 1, then
        // 90. Fractions are truncated part by part.
        String[] parts = offset.split(":");
        int total = 0;
        try {
            for (String part : parts) {
                total = total * 60 + (int) Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return total;
    }
}
