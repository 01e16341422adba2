package thirdparty;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.UserApp;

import app.bridge.FeedNativeHelper;

/**
 * Sets up the feed ad slots of the game screen through the feed-native service: the small feed
 * ads get a layer over the game to sit in, and the game-over big ads are prepared unless the
 * caller leaves them to be loaded when shown.
 */
public class FeedAdsManager {
    private static FeedAdsManager instance;

    public static synchronized FeedAdsManager getInstance() {
        if (instance == null) {
            instance = new FeedAdsManager();
        }
        return instance;
    }

    public void init(Activity act, boolean initBigAds, boolean isCocos) {
        UserApp.LogD("Feed", "init feed ads, big ads:" + initBigAds);
        FrameLayout feedLayer = new FrameLayout(act);
        // Added after the existing content, so the layer fills the screen and is drawn over the
        // game.
        act.addContentView(feedLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FeedNativeHelper.getInstance().init(act, feedLayer);
        if (initBigAds) {
            // The orientation is taken as it is at init time.
            boolean isPortrait = act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            FeedNativeHelper.getInstance().initGameOverBigAds(act, isCocos, isPortrait);
        }
    }
}
