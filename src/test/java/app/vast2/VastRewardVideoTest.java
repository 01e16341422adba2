/*
 * Runs a VastRewardVideo end to end under Robolectric: a local server serves the media, load
 * reports through VastLoadListener, show starts VideoAct with the duration and tracker lists in
 * its intent, and private VideoAct methods called by reflection drive the events the ad's
 * VastVideoEventListener records.
 */
package app.vast2;

import android.app.Activity;
import android.content.Intent;

import app.ad.video.VastLoadListener;
import app.ad.video.VastRewardVideo;
import app.ad.video.VastVideoEventListener;

import com.adv.ortb.video.VideoAct;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.waitFor;

@RunWith(RobolectricTestRunner.class)
public class VastRewardVideoTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A rewarded VAST video: load downloads the media, show opens the video screen with the
     * trackers, and what the screen posts on the bus (shown, completed, rewarded, closed) reaches
     * the ad's listener until the ad is released.
     */
    @Test
    public void rewardedVideoLoadsShowsAndReportsThroughTheBus() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            // The media body is 2048 zero bytes; the test checks only that loading succeeds, not
            // what is played.
            byte[] body = new byte[2048];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The only tracker is a midpoint one, and no handler is registered for /imp on the server.
        String vast = "<VAST version=\"3.0\"><Ad><InLine><AdTitle>t</AdTitle>"
                + "<Impression>http://127.0.0.1:" + server.getAddress().getPort() + "/imp</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:10</Duration>"
                + "<TrackingEvents><Tracking event=\"midpoint\">http://127.0.0.1:1/mid</Tracking></TrackingEvents>"
                + "<MediaFiles><MediaFile>http://127.0.0.1:" + server.getAddress().getPort() + "/video.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

        // A thread-safe list lets callbacks on any thread append while the test thread polls it.
        final List<String> events = new CopyOnWriteArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VastRewardVideo ad = new VastRewardVideo(host, vast, 4, 1);
        ad.setListener(new VastVideoEventListener() {
            @Override public void onClick() { events.add("click"); }
            @Override public void onClose() { events.add("close"); }
            @Override public void onReward() { events.add("reward"); }
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onDisplay() { events.add("display"); }
            @Override public void onShowError() { events.add("error"); }
        });
        ad.load(new VastLoadListener() {
            @Override public void onAdLoad() { events.add("loaded"); }
            @Override public void onAdFail() { events.add("failed"); }
        });
        waitFor(() -> events.contains("loaded"));
        // Exactly one event: load neither failed nor fired any video callback before show.
        assertEquals(List.of("loaded"), events);
        assertTrue(ad.isLoaded());

        ad.show();
        // Robolectric records the intent show started instead of launching it, so the test reads
        // it back from the host.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoAct.class.getName(), intent.getComponent().getClassName());
        // videoDuration is 10, the seconds of 00:00:10.
        assertEquals(10, intent.getIntExtra("videoDuration", 0));
        assertEquals(1, intent.getStringArrayListExtra("startTrackingUrls").size());
        assertEquals(1, intent.getStringArrayListExtra("midTrackingUrls").size());

        // The screen is built from that same intent, so it sees the duration and trackers show
        // packed.
        ActivityController<VideoAct> screen = Robolectric.buildActivity(VideoAct.class, intent).setup();
        call(screen.get(), "onVideoStarted");
        call(screen.get(), "onVideoCompleted");
        call(screen.get(), "closeAd");
        // Started gives display, completed gives complete then reward, and closeAd gives close, in
        // that order.
        assertEquals(List.of("loaded", "display", "complete", "reward", "close"), events);
        // closeAd also finishes the screen.
        assertTrue(screen.get().isFinishing());

        // Once released the ad no longer hears the bus.
        ad.release();
        // A click after release leaves the list at five entries, with no "click" added.
        call(screen.get(), "onAdClick");
        assertEquals(5, events.size());
    }

    /**
     * getDeclaredMethod on the runtime class finds only no-argument methods VideoAct itself
     * declares, not inherited ones; setAccessible lets private ones be called.
     */
    private static void call(Object target, String name) throws Exception {
        Method m = target.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(target);
    }
}
