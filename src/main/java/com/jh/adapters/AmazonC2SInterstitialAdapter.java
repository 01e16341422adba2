/*
 * Runs a two-step interstitial flow on the Amazon ad SDK: first a price bid, then a load and show
 * of the ad that won. preLoadBid splits adIdVals into an app id and a slot id, starts SDK
 * initialization when needed, and requests a bid. Its callback reports the price and keeps the bid
 * info in bidInfo. startRequestAd later builds a DTBAdInterstitial on the UI thread and fetches it
 * with that bidInfo. The shared listener sets isLoad and forwards SDK events to the base class
 * notify methods. adView, bidInfo and isLoad are the state these steps share.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class AmazonC2SInterstitialAdapter extends BaseInterstitialAdapter {

	public final static int ADPLAT_C2S_ID = 872;

    private DTBAdInterstitial adView;
    private String bidInfo;
    /**
     * Set true only in onAdLoaded and reset to false at the start of every preLoadBid, so each new
     * bid round starts out as not loaded.
     */
    private boolean isLoad = false;

	public AmazonC2SInterstitialAdapter(Context ctx, InterstitialConfig interstitialConfig, AdPlatConfig adzConfig2, AdListeners.InterstitialListener interstitialListener) {
		super(ctx, interstitialConfig, adzConfig2, interstitialListener);
	}


    @Override
    public boolean isLoaded() {
        // Answers from the flag, not by asking adView.
        return isLoad;
    }

	@Override
	public void onFinishClearCache() {
        log(" onFinishClearCache");

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adView != null){
                    adView = null;
                }
            }
        });

    }

	@Override
	public boolean startRequestAd() {
        log(" startRequestAd");
        // ctx is cast to Activity, so this adapter expects an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bidInfo is whatever the last successful bid stored, or null if no bid has
                // succeeded yet.
                adView = new DTBAdInterstitial(ctx, listener);
                adView.fetchAd(bidInfo);
            }
        });
        // Returns true once the work is posted; whether the load worked arrives later through the
        // listener.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.show();
                }
            }
        });
    }

	@Override
	protected boolean isPreLoadBid() {
		// Returns true, marking this adapter as one that bids through preLoadBid.
		return true;
	}

    @Override
    protected BidModels.BidRequest preLoadBid() {
        isLoad = false;
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // adIdVals is read as "appId,slotId"; for example "A,B" gives appId A and slotId B, and
        // fewer than two parts returns null with no bid made.
        String mAdsId = adPlatConfig.adIdVals;
        String[] strs = mAdsId.split(",");
        if (strs.length < 2) {
            return null;
        }
        String slotId = strs[1];
        String appId = strs[0];
        // If the SDK is not ready, this starts initialization and returns null, so this round
        // yields no bid and a later round can bid.
        if (!AmazonSdkManager.getInstance().isInit()) {
            AmazonSdkManager.getInstance().initSDK(ctx, appId, null);
            return null;
        }


        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(slotId));
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                log(" onFailure");
                // A failed bid is reported as a price of zero.
                notifyBidPrice(0d);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                log(" onSuccess");
                String pricePoint = SDKUtilities.getPricePoint(dtbAdResponse);
                double rewardedPrice = AmazonSdkManager.getPrice(pricePoint);
                // The parsed price is divided by 1000; for example 2500 from getPrice is reported
                // as 2.5.
                rewardedPrice = rewardedPrice / 1000d;
                // Kept for the later fetchAd call in startRequestAd.
                bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                notifyBidPrice(rewardedPrice);
            }
        });

        // Returns an empty request at once; the real price comes later through notifyBidPrice.
        return new BidModels.BidRequest();
    }

    @Override
    public void requestTimeOut() {
		log(" requestTimeOut");
	}

	/**
	 * Maps SDK events to base notifications: a load sets isLoad and reports success, a failure
	 * reports fail with an empty message, an impression reports show, leaving the app reports
	 * click, and a close reports close. onAdClicked and onAdOpen only log.
	 */
	private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {
		@Override
		public void onAdLoaded(View view) {
			log(" onAdLoaded ");
			isLoad = true;
			notifyRequestAdSuccess();
		}

		@Override
		public void onAdFailed(View view) {
			log(" onAdFailed ");
			notifyRequestAdFail("");
		}

		@Override
		public void onImpressionFired(View view) {
			log(" onImpressionFired ");
			notifyShowAd();
		}

		@Override
		public void onAdClicked(View view) {
			log(" onAdClicked ");
		}

		@Override
		public void onAdLeftApplication(View view) {
			log(" onAdLeftApplication ");
			notifyClickAd();
		}

		@Override
		public void onAdOpen(View view) {
			log(" onAdOpen ");
		}

		@Override
		public void onAdClosed(View view) {
			log(" onAdClosed ");
			notifyCloseAd();
		}
	};

	private void log(String msg) {
		// The tag is rebuilt from platId on every call.
		String TAG = this.adPlatConfig.platId + "------Amazon C2S Inter ";
		AdTestUtil.LogDByDebug(TAG + "-" + msg);
	}
}
