/*
 * Binds the advertising and tracking service interfaces to concrete implementations through
 * ServiceLocator.getInstance(). The interfaces are the ads manager, announcements, AppsFlyer,
 * Firebase, GAID, Logcat and Bugly. Each call to registerAdsProviders creates a fresh instance of
 * every implementation and registers it in the listed order. Six bindings use register, and Bugly
 * uses registerAlternative.
 */
package app.providers.registration;

import app.tracking.AnnouncementProviderImpl;
import app.tracking.AppsFlyerProviderImpl;
import app.tracking.BuglyProviderImpl;
import app.tracking.FirebaseProviderImpl;
import app.tracking.GaidProviderImpl;
import app.tracking.LogcatProviderImpl;

import com.adv.core.AdsManagerImp;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.announcement.AnnouncementProvider;
import com.common.route.gaid.GaidProvider;
import com.common.route.logcat.LogcatProvider;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

/**
 * 广告与追踪相关 Provider 注册器
 * 包含：广告、公告、AppsFlyer、Firebase、Bugly、GAID、LOG
 *
 */
public final class AdsProviderRegistrar {

    public void registerAdsProviders() {
        // 广告Provider
        locator.ServiceLocator.getInstance().register(AdsManagerProvider.class, new AdsManagerImp());

        // 公告Provider
        locator.ServiceLocator.getInstance().register(AnnouncementProvider.class, new AnnouncementProviderImpl());

        // AppsFlyer Provider（事件追踪）
        locator.ServiceLocator.getInstance().register(AppsFlyerProvider.class, new AppsFlyerProviderImpl());

        // Firebase Provider（分析）
        locator.ServiceLocator.getInstance().register(FirebaseProvider.class, new FirebaseProviderImpl());

        // GAID Provider（广告标识）
        locator.ServiceLocator.getInstance().register(GaidProvider.class, new GaidProviderImpl());

        // Logcat Provider
        locator.ServiceLocator.getInstance().register(LogcatProvider.class, new LogcatProviderImpl());

        // Bugly Provider
        locator.ServiceLocator.getInstance().registerAlternative(BuglyProvider.class, new BuglyProviderImpl());
    }
}
