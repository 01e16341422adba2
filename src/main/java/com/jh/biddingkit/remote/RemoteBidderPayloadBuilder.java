/*
 * Turns lists of BidModels.BidRequest into the encrypted form bodies that RemoteBidAction posts.
 * getBKSPayload builds one BKS bidder object per request, shaped differently for bidders whose
 * name contains "facebook", and keys these objects by platform name under bidder_data. getPayload
 * merges all requests into a single S2S BidRequestBean grouped by numeric platform id, then adds
 * app and device data from BidParamProvider. Both methods serialize with Gson, encrypt through
 * CryptoUtils and prefix the result with "ENCODE_DATA=". Both return an empty string if any step
 * throws.
 */
package com.jh.biddingkit.remote;

import android.os.Build;

import com.common.common.UserAppHelper;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.CryptoUtils;
import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bksbean.BksAppBean;
import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksDeviceBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksNativeBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.google.gson.Gson;
import com.jh.biddingkit.utils.BidParamProvider;
import com.ads.utils.AdTestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteBidderPayloadBuilder {
    private static final String TAG = " RemoteBidderPayloadBuilder";


    /**
     * Builds the BKS body. Bidder entries accumulate in bksRequestBean and are converted to JSON
     * only after the loop has finished.
     */
    protected static String getBKSPayload(List<BidModels.BidRequest> bidRequests) {
        String result = "";
        try {
            BksRequestBean bksRequestBean = new BksRequestBean();

            String accountId = BidParamProvider.getAccountId();


            for (BidModels.BidRequest bidRequest : bidRequests) {
                // Each request appends a name bean to the list that getBidder_data returns; the
                // serialization loop below reads that same list back.
                List<BksBidderNameBean> bksBidderNameBeans = bksRequestBean.getBidder_data();
                BksBidderNameBean bksBidderNameBean = new BksBidderNameBean();
                bksBidderNameBean.setPlatName(bidRequest.getBidName());
                bksBidderNameBeans.add(bksBidderNameBean);

                BksBidderBean bksBidderBean  =new BksBidderBean();
                bksBidderNameBean.setBksBidderBean(bksBidderBean);
                // Every bidder carries the shared account id, test flag 0, the provider's bid type
                // and a fixed tmax of 10000.
                bksBidderBean.setId(accountId);
                bksBidderBean.setTest(0);
                bksBidderBean.setAt(BidParamProvider.getInstance().getBidType());
                bksBidderBean.setTmax(10000L);
                bksBidderBean.setAdzTag(bidRequest.getPlatId());

                BksAppBean appBean = bksBidderBean.getApp();
                appBean.getPublisher().setId(bidRequest.getAppId());
                appBean.getExt().setInstanceId(0);
                // Non-facebook bidders get bundle, SDK key, placement, token and application key
                // in the app ext. Facebook bidders instead get their placement and token in the
                // bidder ext and the user buyeruid.
                if (bidRequest.getBidName() != null && !bidRequest.getBidName().contains("facebook")) {
                    appBean.setBundle(BidParamProvider.getInstance().getAppPkgName());

                    appBean.getExt().setSdk_key(bidRequest.getAppId());
                    appBean.getExt().setPlacement_name(bidRequest.getPlacementId());
                    appBean.getExt().setToken(bidRequest.getToken());
                    appBean.getExt().setApplicationKey(bidRequest.getAppId());


                }
                BksDeviceBean deviceBean = bksBidderBean.getDevice();
                deviceBean.setLmt(0);
                deviceBean.setDnt(0);
                deviceBean.setUa(BidParamProvider.getInstance().getUa());
                deviceBean.setIfa(BidParamProvider.getInstance().getGAID());
                // Make, model, OS and SDK-level OS version are sent for non-facebook bidders;
                // every bidder gets the UA and GAID set just above.
                if (bidRequest.getBidName() != null && !bidRequest.getBidName().contains("facebook")) {
                    deviceBean.setMake(Build.MANUFACTURER);
                    deviceBean.setModel(Build.MODEL);
                    deviceBean.setOs("Android");
                    deviceBean.setOsv(PriceFormatUtil.intToString(Build.VERSION.SDK_INT));
                }
                bksBidderBean.getRegs().setCoppa(0);
                if (bidRequest.getBidName() != null && bidRequest.getBidName().contains("facebook")) {
                    bksBidderBean.getExt().setPlatformid(bidRequest.getPlacementId());
                    bksBidderBean.getUser().setBuyeruid(bidRequest.getToken());
                }

                List<BksImpBean> bksImpBeans = bksBidderBean.getImp();
                BksImpBean bksImpBean = new BksImpBean();
                bksImpBean.setId(bidRequest.getImpressionId());
                // Non-facebook imps are video-only with displaymanager "facebook". adzType 1 gives
                // rewarded 0 and skippable 1; any other adzType gives rewarded 1 and skippable 0.
                if(!bidRequest.getBidName().contains("facebook")){
                    bksImpBean.setDisplaymanager("facebook");
                    if(bidRequest.getAdzType() == 1){
                        bksImpBean.getVideo().getExt().setRewarded(0);
                        bksImpBean.getVideo().getExt().setIsSkippable(1);
                    }else{
                        bksImpBean.getVideo().getExt().setRewarded(1);
                        bksImpBean.getVideo().getExt().setIsSkippable(0);
                    }
                    bksImpBean.setBanner(null);
                }else{
                    bksImpBean.setTagid(bidRequest.getPlacementId());
                    bksImpBean.setInstl(bidRequest.getInstl());
                    // Facebook imps pick one format by adzType: 0 gives a 320x50 banner, 1 a 0x0
                    // banner, 4 a 0x0 rewarded video with linearity 2, and 3 a native object sized
                    // -1x-1. Any other value leaves banner and video as the bean created them.
                    switch (bidRequest.getAdzType()) {
                        case 0: // banner
                            bksImpBean.getBanner().setH(50);
                            bksImpBean.getBanner().setW(320);
                            bksImpBean.setVideo(null);
                            break;
                        case 1:
                            bksImpBean.getBanner().setH(0);
                            bksImpBean.getBanner().setW(0);
                            bksImpBean.setVideo(null);
                            break;
                        case 4:  //  奖励视频
                            bksImpBean.getVideo().setH(0);
                            bksImpBean.getVideo().setW(0);
                            bksImpBean.getVideo().setLinearity(2);
                            bksImpBean.getVideo().getExt().setVideotype("rewarded");
                            bksImpBean.setBanner(null);
                            break;
                        case 3:// native
                            BksNativeBean bksNativeBean = new BksNativeBean();
                            bksNativeBean.setH(-1);
                            bksNativeBean.setW(-1);
                            bksNativeBean.setLinearity(0);

                            bksImpBean.setNativeBean(bksNativeBean);
                            bksImpBean.setBanner(null);
                            bksImpBean.setVideo(null);
                            break;
                        default:
                            break;
                    }
                }
                bksImpBeans.add(bksImpBean);

            }

            JSONObject jsonRequest = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // waterfall_entries is always sent as an empty array.
            jsonRequest.put("waterfall_entries",jsonArray);



            JSONObject bidderData = new JSONObject();
            Gson gson = new Gson();

            // Each bidder bean goes through Gson and back into a JSONObject so it can sit under
            // bidder_data keyed by platform name. Two requests with the same name leave only the
            // later bidder, because put replaces the key.
            for (BksBidderNameBean bksBidderNameBean : bksRequestBean.getBidder_data()) {
                String bidEntryString = gson.toJson(bksBidderNameBean.getBksBidderBean());
                JSONObject bksBidderObejct = new JSONObject(bidEntryString);
                bidderData.put(bksBidderNameBean.getPlatName(),bksBidderObejct);
            }
            jsonRequest.put("bidder_data",bidderData);


            String requestData = jsonRequest.toString();
            log("   数据请求 bks requestData:"+requestData);

            // The encrypted JSON becomes the ENCODE_DATA form field that RemoteBidAction posts.
            String ENCODE_DATA = CryptoUtils.encrypt(requestData);
            log(" 数据请求 bks requestData:"+requestData);
            // Add it to the request parms
            String encodedPayload = "ENCODE_DATA=" + ENCODE_DATA;
            result = encodedPayload;
        } catch (Exception e) {
            // Any failure is logged and the empty initial result is returned; RemoteBidAction
            // posts whatever string comes back.
            e.printStackTrace();
            log( " Bid request for Remote Exception " + e);


        }

        return result;
    }


    /**
     * Builds the S2S body: a single BidRequestBean collects every request.
     */
    protected static String getPayload(List<BidModels.BidRequest> bidRequests) {
        String result = "";
        try {



            BidRequestBean bidRequestBean = new BidRequestBean();
            for (BidModels.BidRequest bidRequest : bidRequests) {
                // adzType and zkey live on the shared bean, so each iteration overwrites them and
                // the values of the last request are the ones sent.
                bidRequestBean.setAdzType(bidRequest.getAdzType());
                bidRequestBean.setZkey(bidRequest.getzKey());

                // Impressions are grouped in impList by numeric platId. The first request for a
                // platId creates its list and later ones append to it, e.g. two requests with
                // platId "39" yield one list of two imps.
                List<BidImpBean> bidImpBeans = bidRequestBean.getImpList().get(PriceFormatUtil.toInt(bidRequest.getPlatId()));
                if (bidImpBeans == null) {
                    bidImpBeans = new ArrayList<>();
                    bidRequestBean.getImpList().put(PriceFormatUtil.toInt(bidRequest.getPlatId()), bidImpBeans);
                }
                BidImpBean bidImpBean = new BidImpBean();
                bidImpBean.setAdzTag(bidRequest.getAdzTag());
                bidImpBean.setTagId(bidRequest.getPlacementId());
                bidImpBean.setToken(bidRequest.getToken());
                bidImpBean.setDisplayManagerVer(bidRequest.getSdkVer());
                bidImpBean.setClickbrowser(0);

                // Every imp starts with the same default video (height 1920, setWeight 1080, 5–45
                // s, pos 7, four MIME types) and a 320x50 banner. Platform 39 overrides these
                // below.
                bidImpBean.getVideo().setHeight(1920);
                bidImpBean.getVideo().setWeight(1080);
                bidImpBean.getVideo().setMinDuration(5);
                bidImpBean.getVideo().setMaxDuration(45);
                bidImpBean.getVideo().setBoxingAllowed(0);
                bidImpBean.getVideo().setPos(7);
                List<String> mimes = bidImpBean.getVideo().getMimes();
                mimes.add("video/x-flv");
                mimes.add("video/mp4");
                mimes.add("application/x-shockwave-flash");
                mimes.add("application/javascript");

                bidImpBean.getBanner().setWeight(320);
                bidImpBean.getBanner().setHeight(50);

                bidImpBeans.add(bidImpBean);

                // The buyer id map and the app id map are keyed by platId, so a repeated platId
                // keeps the token and app id of its last request.
                bidRequestBean.getExt().getBuyerId().put(PriceFormatUtil.toInt(bidRequest.getPlatId()), bidRequest.getToken());
                int platId = PriceFormatUtil.toIntOrDefault(bidRequest.getPlatId(), 0);
                // Platform 31 writes its placement and app id into the request-level ext, so with
                // several 31 requests the last one wins.
                if (platId == 31) {
                    bidRequestBean.getExt().setAdspace(bidRequest.getPlacementId());
                    bidRequestBean.getExt().setPub(bidRequest.getAppId());
                }
                // Platform 39 puts the app id and placement into ext sid and token and resizes the
                // video to 1280 by 720. For adzType 1 it also sets the banner height to 480.
                // videoType 1 then drops the banner, and any other videoType drops the video.
                if (platId == 39) {
                    bidRequestBean.getExt().setSid(bidRequest.getAppId());
                    bidRequestBean.getExt().setToken(bidRequest.getPlacementId());
                    if (bidRequest.getAdzType() == 1) {
                        bidImpBean.getBanner().setHeight(480);
                    }
                    bidImpBean.getVideo().setHeight(1280);
                    bidImpBean.getVideo().setWeight(720);
                    if (bidRequest.getVideoType() == 1) {
                        bidImpBean.setBanner(null);
                    } else {
                        bidImpBean.setVideo(null);
                    }
                }

                bidRequestBean.getApp().getAppId().put(PriceFormatUtil.toInt(bidRequest.getPlatId()), bidRequest.getAppId());

            }

            // App and device info
            bidRequestBean.setBidType(BidParamProvider.getInstance().getBidType());
            bidRequestBean.setApiVer(BidParamProvider.getInstance().getApiVer());
            bidRequestBean.setCoppa(0);
            bidRequestBean.getApp().setBundle(BidParamProvider.getInstance().getAppPkgName());
            bidRequestBean.getApp().setName(BidParamProvider.getInstance().getAppName());
            bidRequestBean.getApp().setVer(BidParamProvider.getInstance().getVersionCode());
            // The orientation code is 2 for landscape and 1 otherwise.
            if (BidParamProvider.getInstance().isLandscape()) {
                bidRequestBean.getApp().setOrientation(2);
            } else {
                bidRequestBean.getApp().setOrientation(1);
            }
            bidRequestBean.getApp().setPrivacypolicy(1);

            bidRequestBean.getDevice().setUa(BidParamProvider.getInstance().getUa());
            bidRequestBean.getDevice().setHeight(BidParamProvider.getInstance().getScreenHeight());
            bidRequestBean.getDevice().setWeight(BidParamProvider.getInstance().getScreenWith());
            bidRequestBean.getDevice().setConnectionType(BidParamProvider.getInstance().getConnectionType());
            bidRequestBean.getDevice().setRegion(BidParamProvider.getInstance().getRegion());
            bidRequestBean.getDevice().setDeviceType(BidParamProvider.getInstance().getDeviceType());
            bidRequestBean.getDevice().setMake(Build.MANUFACTURER);
            bidRequestBean.getDevice().setModel(Build.MODEL);
            bidRequestBean.getDevice().setOs("Android");
            bidRequestBean.getDevice().setOsv(PriceFormatUtil.intToString(Build.VERSION.SDK_INT));
            bidRequestBean.getDevice().setLanguage(BidParamProvider.getInstance().getLanguage());
            bidRequestBean.getDevice().setAndroidId(BidParamProvider.getInstance().getAndroidId());
            bidRequestBean.getDevice().setOaid(BidParamProvider.getInstance().getOAID());
            bidRequestBean.getDevice().setTimeZone(BidParamProvider.getInstance().getTimeZone());
            bidRequestBean.getDevice().setGaid(BidParamProvider.getInstance().getGAID());
            bidRequestBean.getDevice().setImei(BidParamProvider.getInstance().getIMEI());
            bidRequestBean.getDevice().setDnt(0);
            bidRequestBean.getDevice().setLmt(0);
            bidRequestBean.getDevice().setJs(1);
            // The device block is filled once from BidParamProvider, Build and DeviceUtils and
            // does not depend on the requests.
            bidRequestBean.getDevice().setMacs(DeviceUtils.getMacAddress(UserAppHelper.curApp()));


            Gson gson = new Gson();
            String gsonStr = gson.toJson(bidRequestBean);
            String requestData = gsonStr;
            String ENCODE_DATA = CryptoUtils.encrypt(gsonStr);
            log(" 数据请求 requestData:"+requestData);
            // Add it to the request parms
            String encodedPayload = "ENCODE_DATA=" + ENCODE_DATA;
            log(" 数据请求 加密后 requestData:"+encodedPayload);

            result = encodedPayload;
        } catch (Exception e) {
            // On failure the exception is logged and the empty result string is returned.
            log( " Bid request for Remote Exception " + e);

        }

        return result;
    }

    private static void log(String msg) {
        AdTestUtil.LogDByBiddingDebug(TAG + "-" + msg);
    }


}
