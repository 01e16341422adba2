/*
 * Wraps a VastLoader and keeps the documents it parsed, so callers can query ad fields afterwards.
 * The listener passed to the constructor hears each parse result. Error results go straight to
 * onError. Otherwise the second document becomes vastNode, the first becomes vastResult, and
 * vastNode's content goes to onSuccess. Getters read vastResult for impressions, tracking, clicks,
 * title, description and error URL, and they read vastNode for duration and end-card data. Before
 * any result arrives they return empty lists, empty strings, null or -1, so call parse or load and
 * query only after the listener has fired.
 */
package app.vast2;

import timeutil.DurationUtils;
import vastmodel.ClickTracking;
import vastmodel.Creative;
import vastmodel.CreativeElement;
import vastmodel.Impression;
import vastmodel.LinearCreative;
import vastmodel.TrackingEvent;
import vastparser.VastDocument;
import vastparser.VastLoader;
import vastresult.ParseResult;

import java.util.ArrayList;

public class VastAdParser {
    private VastLoader parser;
    private VastDocument vastNode;
    private LinearCreative creativeData;
    private VastDocument vastResult;

    public VastAdParser(VastListener vastListener) {
        parser =new VastLoader(new VastLoader.Listener() {
            @Override
            public void onResult(ParseResult result) {
               if(result.isError()){
                   vastListener.onError(result.getError().getType(), result.getError().getMessage());
               } else{
                   // Index 1 serves as the node for content, duration and end card, and index 0 as
                   // the one for impressions and tracking; both are stored even when null.
                   VastDocument vastNodes = result.getDocuments()[1];
                   vastNode = vastNodes;
                   vastResult = result.getDocuments()[0];
                   if (vastNodes!=null){
                       try {
                           // An exception thrown while extracting content becomes a
                           // VAST_PARSER_ERROR report and does not escape the loader callback.
                           String adContents = vastNodes.getContent(vastNodes, 0);
                           vastListener.onSuccess(adContents);
                       } catch (Exception e) {
                           vastListener.onError("VAST_PARSER_ERROR", e.getMessage());
                       }
                   } else{
                       vastListener.onError("VAST_PARSER_ERROR", "parser error");
                   }
                   // This runs even after onError above. Any failure, such as a null vastNode or
                   // an empty creative list, is swallowed and leaves creativeData as it was.
                   try {
                       Creative creative=(Creative)vastNode.getCreatives().getList().get(0);
                       CreativeElement creativeData1 = creative.getElement();
                       creativeData= VastDocument.toLinearCreative(creativeData1);
                   } catch (Exception e) {
                       // creative data stays unset when no creative is present
                   }
               }
            }
        });
    }

    public ArrayList<Impression> getImpressions() {
        if(vastResult !=null){
            return vastResult.getImpressions(vastResult, 0);
        }
        return new ArrayList<>();
    }

    public ArrayList<TrackingEvent> getTrackingEvents() {
        if(vastResult !=null){
            return vastResult.getTrackingEvents(vastResult, 0);
        }
        return new ArrayList<>();
    }

    public ArrayList<ClickTracking> getClickTrackings() {
        if(vastResult !=null){
            return vastResult.getClickTrackings(vastResult, 0);
        }
        return new ArrayList<>();
    }

    public int getDuration() {
        if(vastNode!=null){
            // The duration is converted to milliseconds and then truncated to whole seconds, so
            // 15500 ms gives 15.
            long duration=DurationUtils.toMillis(vastNode.getDuration(vastNode, 0));
            return (int) (duration/1000);
        }
        return -1;
    }

    public void parse(String response) {
        if(parser!=null){
            parser.parse(response);
        }
    }

    public void load() {
        if(parser!=null){
            parser.load();
        }
    }

    public String getCreativeViewUrl() {
        // Returns the URL of the first creativeView tracking event of the linear creative, or an
        // empty string when none matches or no creative was parsed.
        if(creativeData!=null&&creativeData.getTrackingEvents()!=null) {
            for (TrackingEvent event : creativeData.getTrackingEvents()) {
                if(event.getEvent().equals("creativeView")){
                    return event.getUrl();
                }
            }
        }
        return "";
    }

    public String getClickThroughUrl() {
        if(creativeData!=null&&creativeData.getVideoClicks()!=null){
            return creativeData.getVideoClicks().getClickThrough();
        }
        return "";
    }

    public String getDescription() {
        if(vastResult !=null){
            return vastResult.getDescription(vastResult, 0);
        }
        return "";
    }

    public String getAdTitle() {
        if(vastResult !=null){
            return vastResult.getAdTitle(vastResult, 0);
        }
        return "";
    }

    /**
     * The end card image (first companion's static resource), or null.
     */
    public String getEndImageUrl() {
        if (vastNode != null) {
            return vastNode.getEndImageUrl(vastNode, 0);
        }
        return null;
    }

    public String getEndImageTrack() {
        if (vastNode != null) {
            return vastNode.getEndImageTrack(vastNode, 0);
        }
        return null;
    }

    public String getErrorUrl() {
        if (vastResult != null) {
            return vastResult.getErrorUrl(vastResult, 0);
        }
        return null;
    }

    /**
     * Receives the outcome of each parse, either the ad content or a code and message.
     */
    public interface VastListener {
        void onSuccess(String adContents);
        void onError(String code, String message);
    }
}
