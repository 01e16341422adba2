package com.ads.utils;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.jh.configmanager.AdConfigManager;
import com.jh.sdk.AdsFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.ad.config.AdzConfig;
import app.ad.config.InterstitialConfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Interstitial show limits: the zone's space time after a close, the other-interstitial gap for
 * the game-time interstitial, and the gap after a rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowLimiterTest {

    /**
     * The zone key doubles as the zone's code and id.
     */
    private static InterstitialConfig inters(String zkey, int playinters, double spaceTime) {
        InterstitialConfig c = new InterstitialConfig();
        c.adzType = AdConfigManager.ADS_TYPE_INTERS;
        c.adzCode = zkey;
        c.adzId = zkey;
        c.playinters = playinters;
        c.spaceTime = spaceTime;
        return c;
    }

    @Test
    public void closesHoldBackTheNextInterstitial() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);
        Context ctx = act;
        HashMap<String, AdzConfig> zones = new HashMap<>();
        zones.put("INTERSTITAL", inters("INTERSTITAL", 0, 20));
        // The two zones differ only in playinters, 0 and 3.
        zones.put("INTERSTITAL5", inters("INTERSTITAL5", 3, 20));
        AdsFacade.getInstance().adzConfigs = zones;
        // A fresh limiter, so close times from an earlier test don't carry over.
        AdShowLimiter.instance = null;
        AdShowLimiter limiter = AdShowLimiter.getInstance();
        // Interstitials wait for some play time first.
        NumCountManager.getInstance().PutData();

        assertTrue(limiter.canShowIntertitial(ctx, "home", "0"));
        assertTrue(limiter.canShowIntertitial(ctx, "time", "1"));

        limiter.setIntersClose("home", "0");
        // The normal interstitial waits its 20 s space time, the game-time one the other gap.
        assertFalse(limiter.canShowIntertitial(ctx, "home", "0"));
        assertFalse(limiter.canShowIntertitial(ctx, "time", "1"));

        // A new instance forgets the close above, so the next check passes again.
        AdShowLimiter.instance = null;
        limiter = AdShowLimiter.getInstance();
        assertTrue(limiter.canShowIntertitial(ctx, "home", "0"));
        limiter.setVideoClose();
        // No interstitial right after a rewarded video.
        assertFalse(limiter.canShowIntertitial(ctx, "home", "0"));
    }

    @Test
    public void aZoneLimitWithFewerThanFourSlotsStillCounts() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);
        InterstitialConfig c = inters("INTERSTITAL", 0, 0);
        // One request allowed; the other slots are left out of the list.
        c.timesLimit = "1";
        HashMap<String, AdzConfig> zones = new HashMap<>();
        zones.put("INTERSTITAL", c);
        AdsFacade.getInstance().adzConfigs = zones;
        AdShowLimiter.instance = null;
        NumCountManager.getInstance().PutData();

        assertTrue(AdShowLimiter.getInstance().canShowIntertitial(act, "home", "0"));
        // One counted request for this zone reaches its limit of 1.
        NumCountManager.getInstance().setNumCount(c.adzType + "_INTERSTITAL_all_0");
        assertFalse(AdShowLimiter.getInstance().canShowIntertitial(act, "home", "0"));
    }
}
