/*
 * Bridges MBridge banner callbacks to a Google Mobile Ads MediationBannerListener, passing the
 * stored adapter with each event. Load success, load failure, impression and click are also sent
 * to ReportManager, keyed by the ad unit id. The banner view stays as the caller left it until a
 * load succeeds, when it is made visible. Every forwarded callback is skipped when the listener is
 * null; impressions are reported regardless, and banner close does nothing.
 */
package banner;

import android.view.View;

import com.google.ads.ReportManager;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class BannerAdForwarder implements BannerAdListener {
    private final String tag = BannerAdForwarder.class.getSimpleName();
    private MediationBannerListener listener;
    private MBBannerView bannerView;
    private MediationBannerAdapter adapter;
    /**
     * Ad unit id used as the key for every ReportManager call here.
     */
    String adUnitId;

    public BannerAdForwarder(MediationBannerListener listener, MBBannerView bannerView, MediationBannerAdapter adapter, String adUnitId) {
        this.listener = listener;
        this.bannerView = bannerView;
        this.adapter = adapter;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdLoaded(adapter);
            // Reveals the banner only after the listener has been told the ad loaded.
            bannerView.setVisibility(View.VISIBLE);
            // The success report sits inside the listener check, so a null listener suppresses it
            // too.
            ReportManager.getInstance().reportRequestAdScucess(adUnitId);
        }

    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
        if (listener != null) {
            listener.onAdFailedToLoad(adapter, 3);
            // The MBridge message s goes only to the report, with a fixed code of 0, while the
            // listener gets a fixed code of 3.
            ReportManager.getInstance().reportRequestAdError(adUnitId, 0, s);
        }
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
        // Unlike the other callbacks, impressions are reported without checking the listener.
        ReportManager.getInstance().reportShowAd(adUnitId);
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdClicked(adapter);
            // The click report is gated on the listener, like load success and failure.
            ReportManager.getInstance().reportClickAd(adUnitId);
        }
    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdLeftApplication(adapter);
        }
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdOpened(adapter);
        }
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
        if (listener != null) {
            listener.onAdClosed(adapter);
        }
    }

    /**
     * Banner close is ignored: nothing is forwarded or reported.
     */
    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {

    }
}
