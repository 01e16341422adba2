/*
 * Loads a Vungle placement and plays it at once as a splash. startRequestAd takes the placement id
 * from adIdVals into mPid and calls loadAd. When the load succeeds, the callback reports success
 * and calls startShowAd, which posts showSplashAd to the UI thread. Both load callbacks are
 * ignored after a timeout or once the activity is finishing. Play callbacks turn start, click, end
 * and error into show, click and close notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;

public class VungleSplashAdapter extends BiddingAdAdapter {
	public static final int ADPLAT_ID = 111;
	private final static String TAG = "------Vungle Splash ";
	/**
	 * Placement id set by startRequestAd. The load, isLoaded and playAd calls all use it.
	 */
	private String mPid;
	private boolean allowShow;

	public VungleSplashAdapter(ViewGroup viewGroup, Context context, SplashConfig adPlat, AdPlatConfig adzConfig, AdListeners.SplashListener adListener) {
		super(viewGroup, context, adPlat, adzConfig, adListener);
	}

	/**
	 * 广告请求
	 */
	private void loadAd() {
		Vungle.loadAd(mPid, new LoadAdCallback() {
			@Override
			public void onAdLoad(String id) {
				// isTimeOut comes from the base class. A load that finishes after requestTimeOut
				// is dropped, so no success is reported late.
				if (isTimeOut) {
					return;
				}
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}
				log("onAdLoad 广告加载成功:" + id);
				notifyRequestAdSuccess();
				// There is no separate show step; a loaded splash is played right away.
				startShowAd();
			}

			@Override
			public void onError(String id, VungleException e) {
				if (isTimeOut) {
					return;
				}
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}
				log("onError 广告加载失败:" + id + " " + e.getLocalizedMessage());
				notifyRequestAdFail(e.getLocalizedMessage());
			}
		});
	}

	private void log(String msg) {
		AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
	}

	/**
	 * 显示开屏
	 */
	private void showSplashAd() {
		// If the placement cannot be played, nothing happens here and no close is reported.
		if (isLoaded()) {
			log("showSplashAd ");
			Vungle.playAd(mPid, null, new PlayAdCallback() {
				@Override
				public void onAdStart(String id ) { // 当广告即将出现或已经出现时调用
					log("onAdStart 展示广告");
					notifyShowAd();
				}

				@Override
				public void onAdEnd(String id ) {
					log("onAdEnd 关闭广告");
					// The single-argument end callback is the one that reports the close; the
					// three-argument form below only logs.
					notifyCloseAd();
				}

				@Override
				public void onAdRewarded(String id ) {
					log("onAdRewarded:" + id );
				}

				@Override
				public void onAdViewed(String id ) {
					log("onAdViewed:" + id );
				}

				@Override
				public void onAdEnd(String id ,  boolean completed, boolean isCTAClicked) {
					log("onAdEnd:" + id  + " completed:" + completed + " isCTAClicked:" + isCTAClicked);

				}

				@Override
				public void onAdClick(String id ) { //点击时调用
					log("onAdClick 点击广告");
					notifyClickAd();
				}

				@Override
				public void onAdLeftApplication(String id ) {
					log("onAdLeftApplication:" + id );
				}

				@Override
				public void creativeId(String creativeId) { //返回创建广告创意ID
				}

				@Override
				public void onError(String id , VungleException exception) { //广告播放错误调用
					log("onError:" + exception);
					// A play error is reported as a close so that the splash does not wait for an
					// end callback.
					notifyCloseAd();
				}
			});
		}
	}

	@Override
	public boolean isLoaded() {
		// Depends on mPid, which is null until startRequestAd has parsed the ids.
		return Vungle.canPlayAd(mPid);//判断当前广告是否可以播放
	}

	/**
	 * 清理广告缓存
	 */
	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
	}

	/**
	 * 广告超时
	 */
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut 超时");
		finish();
	}

	/**
	 * 启动广告
	 */
	@Override
	public boolean startRequestAd() {
		//广告上下文为空
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		// adIdVals is "appId,placementId". Only the placement id is kept, but both parts must be
		// non-empty.
		String[] keys = adPlatConfig.adIdVals.split(",");
		if (keys.length < 2) {
			return false;
		}
		String appId = keys[0];
		mPid = keys[1];
		log("广告开始 appId：" + appId + " placementId:" + mPid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("ID 填写异常");
            return false;
        }
        loadAd();
		// True means the load was started; the result arrives through the load callback.
		return true;
	}

	/**
	 * 展示广告
	 */
	@Override
	public void startShowAd() {
		if (ctx == null) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSplashAd();
			}
		});
	}
}
