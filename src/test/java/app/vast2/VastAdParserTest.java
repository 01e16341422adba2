/*
 * Drives VastAdParser and records through its listener either the error code or the success
 * contents, then checks the getters: one test follows a wrapper to an in-line ad served by a local
 * HTTP server, the other feeds a VAST with no Ad.
 */
package app.vast2;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vastmodel.Impression;
import vastmodel.TrackingEvent;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testutil.TestUtil.waitFor;

@RunWith(RobolectricTestRunner.class)
public class VastAdParserTest {
    /**
     * The in-line ad the wrapper points to: a linear creative with four trackers and a click, one
     * media file padded with spaces, and a companion end card with its own creativeView tracker.
     */
    private static final String INLINE = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine>"
            + "<AdTitle>Paint</AdTitle><Description>desc</Description>"
            + "<Error><![CDATA[http://t/inline-error]]></Error>"
            + "<Impression><![CDATA[http://t/imp-inline]]></Impression>"
            + "<Creatives><Creative><Linear><Duration>00:00:15.500</Duration>"
            + "<TrackingEvents>"
            + "<Tracking event=\"creativeView\">http://t/view</Tracking>"
            + "<Tracking event=\"start\">http://t/start</Tracking>"
            + "<Tracking event=\"firstQuartile\">http://t/q1</Tracking>"
            + "<Tracking event=\"complete\">http://t/complete</Tracking>"
            + "</TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://store/app</ClickThrough>"
            + "<ClickTracking>http://t/click</ClickTracking></VideoClicks>"
            + "<MediaFiles><MediaFile type=\"video/mp4\"> http://cdn/video.mp4 </MediaFile></MediaFiles>"
            + "</Linear></Creative>"
            + "<Creative><CompanionAds><Companion><StaticResource>http://cdn/end.png</StaticResource>"
            + "<TrackingEvents><Tracking event=\"creativeView\">http://t/end-view</Tracking></TrackingEvents>"
            + "</Companion></CompanionAds></Creative>"
            + "</Creatives></InLine></Ad></VAST>";

    private HttpServer server;
    /**
     * Set by the listener; JUnit makes a new instance per test, so both start null and await
     * returns once either is set.
     */
    private String code;
    private String contents;

    /**
     * Stops only when a test started a server; the no-Ad test never does.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void await(VastAdParser parser, String response) throws Exception {
        parser.parse(response);
        // Waiting on either field lets the same helper serve both the success and the error test.
        waitFor(() -> code != null || contents != null);
    }

    private VastAdParser parser() {
        return new VastAdParser(new VastAdParser.VastListener() {
            @Override
            public void onSuccess(String adContents) {
                contents = adContents;
            }

            @Override
            public void onError(String c, String message) {
                code = c;
            }
        });
    }

    /**
     * A wrapper is followed to its in-line ad: the media, duration, click and end card come from
     * the in-line ad, the impressions and trackers from the whole chain, the error URL from the
     * first document that has one.
     */
    @Test
    public void wrapperChainIsFollowedAndItsTrackersGathered() throws Exception {
        // Port 0 makes the system pick a free port, read back below to build the VASTAdTagURI.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/inline.xml", exchange -> {
            byte[] body = INLINE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String wrapper = "<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper>"
                + "<VASTAdTagURI><![CDATA[http://127.0.0.1:" + server.getAddress().getPort() + "/inline.xml]]></VASTAdTagURI>"
                + "<Error>http://t/wrapper-error</Error>"
                + "<Impression>http://t/imp-wrapper</Impression>"
                + "<Creatives><Creative><Linear><TrackingEvents>"
                + "<Tracking event=\"start\">http://t/wrapper-start</Tracking>"
                + "</TrackingEvents></Linear></Creative></Creatives>"
                + "</Wrapper></Ad></VAST>";

        // The wrapper XML is passed as text, so only the in-line ad is fetched over HTTP.
        VastAdParser parser = parser();
        await(parser, wrapper);

        // code stays null, so onError never fired.
        assertEquals(null, code);
        // The media URL comes back without the spaces around it in the MediaFile.
        assertEquals("http://cdn/video.mp4", contents);
        // The duration 00:00:15.500 gives 15: the fractional seconds are dropped.
        assertEquals(15, parser.getDuration());
        assertEquals("http://store/app", parser.getClickThroughUrl());
        // Both the linear and the companion creative have a creativeView tracker; the getter
        // returns the linear one.
        assertEquals("http://t/view", parser.getCreativeViewUrl());
        assertEquals("http://cdn/end.png", parser.getEndImageUrl());
        assertEquals("http://t/end-view", parser.getEndImageTrack());
        assertEquals("http://t/wrapper-error", parser.getErrorUrl());
        assertEquals("Paint", parser.getAdTitle());
        List<String> impressions = new ArrayList<>();
        for (Impression imp : parser.getImpressions()) {
            impressions.add(imp.getUrl());
        }
        // Wrapper impression first, then the in-line one, in chain order.
        assertEquals(List.of("http://t/imp-wrapper", "http://t/imp-inline"), impressions);
        List<String> events = new ArrayList<>();
        for (TrackingEvent ev : parser.getTrackingEvents()) {
            events.add(ev.getEvent() + "=" + ev.getUrl());
        }
        // Companion trackers are not linear trackers.
        assertEquals(List.of("start=http://t/wrapper-start", "creativeView=http://t/view", "start=http://t/start",
                "firstQuartile=http://t/q1", "complete=http://t/complete"), events);
        // Only the in-line ad has a ClickTracking, so there is one entry.
        assertEquals(1, parser.getClickTrackings().size());
    }

    @Test
    public void aResponseWithoutAnAdIsAnError() throws Exception {
        VastAdParser parser = parser();
        // A self-closing VAST element holds no Ad at all, which must end in onError.
        await(parser, "<VAST version=\"3.0\"/>");
        assertNotNull(code);
        assertEquals(null, contents);
        // -1 is what getDuration gives when no in-line ad was parsed.
        assertEquals(-1, parser.getDuration());
    }
}
