/*
 * Feeds a config JSON of eleven zones to AdConfigManager.jsonBeanToConfig. Parsing fills the
 * facade's appId, cfgVer and child configs as it goes, and returns a map keyed by zone key. The
 * checks cover the subtype each key suffix maps to, the exclusion of "_A" test zones, and how each
 * zone's platforms are split by their ensure flag. Finally the map is installed in the facade to
 * show that a zone can be looked up by type and subtype.
 */
package com.jh.configmanager;

import com.jh.sdk.AdsFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.InterstitialConfig;
import app.ad.config.SplashConfig;
import app.ad.config.VideoConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The zone key decides the zone's subtype, and "_A"/"_Z" test zones stay out of the zone map.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigZoneTest {

    /**
     * Every zone gets the same two platforms: 760 (priority 2, ensure 0, one virtual id "x,y") and
     * 108 (priority 1, ensure 1). Only the zone type and key vary; adzId is the lowercase key.
     */
    private static String zone(int type, String zkey) {
        return "{\"zoneType\":" + type + ",\"zkey\":\"" + zkey + "\",\"adzId\":\"" + zkey.toLowerCase()
                + "\",\"jhType\":0,\"spaceTime\":20,\"idsInfo\":[{\"platformId\":760,\"idVals\":\"a,b\",\"priority\":2,"
                + "\"percent\":50,\"ensure\":0,\"virIds\":[{\"virId\":\"x,y\",\"platformId\":760}]},"
                + "{\"platformId\":108,\"idVals\":\"c,d\",\"priority\":1,\"percent\":50,\"ensure\":1}]}";
    }

    @Test
    public void zoneKeysGiveSubtypes() {
        String json = "{\"code\":\"0\",\"appId\":\"app1\",\"cfgVer\":\"7\",\"adzs\":["
                + zone(0, "BANNER") + "," + zone(0, "BANNER2") + "," + zone(0, "BANNER3") + ","
                + zone(1, "INTERSTITAL") + "," + zone(1, "INTERSTITAL3") + "," + zone(1, "INTERSTITAL4") + ","
                + zone(1, "INTERSTITAL5") + "," + zone(1, "INTERSTITAL_A") + ","
                + zone(2, "SPLASH2") + "," + zone(4, "VIDEO3") + "," + zone(4, "VIDEO_X") + "]}";

        // Returns the zone map and, as a side effect, sets the facade's appId and cfgVer from the
        // top-level fields.
        Map<String, AdzConfig> zones = AdConfigManager.getInstance().jsonBeanToConfig(json);

        assertEquals("app1", AdsFacade.getInstance().appId);
        assertEquals("7", AdsFacade.getInstance().cfgVer);
        // A banner key with no suffix gives 0; the suffixes 2 and 3 give 1 and 2.
        assertEquals(0, ((BannerConfig) zones.get("BANNER")).bannerType);
        assertEquals(1, ((BannerConfig) zones.get("BANNER2")).bannerType);
        assertEquals(2, ((BannerConfig) zones.get("BANNER3")).bannerType);
        // For interstitial keys the subtype is the suffix minus 2: 3→1, 4→2, 5→3; no suffix gives
        // 0.
        assertEquals(0, ((InterstitialConfig) zones.get("INTERSTITAL")).playinters);
        assertEquals(1, ((InterstitialConfig) zones.get("INTERSTITAL3")).playinters);
        assertEquals(2, ((InterstitialConfig) zones.get("INTERSTITAL4")).playinters);
        assertEquals(3, ((InterstitialConfig) zones.get("INTERSTITAL5")).playinters);
        assertEquals(1, ((SplashConfig) zones.get("SPLASH2")).hotsplash);
        assertEquals(2, ((VideoConfig) zones.get("VIDEO3")).videotype);
        // The suffix "_X", outside the numbered ones, maps to 9.
        assertEquals(9, ((VideoConfig) zones.get("VIDEO_X")).videotype);
        // A test zone is parsed but kept out of the returned map.
        assertFalse(zones.containsKey("INTERSTITAL_A"));
        // Eleven zones go in; only INTERSTITAL_A is dropped, leaving 10.
        assertEquals(10, zones.size());

        // Platforms are ordered by priority; ensure 1 goes to the outer list.
        AdzConfig inters = zones.get("INTERSTITAL");
        // Only platform 760 has ensure 0, so it is the sole inner entry; 108 is found in the outer
        // list instead.
        assertEquals(1, inters.adPlatDistribConfigs.size());
        assertEquals(760, inters.adPlatDistribConfigs.get(0).platId);
        assertEquals(108, inters.outAdPlatDistribConfigs.get(0).platId);
        // The JSON's integer spaceTime of 20 is read as 20.0.
        assertEquals(20.0, inters.spaceTime, 0);
        // The platform's virtual id becomes a child config keyed by its last id part.
        assertTrue(AdsFacade.getInstance().admobChildConfigs.containsKey("y"));
        // The facade finds zones by type and subtype.
        AdsFacade.getInstance().adzConfigs = zones;
        // Type inters with subtype 3 selects INTERSTITAL5, because that key's suffix 5 gave
        // playinters 3.
        assertEquals(zones.get("INTERSTITAL5"), AdsFacade.getInstance().getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 3));
    }
}
