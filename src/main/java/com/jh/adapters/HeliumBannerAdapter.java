/*
 * Requests a Helium banner as a client-side bid. The cache callback reads the winning partner and
 * price from the result map. It looks up matching virtual ids and, when the price is positive,
 * rewrites adPlatConfig with them, so later reports carry the partner's ids. getSubPlat and
 * getParentId return non-zero values only after such a match. Showing is deferred to startShowAd,
 * which places the view centered in rootView on the UI thread, and cleanup also runs on the UI
 * thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import com.ads.utils.BiddingReportManager;

import gson.config.bean.local.VirIds;

import java.util.List;
import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;
import app.ad.config.BidVirIds;

public class HeliumBannerAdapter extends BaseBannerAdapter {

	// 渠道ID c2s
	public final static int ADPLAT_C2S_ID = 128;

	private HeliumBannerAd mHeliumBannerAd;
	private String mPartnerName = "";
	/**
	 * Stays null until a partner is matched. setBidPlatformId, getSubPlat and getParentId all
	 * depend on it.
	 */
	private BidVirIds mVirIds = null;


	public HeliumBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConig,
							   AdPlatConfig adConfig, AdListeners.AdListener2 adListener2) {
		super(viewGroup, context, bannerConig, adConfig, adListener2);
	}

	private void log(String msg) {
		msg = adPlatConfig.platId + "------Helium C2S Banner " + msg;
		AdTestUtil.LogDByDebug(msg);
	}

	/**
	 * Overwrites platId, adzPlat and adIdVals on the shared config with the matched partner's
	 * values.
	 */
	private void setBidPlatformId() {
		if (mVirIds != null) {
			adPlatConfig.platId = mVirIds.platformId;
			adPlatConfig.adzPlat = mVirIds.adzPlat;
			adPlatConfig.adIdVals = mVirIds.virId;
		}
	}

	@Override
	protected int getSubPlat() {
		if (mVirIds == null) {
			return 0;
		}
		return 73;
	}

	@Override
	protected int getParentId() {
		if (mVirIds == null) {
			return 0;
		}
		return ADPLAT_C2S_ID;
	}

	/**
	 * Sends one bid-price request report for each configured child virtual id, using sub platform
	 * 73 and this adapter's C2S id. Nothing is sent when the list is null or empty.
	 */
	protected void reportChildBidRequest() {
		List<VirIds> virIdsList = adPlatConfig.admobPlatVirIds;
		if (virIdsList == null || virIdsList.isEmpty()) {
			return;
		}
		for (VirIds virIds : virIdsList) {
			reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 73, ADPLAT_C2S_ID);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * Removal and destruction are posted to the UI thread; clearAd runs before destroy.
	 */
	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mHeliumBannerAd != null) {
					if (rootView != null) {
						rootView.removeView(mHeliumBannerAd);
					}
					mHeliumBannerAd.clearAd();
					mHeliumBannerAd.destroy();
					mHeliumBannerAd = null;
				}
			}
		});
	}

	@Override
	public boolean startRequestAd() {
		log(" 广告开始");
		// Expects three values: appid, app signature and placement id.
		String[] pidArr = adPlatConfig.adIdVals.split(",");
		if (pidArr.length < 3) {
			return false;
		}
		String appid = pidArr[0];
		String appSignature = pidArr[1];
		String pid = pidArr[2];
		log("appid : " + appid);
		log("appSignature : " + appSignature);
		log(" pid : " + pid);

		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appSignature) || TextUtils.isEmpty(pid)) {
			return false;
		}

		// The SDK must be initialized first. Otherwise init starts with the appid and signature,
		// and this request fails.
		if (!HeliumChartboostInitManager.getInstance().isHeliumInit()) {
			HeliumChartboostInitManager.getInstance().initHeliumSDK(ctx, appid, appSignature);
			return false;
		}
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		mHeliumBannerAd = new HeliumBannerAd(ctx, pid, HeliumBannerAd.HeliumBannerSize.STANDARD, new HeliumBannerAdListener() {
			@Override
			public void onAdCached(@NonNull String s, @NonNull String s1, @NonNull Map<String, String> map, @Nullable ChartboostMediationAdException e) {
				log(" onAdCached");
				// A non-null exception means the load failed.
				if (e != null) {
					notifyRequestAdFail(e.getMessage());
					return;
				}
				// A missing partner_id becomes an empty string before the virtual-id lookup.
				mPartnerName = PriceFormatUtil.getStringOrDefault(map.get("partner_id"), "");
				mVirIds = BiddingReportManager.getInstance().getVirIdsByName(adzConfig, mPartnerName, ADPLAT_C2S_ID);
				// Divides the price by 1000, so a price of 1.5 gives an ecpm of 0.0015.
				double ecpm = PriceFormatUtil.parseDouble(map.get("price")) / 1000.0d;
				log("ecpm: " + ecpm);
				// The config is rewritten only for a positive ecpm, but success is reported either
				// way.
				if (ecpm > 0) {
					setBidPlatformId();
				}
				notifyRequestAdSuccess(ecpm);
			}

			@Override
			public void onAdClicked(@NonNull String s) {
				log(" onAdClicked");
				notifyClickAd();
			}

			@Override
			public void onAdImpressionRecorded(@NonNull String s) {
				log(" onAdImpressionRecorded");
				notifyShowAd();
			}
		});
		mHeliumBannerAd.load();
		// Child bid requests are reported after the load has started.
		reportChildBidRequest();
		return true;
	}

	@Override
	public void startShowAd() {
		showBannerAd();
	}

	private void showBannerAd() {
		log(" showAdView ");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("rootview: " + rootView + " mHeliumBannerAd: " + mHeliumBannerAd);
				if (rootView == null || mHeliumBannerAd == null) {
					return;
				}
				ViewGroup parent = (ViewGroup) mHeliumBannerAd.getParent();
				if (parent != null) {
					parent.removeView(mHeliumBannerAd);
				}

				// All other views are cleared from rootView, so the banner is its only child,
				// sized to its content and centered.
				rootView.removeAllViews();
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				rootView.addView(mHeliumBannerAd, layoutParams);
			}
		});
	}
}
