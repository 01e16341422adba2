/*
 * Wraps the FeedNativeProvider held by ServiceLocator behind a lazily created singleton, so
 * callers go through getInstance() and then call instance methods. The provider is looked up once,
 * when the singleton is built, and kept in a static field. Every method forwards its arguments
 * unchanged, often to the provider's variant with a Static suffix. When no provider was found,
 * void methods do nothing, int methods return 0 and loadFeedNative returns false.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.route.feednative.FeedNativeProvider;

import locator.ServiceLocator;

/**
 * FeedNative 广告服务静态调用辅助类
 * 通过 ServiceLocator 获取 FeedNativeProvider 实例来调用广告功能
 */
public class FeedNativeHelper {
    
    // 单例实例
    private static volatile FeedNativeHelper instance;

    /**
     * Set only by the constructor, so it holds what ServiceLocator returned when getInstance()
     * first ran. A provider registered after that is never seen, and a null found then stays null
     * for the life of the process.
     */
    private static FeedNativeProvider feedProvider;
    
    /**
     * 私有构造函数，防止外部实例化
     */
    private FeedNativeHelper() {
        feedProvider = ServiceLocator.getInstance().getService(FeedNativeProvider.class);
    }

    /**
     * 获取单例实例
     */
    public static FeedNativeHelper getInstance() {
        // The first check runs without locking so the common path stays cheap. Because instance is
        // volatile, a thread that reads it as non-null also sees the provider the constructor
        // stored before instance was published.
        if (instance == null) {
            synchronized (FeedNativeHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance and looking up the provider twice.
                if (instance == null) {
                    instance = new FeedNativeHelper();
                }
            }
        }
        return instance;
    }


    public void initFeedAds(int level,int model) {
        if (feedProvider != null) {
            feedProvider.initFeedAdsStatic(level,model);
        }
    }

    public void removeAds(int level, int model, ViewGroup viewGroup) {
        if (feedProvider != null) {
            feedProvider.removeAdsStatic(level, model, viewGroup);
        }
    }

    public void initGameOverBigAds(Context mContext, boolean isPrivacy, boolean showBg) {
        if (feedProvider != null){
            feedProvider.initGameOverBigAds(mContext, isPrivacy, showBg);
        }
    }

    public void removeNativeWidget(int iPosition) {
        if (feedProvider != null){
            feedProvider.removeNativeWidget(iPosition);
        }
    }

    public void removeNewIconAndStreamerAds(String tag, int platform) {
        if (feedProvider != null) {
            feedProvider.removeNewIconAndStreamerAdsStatic(tag, platform);
        }
    }

    public void setFeedVisibleStatic(int tag, boolean isShow) {
        if (feedProvider != null) {
            feedProvider.setFeedVisibleStatic(tag, isShow);
        }
    }

    public void setFeedVisible(int tag, boolean isShow) {
        if (feedProvider != null) {
            feedProvider.setFeedVisible(tag, isShow);
        }
    }

    public int createFeedWidget() {
        if (feedProvider != null) {
            return feedProvider.createFeedWidget();
        }
        // 0 is what callers get when no provider was found.
        return 0;
    }

    public void initGameOverBigAdsStatic() {
        if (feedProvider != null) {
            feedProvider.initGameOverBigAdsStatic();
        }
    }

    public void showFeedNative(int platform, int position, int downAnim) {
        if (feedProvider != null) {
            feedProvider.showFeedNative(platform, position, downAnim);
        }
    }

    /**
     * Passes the host activity and its container layout through. Without a provider nothing is
     * attached to the layout.
     */
    public void init(Activity activity, FrameLayout frameLayout) {
        if (feedProvider != null) {
            feedProvider.init(activity, frameLayout);
        }
    }

    public void requestGameOverBigAds() {
        if (feedProvider != null) {
            feedProvider.requestGameOverBigAdsStatic();
        }
    }

    public boolean loadFeedNative(int platform, int position, int eventId) {
        if (feedProvider != null) {
            return feedProvider.loadFeedNative(platform, position, eventId);
        }
        // This variant reports its outcome as a boolean, so the fallback is false, whereas
        // loadFeedNativeNew falls back to 0.
        return false;
    }

    /**
     * The six arrays are passed through as given, with no length checks here. How their entries
     * pair up is left to the provider.
     */
    public int showFeed(int tag, int isShow, int[] widgetIds, int[] androidIds, int[] width, int[] height, int[] x, int[] y) {
        if (feedProvider != null) {
            return feedProvider.showFeedStatic(tag, isShow, widgetIds, androidIds, width, height, x, y);
        }
        return 0;
    }

    public int loadFeedNativeNew(int platform, int model, int position) {
        if (feedProvider != null) {
            return feedProvider.loadFeedNativeNew(platform, model, position);
        }
        return 0;
    }

    public void setFeedWidgetRect(int feedId, int x, int y, int width, int height) {
        if (feedProvider != null) {
            feedProvider.setFeedWidgetRect(feedId, x, y, width, height);
        }
    }

    public void setFeedWidgetRectNew(int platform, String androidViewId, int x, int y, int width, int height) {
        if (feedProvider != null) {
            feedProvider.setFeedWidgetRectNew(platform, androidViewId, x, y, width, height);
        }
    }

    public void setBigFeedViewColor(int platform, String androidViewId, int x, int y, int viewId) {
        if (feedProvider != null) {
            feedProvider.setBigFeedViewColor(platform, androidViewId, x, y, viewId);
        }
    }

    /**
     * Without a provider, both this method and getFeedStatus return 0. A caller therefore cannot
     * tell that case apart from a provider result of 0.
     */
    public int canLoadAdsData(int feed, int platform) {
        if (feedProvider != null) {
            return feedProvider.canLoadAdsDataStatic(feed, platform);
        }
        return 0;
    }

    public int loadAndShowNewIconAndStreamerAds(String tag, int platform, int x, int y, int widthPercent, int heightPercent) {
        if (feedProvider != null) {
            return feedProvider.loadAndShowNewIconAndStreamerAdsStatic(tag, platform, x, y, widthPercent, heightPercent);
        }
        return 0;
    }

    public void removeFeedWidget(int feedId) {
        if (feedProvider != null) {
            feedProvider.removeFeedWidgetStatic(feedId);
        }
    }

    public int getFeedStatus(int feed, int platform) {
        if (feedProvider != null) {
            return feedProvider.getFeedStatusStatic(feed, platform);
        }
        return 0;
    }
}
