/*
 * Decides whether each kind of ad may be shown right now: banner, collapsible banner, native, cold
 * or hot splash, interstitial and three video styles. Every check first passes the ad's config
 * through shared gates (online-time delay, daily play-time delay and NumCountManager's request
 * cap). Most checks then compare the seconds since a recorded close or pause with a configured
 * interval. Callers must report closes and pauses through the set…Close and pause methods, because
 * those timestamps live in the single shared instance and feed several checks at once.
 */
package com.ads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.AppConfigStore;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.PriceFormatUtil;
import com.jh.configmanager.AdConfigManager;
import com.jh.sdk.AdsFacade;

import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.InterstitialConfig;

import java.util.Locale;

public class AdShowLimiter {

	/**
	 * Created lazily by getInstance under a class lock.
	 */
	static AdShowLimiter instance;

	/**
	 * These timestamps start at 0, so the first elapsed value is the whole epoch time in seconds
	 * and passes any configured interval until a close is recorded.
	 */
	private long mInterCloseTime = 0L;// 关闭插屏时间
	private long mGamePlayInterCloseTime = 0L;// 关闭play插屏时间
	private long mPlayInterPauseTime = 0L;// play进入后台时间
	private long mVideoCloseTime = 0L;// 关闭播放时间
	private long mInsertVideoCloseTime = 0L;// 关闭插入视频播放时间
	private long mCustomVideoCloseTime = 0L;// 关闭自定义视频播放时间
	private long mNativeCloseTime = 0L;// 信息流关闭播放时间
	private long mCollaspBannerCloseTime = 0L;// 关闭折叠banner时间

    /**
     * An interType of "1" selects the game-play interstitial path, both when checking and when
     * recording a close.
     */
    private static final String GAME_TIME_INTER_TYPE = "1";
    /**
     * A showType of "time" also records the close as a game-play close, but the check path looks
     * only at interType.
     */
    private static final String PLAY_SHOW_INTERSTITIAL = "time";

    /**
     * Shared gate used before every spacing check; a null config leaves both delays at 0, which
     * never blocks the two time checks. Example: delayTime 2 blocks while live time is under 120.
     */
    private boolean canConfigLimit(AdzConfig aid) {

        float delayTime = 0;
        float dayDelayTime = 0;

        if (aid != null) {
            delayTime = (float) aid.delayTime;
            dayDelayTime = (float) aid.dayDelayTime;
        }

        if (isShowDelay(delayTime)) {
            return false;
        }
        if (isShowDayDelay((float) dayDelayTime)) {
            return false;
        }
        if (!NumCountManager.getInstance().canBaseConfigReqMaxNum(aid)) {
            AdTestUtil.LogDByDebug(TAG + aid.adzCode + " 受限不展示 ");
            return false;
        }
        return true;
    }

    /**
     * Returns true while the ad is still held back. If parsing fails, time stays 0, so any
     * positive delay blocks and a zero delay does not.
     */
    private boolean isShowDelay(float delayTime) {
        int time = 0;
        try {
            time = Integer.parseInt(OnlineTimeAgent.instance().getLiveTimeSp());
        } catch (Exception e) {
            AdTestUtil.LogDByDebug(" e : " + e.getMessage());
        }
        return time < (delayTime * 60);
    }

    /**
     * Same test as isShowDelay, but against the play time saved by NumCountManager.
     */
    private boolean isShowDayDelay(float delayTime) {
        int time = NumCountManager.getInstance().getSavePlayTime();
        return time < (delayTime * 60);
    }

    /**
     * Uses interstitial config type 3. Time since the last normal interstitial close must reach
     * interOtherItst (default 30). Time since the last game-play close must reach that config's
     * spaceTime, which is 0 when the config is missing.
     */
    private boolean canGamePlayInterShow() {

		if (!canConfigLimit(AdsFacade.getInstance().getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 3))) {
			return false;
		}

		int playCanShowInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
		int playInterOtherItstTime = getPlayInterOtherTime(3);
		int showGamePlayInterTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
		int interPlayIntervalTime = (int) getInterConfigSpace(AdConfigManager.ADS_TYPE_INTERS, 3);

		AdTestUtil.LogDByDebug(String.format(Locale.ENGLISH, "canGamePlayInterShow 插屏展示间隔：%d，服务器配置时间:%d", playCanShowInterTime, playInterOtherItstTime));
		AdTestUtil.LogDByDebug(String.format(Locale.ENGLISH, "canGamePlayInterShow 展示间隔时间：%d,服务器配置时间:%d", showGamePlayInterTime, interPlayIntervalTime));

