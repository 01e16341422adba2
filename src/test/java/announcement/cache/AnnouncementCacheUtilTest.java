package announcement.cache;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The frequency type decides whether a saved announcement may show again: 1 always, 2 once,
 * 3 once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementCacheUtilTest {

    private static AnnouncementGetInfoResponse response(int id, int frequencyType) {
        return new Gson().fromJson("{\"code\":\"0\",\"data\":{\"announcementInfoDTO\":{\"id\":" + id
                + ",\"announcementType\":1,\"announcementFrequencyType\":" + frequencyType + "}}}",
                AnnouncementGetInfoResponse.class);
    }

    @Test
    public void frequencyLimitsAfterSave() {
        // DateUtils.isToday reads Robolectric's clock, which starts near 0: move it to the real
        // time the cache stores, or 0 ("never shown") would count as today.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        // Start from an empty cache so no announcement counts as shown before.
        SharedPreferencesUtil.getInstance().setString("announcement_cache", "");
        AnnouncementCacheUtil cache = AnnouncementCacheUtil.getInstance();
        AnnouncementGetInfoResponse always = response(1, 1);
        AnnouncementGetInfoResponse once = response(2, 2);
        AnnouncementGetInfoResponse daily = response(3, 3);
        // Before any save, both limited types may show.
        assertTrue(cache.canShowAnnouncement(once));
        assertTrue(cache.canShowAnnouncement(daily));

        cache.saveAnnouncementInfo(always);
        cache.saveAnnouncementInfo(once);
        cache.saveAnnouncementInfo(daily);

        // Type 1 keeps showing after a save.
        assertTrue(cache.canShowAnnouncement(always));
        assertFalse(cache.canShowAnnouncement(once));
        assertFalse(cache.canShowAnnouncement(daily));
        // Limits are kept per id, so an unsaved id of type 2 still shows.
        assertTrue(cache.canShowAnnouncement(response(4, 2)));
    }
}
