package com.jh.biddingkit.remote;

import com.utils.AdsBidType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import BidModels.BidRequest;
import BidModels.BidResult;
import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * An S2S bid round: the adapters' bid requests go to the bidding server as one encrypted payload,
 * and the encrypted answer is parsed into bid results.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteBidActionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void s2sBidRequestReachesTheBiddingServer() {
        BidRequest request = new BidRequest().setPlatId("7").setAppId("app7").setPlacementId("placement7")
                .setToken("token7").setAdzTag("789").setzKey("INTERSTITAL").setAdzType(1).setInstl(1);
        final AtomicReference<List<BidResult>> back = new AtomicReference<>();
        new RemoteBidAction(Arrays.asList(request), AdsBidType.S2S, 5).startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> bidBackList) {
                back.set(bidBackList);
            }
        });

        // The answer was decrypted and parsed (no bids), not dropped as a failure or timeout.
        assertNotNull(back.get());
        StandInServer.Received got = null;
        for (StandInServer.Received r : StandInServer.received()) {
            if (r.path.equals("/BiddingServer/bid/reqBidList")) {
                got = r;
            }
        }
        assertNotNull("the bidding server was asked", got);
        assertTrue(got.encrypted);
        // The payload is the request encoded as ENCODE_DATA (the native encoder's stand-in is Base64).
        assertTrue(got.body, got.body.startsWith("ENCODE_DATA="));
        String payload = new String(Base64.getUrlDecoder().decode(got.body.substring("ENCODE_DATA=".length())),
                StandardCharsets.UTF_8);
        assertTrue(payload, payload.contains("\"tagId\":\"placement7\"") && payload.contains("\"token\":\"token7\"")
                && payload.contains("\"zkey\":\"INTERSTITAL\""));
    }
}