		return playCanShowInterTime >= playInterOtherItstTime && showGamePlayInterTime >= interPlayIntervalTime;
	}

	/**
	 * Mirror of canGamePlayInterShow for type 0, with the roles swapped: since the normal close it
	 * needs the space time, and since the game-play close it needs interOtherItst. It also adds
	 * the local play-time delay.
	 */
	private boolean canInterShow() {

		if (!canConfigLimit(AdsFacade.getInstance().getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 0))) {
			return false;
		}

		if (!canShowDelayInter()) {
			return false;
		}

		int canShowTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
		int interSpaceTime = getInterSpaceTime();
		int showInterTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
		int playIntervalTime = getPlayInterOtherTime(0);

		AdTestUtil.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 展示间隔时间：%d，服务器配置时间:%d", canShowTime, interSpaceTime));
		AdTestUtil.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 插屏展示间隔：%d,服务器配置时间:%d", showInterTime, playIntervalTime));

        return canShowTime >= interSpaceTime && showInterTime >= playIntervalTime;
    }

    /**
     * interOtherItst is truncated to int, so a missing config or a value such as 0.5 becomes 0 and
     * falls back to the local "OtherShowIntersTime" setting, default 30.
     */
    private int getPlayInterOtherTime(int type) {

		int playharemTime = 0;
		InterstitialConfig interstitialConfig = AdsFacade.getInstance().getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, type);
		if (interstitialConfig != null) {
			playharemTime = (int) interstitialConfig.interOtherItst;
		}

		if (playharemTime == 0) {
			playharemTime = AppConfigStore.getInt("OtherShowIntersTime", 30);
		}

        return playharemTime;
    }

    /**
     * A non-zero spaceTime from type-0 interstitial config wins; otherwise the online interval is
     * used.
     */
    private int getInterSpaceTime() {
		int spacetime = (int) getInterConfigSpace(AdConfigManager.ADS_TYPE_INTERS, 0);
		if (spacetime != 0) {
			return spacetime;
		}

        return getOnlineInterTime();
    }


    /**
     * The comparison is strict, so with the default delay of 0 a saved play time of 0 still blocks
     * interstitials.
     */
    private boolean canShowDelayInter() {
        int delayTime = AppConfigStore.getInt("InterstititalDelayTime", 0);
        int playtime = NumCountManager.getInstance().getSavePlayTime();
        AdTestUtil.LogDByDebug(" day playtime : " + playtime + "  InterstititalDelayTime : " + delayTime);
        if (playtime > delayTime) {
            return true;
        }
        return false;
    }


    /**
     * The local "InterstititalIntervalTime" is passed as the fallback when parsing the online
     * "chapin_time_v2" value.
     */
    private int getOnlineInterTime() {
		// 默认配置 30 秒
		int intervalSecond = AppConfigStore.getInt("InterstititalIntervalTime", 30);
		String intervalTimeStr = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "chapin_time_v2");
        return PriceFormatUtil.parseInt(intervalTimeStr, intervalSecond);
    }

    /**
     * 获取信息流展示时间间隔
     */
    private int getNativeSpaceTime() {
		// Same order as the interstitial interval: config spaceTime first, then the online
		// "native_time", then the local "NativeIntervalTime" (default 0).
		int spacetime = (int) getConfigSpace(AdConfigManager.ADS_TYPE_NATIVE);
		if (spacetime != 0) {
			return spacetime;
        }

		int intervalSecond = AppConfigStore.getInt("NativeIntervalTime", 0);

		int nativeTime = PriceFormatUtil.parseInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "native_time"), intervalSecond);
		return nativeTime;
	}

    /**
     * Uses the type-1 splash config; when its spaceTime is 0 it reuses the online interstitial
     * interval.
     */
    private int getHotSplashSpaceTime() {
        int spacetime = (int) getSplashConfigSpace(AdConfigManager.ADS_TYPE_SPLASH,1);
        AdTestUtil.LogDByDebug(TAG + "getHotSplashSpaceTime spacetime : " + spacetime);
        if (spacetime != 0) {
            return spacetime;
        }  else {
            return getOnlineInterTime();
        }
    }

    /**
     * These four lookups return 0 for a missing config; callers compare a non-negative elapsed
     * time against it, so 0 means no spacing.
     */
    private double getConfigSpace(int type) {
        AdzConfig aidConfig = AdsFacade.getInstance().getConfig(type);
        if (aidConfig == null) {
            return 0;
        }

        return aidConfig.spaceTime;
    }

    private double getSplashConfigSpace(int type,int splashType) {
        AdzConfig aidConfig = AdsFacade.getInstance().getSplashConfig(type,splashType);
        if (aidConfig == null) {
            return 0;
        }

        return aidConfig.spaceTime;
    }

    private double getVideoConfigSpace(int type,int playStyle) {
        AdzConfig aidConfig = AdsFacade.getInstance().getVideoConfig(type,playStyle);
        if (aidConfig == null) {
            return 0;
        }

        return aidConfig.spaceTime;
    }
    private double getInterConfigSpace(int type,int interType) {
        AdzConfig aidConfig = AdsFacade.getInstance().getIntersConfig(type,interType);
        if (aidConfig == null) {
            return 0;
        }

        return aidConfig.spaceTime;
    }


    public static AdShowLimiter getInstance() {

        if ( instance == null ) {

            synchronized (AdShowLimiter.class) {
                if ( instance == null ) {
                    instance = new AdShowLimiter();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "AdsUtil  ";

    /**
     * Types above 100 are treated as collapsible banners; for example 101 goes to the collapsible
     * check and 100 to the normal one.
     */
    public boolean canShowBanner(int bannerType) {
        if (bannerType > 100) {
            return  canShowCollaspBanner();
        } else {
            return canShowNormalBanner();
        }
    }

    public boolean canShowNative(Context mContext) {

        AdzConfig aidConfigs = AdsFacade.getInstance().getConfig(AdConfigManager.ADS_TYPE_NATIVE);
        if ( !canConfigLimit(aidConfigs ) ) {
            return false;
        }

        int canShowtime = (int) ((System.currentTimeMillis() - mNativeCloseTime)/1000);
        int  spaceTime = getNativeSpaceTime();
        AdTestUtil.LogDByDebug( String.format(Locale.ENGLISH, "信息流的间隔时间：%d,服务器配置时间:%d",canShowtime,spaceTime));
        return canShowtime >= spaceTime;
    }

    /**
     * Only "home" is a hot splash (type 1); any other point, including null, is cold and skips
     * every interval check once the config gates pass.
     */
    public boolean canShowSplash(String adPoint) {
        int type = 0;
        if (TextUtils.equals(adPoint, "home")) {
            type = 1; // 开屏
        }
        AdzConfig aidConfigs = AdsFacade.getInstance().getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH,type);
        if ( !canConfigLimit(aidConfigs) ) {
            return false;
        }

        if (type == 0) { // 开屏为冷开屏，不需要判断播放间隔时间，直接展示
            return true;
        }

        // A hot splash also respects the normal interstitial spacing, measured from the last
        // normal interstitial close.
        int canShowtime = (int) ((System.currentTimeMillis() - mInterCloseTime)/1000);
        int  spaceTime = getInterSpaceTime();
        AdTestUtil.LogDByDebug( String.format(Locale.ENGLISH, "热开屏的间隔时间：%d,服务器配置时间:%d",canShowtime,spaceTime));
        if (canShowtime < spaceTime) {
            return false;
        }

        int hotSpaceTime = getHotSplashSpaceTime();
        AdTestUtil.LogDByDebug( TAG + "canShowSplash spacetime : " + hotSpaceTime);
        if (hotSpaceTime == 0) {
            return true;
        }

        // Measured from the last pause(), or from the epoch if pause() was never called. Example:
        // hot space 60 and pause 45 s ago gives false.
        int playInterval = (int) ((System.currentTimeMillis() - mPlayInterPauseTime) / 1000);

        AdTestUtil.LogDByDebug(TAG + "canShowSplash playInterval : " + playInterval);

        if (playInterval >= hotSpaceTime) {
            return true;
        }

        return false;
    }

    /**
     * Both video-close timestamps must first be at least "video_inter_space_time" seconds old
     * (default 30); only then is the interstitial kind checked. Example: a video closed 20 s ago
     * blocks every interstitial.
     */
    public boolean canShowIntertitial(Context context,String showType, String interType) {

        int canShowtime = (int) ((System.currentTimeMillis() - mVideoCloseTime)/1000);
        int canShowCustomTime = (int) ((System.currentTimeMillis() - mCustomVideoCloseTime)/1000);
        String time = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "video_inter_space_time");
        int spaceTime = PriceFormatUtil.parseInt(time, 30);
        AdTestUtil.LogDByDebug( String.format(Locale.ENGLISH, "视频关闭/插屏展示的间隔时间：%d,服务器配置时间:%d",canShowtime,spaceTime));
        AdTestUtil.LogDByDebug( String.format(Locale.ENGLISH, "自定义视频关闭/插屏展示的间隔时间：%d,服务器配置时间:%d",canShowCustomTime,spaceTime));
        if ( canShowtime >= spaceTime  &&  canShowCustomTime >= spaceTime) {
			if (GAME_TIME_INTER_TYPE.equals(interType)) {
				return canGamePlayInterShow();
			} else if (canInterShow()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the type-1 banner config and returns false without it. interOtherItst is applied to
	 * both interstitial timestamps here without the 30-second fallback used by
	 * getPlayInterOtherTime.
	 */
	public boolean canShowCollaspBanner() {

		BannerConfig bannerConfig = AdsFacade.getInstance().getBannerConfig(AdConfigManager.ADS_TYPE_BANNER,1);
		if (bannerConfig == null) {
			return false;
		}
		if (!canConfigLimit(bannerConfig)) {
			return false;
		}

		int canShowtime = (int) ((System.currentTimeMillis() - mCollaspBannerCloseTime)/1000);
		int  spaceTime = (int) bannerConfig.spaceTime;

		int showFSShowTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
		int playIntervalTime = (int) bannerConfig.interOtherItst;
		int showVideoTime = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);

		AdTestUtil.LogDByDebug(String.format(Locale.ENGLISH, "折叠banner/折叠banner的间隔时间：%d,服务器配置时间:%d", canShowtime, spaceTime));
		AdTestUtil.LogDByDebug(String.format(Locale.ENGLISH, "插屏/折叠banner的间隔时间：%d,服务器配置时间:%d", showFSShowTime, playIntervalTime));
		AdTestUtil.LogDByDebug(String.format(Locale.ENGLISH, "游戏play插屏/折叠banner的间隔时间：%d,服务器配置时间:%d", showVideoTime, playIntervalTime));
		return canShowtime >= spaceTime  && showFSShowTime >= playIntervalTime && showVideoTime >= playIntervalTime;
	}

	// 不折叠的张大banner
	public boolean canShowNormalBanner() {

		// Only the config gates apply; there is no spacing check for normal banners.
		BannerConfig bannerConfig = AdsFacade.getInstance().getBannerConfig(AdConfigManager.ADS_TYPE_BANNER,0);
		if (bannerConfig == null) {
			return false;
		}

		if (canConfigLimit(bannerConfig)) {
			return true;
		}
		return false;
	}


	/**
	 * Play styles 0, 1 and 2 (plain, insert, custom) each use their own config and close
	 * timestamp.
	 */
	public boolean canShowVideo(Context mContext) {

		AdzConfig bidConfig = AdsFacade.getInstance().getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO,0);
		if ( !canConfigLimit(bidConfig) ) {
			return false;
		}

		int canShowtime = (int) ((System.currentTimeMillis() - mVideoCloseTime)/1000);
		int  spaceTime = (int) getVideoConfigSpace(AdConfigManager.ADS_TYPE_VIDEO,0);
		if (canShowtime >= spaceTime) {
			return true;
		}

		return false;
	}

	public boolean canShowInsertVideo(Context mContext) {

		AdzConfig bidConfigs = AdsFacade.getInstance().getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO,1);
		if ( !canConfigLimit(bidConfigs ) ) {
			return false;
		}

		int canShowtime = (int) ((System.currentTimeMillis() - mInsertVideoCloseTime)/1000);
		int  spaceTime = (int) getVideoConfigSpace(AdConfigManager.ADS_TYPE_VIDEO,1);

		if (canShowtime >= spaceTime) {
			return true;
		}

		return false;
	}

	public boolean canShowCustomVideo(Context context) {

		AdzConfig bidConfig = AdsFacade.getInstance().getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO,2);
		if ( !canConfigLimit(bidConfig ) ) {
			return false;
		}

		// 配置的间隔时间&获取的间隔时间，判断广告间隔时间
		int canShowtime = (int) ((System.currentTimeMillis() - mCustomVideoCloseTime)/1000);
		int  spaceTime = (int) getVideoConfigSpace(AdConfigManager.ADS_TYPE_VIDEO,2);
		AdTestUtil.LogDByDebug( String.format(Locale.ENGLISH, "自定义视频的间隔时间：%d,服务器配置时间:%d",canShowtime,spaceTime));

		if (canShowtime >= spaceTime) {
			return true;
		}

		return false;
	}


    public void resume() {

    }


    /**
     * Feeds the hot-splash check in canShowSplash.
     */
    public void pause() {
        mPlayInterPauseTime = System.currentTimeMillis();
    }

    public void setNativeClose() {
        mNativeCloseTime = System.currentTimeMillis();
    }

    /**
     * Routes the close to the game-play timestamp or the normal one, and so decides which spacing
     * rules the next checks apply.
     */
    public void setIntersClose(String showType, String interType) {
		if (GAME_TIME_INTER_TYPE.equals(interType) || PLAY_SHOW_INTERSTITIAL.equals(showType)) {
			mGamePlayInterCloseTime = System.currentTimeMillis();
		} else {
			mInterCloseTime = System.currentTimeMillis();
		}
    }

    public void setVideoClose() {
        mVideoCloseTime = System.currentTimeMillis();
    }

    public void setInsertVideoClose() {
        mInsertVideoCloseTime = System.currentTimeMillis();
    }

    public void setCustomVideoClose() {
        mCustomVideoCloseTime = System.currentTimeMillis();
    }

    public void setCollaspBannerClose() {
        mCollaspBannerCloseTime = System.currentTimeMillis();
    }



}
