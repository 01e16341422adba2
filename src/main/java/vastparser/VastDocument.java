/*
 * Reads tracking URLs, media details and creatives out of a chain of parsed VAST XML documents.
 * Every lookup first gathers the index-th Ad element of each XML, in chain order, through ads.
 * List getters then collect matches from all those ads, while single-value getters go through
 * firstText and return the first non-empty match. The public getters other than getCreatives read
 * the VastDocument passed as doc rather than the receiver. Tag searches match descendants at any
 * depth, and text trims content and turns empty content into null.
 */
package vastparser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vastmodel.ClickTracking;
import vastmodel.Creative;
import vastmodel.CreativeElement;
import vastmodel.Creatives;
import vastmodel.Impression;
import vastmodel.LinearCreative;
import vastmodel.TrackingEvent;
import vastmodel.VideoClicks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One or more parsed VAST XML documents: a wrapper chain (wrappers first, the in-line ad last) or
 * the in-line ad alone. The getters take the document to read and the index of the <Ad> in each
 * XML; trackers are gathered over the whole chain, single values come from the first XML that
 * has them.
 */
public class VastDocument {
    /**
     * Parsed XMLs in chain order; ads and getCreatives rely on this order.
     */
    private final List<Document> xmls;

    VastDocument(List<Document> xmls) {
        this.xmls = xmls;
    }

    /**
     * The URL of the ad's first media file, or null.
     */
    public String getContent(VastDocument doc, int index) {
        // Matches any MediaFile below the ad, so with several files the first in document order
        // wins.
        return doc.firstText(index, "MediaFile");
    }

    public String getDuration(VastDocument doc, int index) {
        return doc.firstText(index, "Duration");
    }

    public String getAdTitle(VastDocument doc, int index) {
        return doc.firstText(index, "AdTitle");
    }

    public String getDescription(VastDocument doc, int index) {
        return doc.firstText(index, "Description");
    }

    public String getErrorUrl(VastDocument doc, int index) {
        return doc.firstText(index, "Error");
    }

    /**
     * The end card: the first companion's static image.
     */
    public String getEndImageUrl(VastDocument doc, int index) {
        for (Element ad : doc.ads(index)) {
            // Companions are tried across the whole chain in order, and one without a non-empty
            // StaticResource is skipped.
            for (Element companion : children(ad, "Companion")) {
                String url = text(first(companion, "StaticResource"));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * The first companion's creativeView tracker, sent when the end card shows.
     */
    public String getEndImageTrack(VastDocument doc, int index) {
        for (Element ad : doc.ads(index)) {
            for (Element companion : children(ad, "Companion")) {
                for (Element tracking : children(companion, "Tracking")) {
                    // The first creativeView tracker ends the search, even when its text is empty
                    // and null is returned.
                    if ("creativeView".equals(tracking.getAttribute("event"))) {
                        return text(tracking);
                    }
                }
            }
        }
        return null;
    }

    public ArrayList<Impression> getImpressions(VastDocument doc, int index) {
        ArrayList<Impression> list = new ArrayList<>();
        // Impressions of every ad in the chain are kept, the wrappers' first; only empty ones are
        // dropped.
        for (Element ad : doc.ads(index)) {
            for (Element impression : children(ad, "Impression")) {
                String url = text(impression);
                if (url != null) {
                    list.add(new Impression(url));
                }
            }
        }
        return list;
    }

    /**
     * The linear creatives' trackers (companion trackers are not among them).
     */
    public ArrayList<TrackingEvent> getTrackingEvents(VastDocument doc, int index) {
        ArrayList<TrackingEvent> list = new ArrayList<>();
        for (Element ad : doc.ads(index)) {
            for (Element linear : children(ad, "Linear")) {
                // All Tracking descendants of each Linear are taken, whatever their event name.
                list.addAll(trackingEvents(linear));
            }
        }
        return list;
    }

    public ArrayList<ClickTracking> getClickTrackings(VastDocument doc, int index) {
        ArrayList<ClickTracking> list = new ArrayList<>();
        for (Element ad : doc.ads(index)) {
            for (Element linear : children(ad, "Linear")) {
                for (Element click : children(linear, "ClickTracking")) {
                    String url = text(click);
                    if (url != null) {
                        list.add(new ClickTracking(url));
                    }
                }
            }
        }
        return list;
    }

    /**
     * The creatives of the first ad of the last XML (the in-line ad).
     */
    public Creatives getCreatives() {
        List<Creative> list = new ArrayList<>();
        // ads(0) holds the first Ad of each XML that has one, so the last entry is the in-line ad
        // when the final XML has an Ad.
        List<Element> ads = ads(0);
        if (!ads.isEmpty()) {
            for (Element creative : children(ads.get(ads.size() - 1), "Creative")) {
                // Skips whitespace text between tags so the Linear, CompanionAds or NonLinearAds
                // element itself is taken; a Creative with no child element is left out.
                Element content = firstChildElement(creative);
                if (content != null) {
                    list.add(new Creative(new CreativeElement(content)));
                }
            }
        }
        return new Creatives(list);
    }

    /**
     * Null when the element is not a <Linear>.
     */
    public static LinearCreative toLinearCreative(CreativeElement creativeElement) {
        Element linear = creativeElement.getElement();
        // Creatives of other kinds, such as companions, give null.
        if (linear == null || !"Linear".equals(linear.getTagName())) {
            return null;
        }
        VideoClicks clicks = null;
        Element videoClicks = first(linear, "VideoClicks");
        if (videoClicks != null) {
            // A VideoClicks without a ClickThrough still yields an object whose click-through is
            // null.
            clicks = new VideoClicks(text(first(videoClicks, "ClickThrough")));
        }
        return new LinearCreative(trackingEvents(linear), clicks);
    }

    private static List<TrackingEvent> trackingEvents(Element linear) {
        List<TrackingEvent> list = new ArrayList<>();
        for (Element tracking : children(linear, "Tracking")) {
            String url = text(tracking);
            if (url != null) {
                // The event attribute is copied as it is; only the URL text decides whether a
                // tracker is kept.
                list.add(new TrackingEvent(tracking.getAttribute("event"), url));
            }
        }
        return list;
    }

    private String firstText(int index, String tag) {
        for (Element ad : ads(index)) {
            // An ad whose tag is missing or blank does not stop the search; the next ad in the
            // chain is tried.
            String value = text(first(ad, tag));
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * The index-th <Ad> of each XML that has one.
     */
    private List<Element> ads(int index) {
        List<Element> ads = new ArrayList<>();
        for (Document xml : xmls) {
            // item returns null when the XML has fewer than index+1 Ads, so that XML is skipped
            // rather than failing.
            Node ad = xml.getElementsByTagName("Ad").item(index);
            if (ad instanceof Element) {
                ads.add((Element) ad);
            }
        }
        return ads;
    }

    private static List<Element> children(Element parent, String tag) {
        // getElementsByTagName searches all descendants, not just direct children.
        NodeList nodes = parent.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            // The shared empty list is immutable; callers only iterate it.
            return Collections.emptyList();
        }
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static Element first(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    private static Element firstChildElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * Trimmed text (CDATA included); null for a missing or empty element.
     */
    private static String text(Element element) {
        if (element == null) {
            return null;
        }
        // getTextContent joins the text of every descendant, so the text of nested elements is
        // included too.
        String value = element.getTextContent();
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return value.trim();
    }
}
