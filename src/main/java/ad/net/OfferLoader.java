/*
 * Fetches ad offers from a server and turns each returned offer into a NativeAd2 that is handed to
 * the listener. requestOffers reads three values from the HOST_FOR_ADX build-config field: element
 * 0 forms the endpoint, and elements 1 and 2 go to AdRequestBuilder as request parameters. It then
 * runs an HttpRequest whose response callback decodes an encrypted, gzipped body and parses every
 * offer. Each offer section (h5, app, landbody, choice, native_offer) is parsed in its own try
 * block, so a malformed section only leaves that part null. Outcomes reach the listener as
 * onAdsLoaded or as onError with code 1001 (transport or parse failure), 1002 (no fill) or 1005
 * (empty data or undecodable body).
 */
package ad.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OfferLoader
        extends BaseOfferTask {
    /**
     * Used to store the req_id preference from each response.
     */
    public final Context context;
    public final AdData requestConfig;
    /**
     * May be null; every callback path checks it first, so a response that arrives with no
     * listener set is silently dropped.
     */
    public AdLoadCallback listener;
    /**
     * Overwritten on every requestOffers call with the base from element 0 plus the fixed offers
     * path.
     */
    public String requestUrl;

    public OfferLoader(Context context, AdData adData) {
        requestConfig = adData;
        this.context = context;
    }

    @Override
    public final void requestOffers() {
        // readBuildConfigField is called once per element used: index 0 here, then 1 and 2 below.
        String token = CryptoUtil.readBuildConfigField("HOST_FOR_ADX")[0];
        requestUrl = token + "/api/v2/offers?serviceid=3";

        String key = CryptoUtil.readBuildConfigField("HOST_FOR_ADX")[1];

        String iv = CryptoUtil.readBuildConfigField("HOST_FOR_ADX")[2];
        HttpRequest request = new HttpRequest(requestUrl, 2);

        // The same iv string is used again below to decode the response body, so request and
        // response must use the same element 2.
        AdRequestBuilder builder = new AdRequestBuilder(context, requestConfig, iv, key);
        request.params = builder;

        // Every result of the request ends in exactly one listener call, provided the listener is
        // non-null when the response arrives.
        request.listener = new HttpRequest.ResponseListener() {
            @Override
            public final void onSuccess(String responseBody) {
                JSONObject bodyJson;
                int width;
                int height;
                NativeAdData xbasic;
                String videoData;

                // A null or empty response body is reported as 1005 "data is null" rather than as
                // a parse error.
                if (TextUtils.isEmpty(responseBody)) {
                    if (OfferLoader.this.listener != null) {

                        OfferLoader.this.listener.onError(1005, "data is null");
                    }
                } else {
                    try {
                        JSONObject body = new JSONObject(responseBody);
                        bodyJson = null;

                        // Stores res_status.req_id under the "service_id" preference; if
                        // res_status is missing, the resulting exception is swallowed so offer
                        // parsing still goes on.
                        try {
                            JSONObject resStatus = body.optJSONObject("res_status");
                            long reqId = resStatus.optLong("req_id");
                            PrefsUtil.writePref(OfferLoader.this.context, "service_id", reqId);
                        } catch (Exception ex) {
                            NetAdSdkImpl.getInstance().getClass();
                        }

                        // The body string is turned back into bytes with ISO-8859-1, which maps
                        // each char to one byte. It is then gunzipped, decrypted by Crypto.cipher,
                        // decoded with the iv bytes and read as UTF-8, in that order. Any failure
                        // along the way leaves decoded null.
                        String bodyEncrypted = body.optString("body");
                        if (!TextUtils.isEmpty(bodyEncrypted)) {
                            String decoded;
                            try {
                                byte[] ungzipped = CodecUtil.gunzip(bodyEncrypted.getBytes("ISO-8859-1"));
                                CryptImpl crypt2 = Crypto.cipher;
                                byte[] decrypted = CodecUtil.decodeWithKey(crypt2.decrypt(ungzipped), iv.getBytes("utf-8"));
                                decoded = new String(decrypted, "utf-8");
                            } catch (Exception ex) {
                                NetAdSdkImpl.getInstance().getClass();
                                decoded = null;
                            }
                            if (!TextUtils.isEmpty(decoded)) {
                                bodyJson = new JSONObject(decoded);
                            }
                        }

                        // bodyJson stays null when "body" is absent, when decoding throws, or when
                        // the decoded text is empty; all three cases report 1005 "body is null".
                        if (bodyJson == null) {
                            if (OfferLoader.this.listener != null) {
                                OfferLoader.this.listener.onError(1005, "body is null");
                            }
                            return;
                        }

                        JSONArray offers = bodyJson.optJSONArray("offers");

                        // A missing or zero-length offers array counts as no fill (1002), not as
                        // an error.
                        if (offers == null || offers.length() <= 0) {
                            if (OfferLoader.this.listener != null) {
                                OfferLoader.this.listener.onError(1002, "no fill");
                            }
                            return;
                        }

                        ArrayList adsList = new ArrayList();

                        for (int i = 0; i < offers.length(); ++i) {
                            // getJSONObject throws for an element that is not an object; the outer
                            // catch then fails the whole response with 1001.
                            JSONObject offer = offers.getJSONObject(i);
                            if (offer != null) {
                                AdInfo2 infoBean = null;

                                try {
                                    // An AdInfo2 is built only when h5.html is non-empty;
                                    // otherwise infoBean stays null.
                                    JSONObject html = offer.optJSONObject("h5");
                                    if (html != null) {
                                        String landingHtml = html.optString("html");
                                        if (!TextUtils.isEmpty(landingHtml)) {
                                            AdInfo2 h5Info = new AdInfo2(landingHtml);
                                            infoBean = h5Info;
                                        }
                                    }

                                    // If "other" is missing, optJSONObject returns null and the
                                    // call throws. The catch keeps any infoBean already built, but
                                    // countDown and allowCookie are then left unset. If "other"
                                    // exists, count_down defaults to 3 when absent.
                                    JSONObject other = offer.optJSONObject("other");
                                    int countDown = other.optInt("count_down", 3);
                                    int allowCookie = offer.optJSONObject("other")
                                            .optInt("allow_cookie", 0);
                                    if (infoBean != null) {
                                        infoBean.countDown = countDown;
                                        // A negative count_down is replaced by 3, so -1 becomes 3,
                                        // while 0 is kept as 0.
                                        if (countDown < 0) {
                                            infoBean.countDown = 3;
                                        }

                                        infoBean.allowCookie = allowCookie;
                                    }
                                } catch (Exception ex) {
                                    NetAdSdkImpl.getInstance().getClass();
                                }

                                AppInfo appInfoBean2 = null;

                                try {
                                    // An app section is kept only when its icon is non-empty.
                                    // optDouble yields NaN for a missing rate or store_rating.
                                    JSONObject appMap = offer.optJSONObject("app");
                                    if (appMap != null) {
                                        String pkgName = appMap.optString("pkgname");
                                        String icon = appMap.optString("icon");
                                        String desc = appMap.optString("description");
                                        String name = appMap.optString("name");
                                        double rate = appMap.optDouble("rate");
                                        double storeRating = appMap.optDouble("store_rating");
                                        String installs = appMap.optString("installs");
                                        String size = appMap.optString("size");
                                        String appType = appMap.optString("app_type");
                                        if (!TextUtils.isEmpty(icon)) {
                                            AppInfo appInfo = new AppInfo(pkgName, icon, desc, name, rate, storeRating, installs, size, appType);

                                            appInfoBean2 = appInfo;
                                        }
                                    }
                                } catch (Exception ex) {
                                    NetAdSdkImpl.getInstance().getClass();
                                }

                                LandingBody landingHtmlBean2 = null;

                                try {
                                    // A LandingBody is built only when landbody.html is non-empty.
                                    JSONObject landbody = offer.optJSONObject("landbody");
                                    if (landbody != null) {
                                        String landingHtml2 = landbody.optString("html");
                                        if (!TextUtils.isEmpty(landingHtml2)) {
                                            LandingBody landingBody = new LandingBody(landingHtml2);
                                            landingHtmlBean2 = landingBody;
                                        }
                                    }
                                } catch (Exception ex) {
                                    NetAdSdkImpl.getInstance().getClass();
                                }

                                ChoiceImage choiceBean3 = null;
                                try {
                                    // The null fallbacks let TextUtils.isEmpty reject missing
                                    // keys. A ChoiceImage needs both fileurl and icon; w and h
                                    // default to 0.
                                    JSONObject choice = offer.optJSONObject("choice");
                                    if (choice != null) {
                                        width = choice.optInt("w");
                                        height = choice.optInt("h");
                                        String icon = choice.optString("icon", null);
                                        String fileUrl = choice.optString("fileurl", null);
                                        if (!TextUtils.isEmpty(fileUrl)) {
                                            if (!TextUtils.isEmpty(icon)) {
                                                ChoiceImage choiceImage = new ChoiceImage(width, height, icon, fileUrl);
                                                choiceBean3 = choiceImage;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    NetAdSdkImpl.getInstance().getClass();
                                }

                                xbasic = null;

                                try {
                                    // A missing "creatives" object throws and is caught, leaving
                                    // xbasic null.
                                    JSONObject nativeAdData = offer.optJSONObject("native_offer");
                                    if (nativeAdData != null) {


                                        String nativeClickUrl = nativeAdData.optString("click_url");
                                        String nativeButtonText = nativeAdData.optString("desc_button");
                                        String nativeRecommendMsg = nativeAdData.optString("recommend_mes");

                                        JSONObject creatives = nativeAdData.optJSONObject("creatives");

                                        JSONArray array1200 = creatives.optJSONArray("1200x627");
                                        JSONArray array320 = creatives.optJSONArray("320x627");
                                        JSONArray array640 = creatives.optJSONArray("640x360");

                                        // Size buckets are tried in the order 1200x627, 320x627,
                                        // 640x360, and only the first creative of the first
                                        // present array is used. An empty array makes getString(0)
                                        // throw, so xbasic stays null even if a later bucket has
                                        // entries.
                                        if (array1200 != null) {
                                            NativeAdData basic = new NativeAdData(nativeClickUrl, array1200.getString(0), nativeButtonText, nativeRecommendMsg, "1200x627");

                                            xbasic = basic;
                                        } else if (array320 != null) {
                                            NativeAdData basic = new NativeAdData(nativeClickUrl, array320.getString(0), nativeButtonText, nativeRecommendMsg, "320x627");

                                            xbasic = basic;
                                        } else if (array640 != null) {
                                            NativeAdData basic = new NativeAdData(nativeClickUrl, array640.getString(0), nativeButtonText, nativeRecommendMsg, "640x360");

                                            xbasic = basic;
                                        }
                                    }
                                } catch (Exception ex) {
                                    NetAdSdkImpl.getInstance().getClass();
                                }

                                // Turns escaped quotes (\") back into plain quotes. A missing
                                // vast_content gives the empty string.
                                videoData = offer.optString("vast_content").replace("\\\"", "\"");

                                String offerPkgName = offer.optString("pkgname");

                                String imgCbUrl = offer.optString("thd_imp_cb_urls");
                                String clickCbUrl = offer.optString("thd_click_cb_urls");
                                String deeplinkUrl = offer.optString("deeplink_url");
                                String deeplinkCbString = offer.optString("thd_deeplink_cb_urls");
                                String deeplinkFailString = offer.optString("thd_deeplink_fail_cb_urls");
                                String errorString = offer.optString("thd_error_cb_urls");

                                // optDouble returns NaN when the offer has no bid.
                                double bid = offer.optDouble("bid");

                                // Each tracking field is a JSON array held in a string and becomes
                                // a list; a missing or malformed value gives an empty list.
                                List impUrlsList = OfferLoader.parseStringList(OfferLoader.this, imgCbUrl);

                                List clickUrlsList = OfferLoader.parseStringList(OfferLoader.this, clickCbUrl);

                                List deepList = OfferLoader.parseStringList(OfferLoader.this, deeplinkCbString);

                                List deepFailList = OfferLoader.parseStringList(OfferLoader.this, deeplinkFailString);

                                List errorTrackUrls = OfferLoader.parseStringList(OfferLoader.this, errorString);

                                // The offer is always added, even when all of its parsed sections
                                // are null.
                                adsList.add(new NativeAd2(infoBean, xbasic, appInfoBean2, landingHtmlBean2, choiceBean3, videoData, offerPkgName, bid, impUrlsList, clickUrlsList, deeplinkUrl, deepList, deepFailList, errorTrackUrls));
                            }
                        }

                        // The no-fill fallback covers the case where no offer was added to the
                        // list.
                        if (adsList.size() > 0) {
                            AdLoadCallback listener2 = OfferLoader.this.listener;
                            if (listener2 != null) {
                                listener2.onAdsLoaded(adsList);
                            }
                        } else {
                            AdLoadCallback listener2 = OfferLoader.this.listener;
                            if (listener2 != null) {
                                listener2.onError(1002, "no fill");
                            }
                        }
                    } catch (Exception e) {
                        // Any exception not caught by an inner block, such as a malformed
                        // top-level JSON string, ends the request with 1001 and the exception
                        // message.
                        NetAdSdkImpl.getInstance().getClass();

                        AdLoadCallback listener2 = OfferLoader.this.listener;
                        if (listener2 != null) {
                            listener2.onError(1001, e.getMessage());
                        }

                    }

                }
            }

            @Override
            public final void onFailure(int statusCode, Throwable error) {
                error.getMessage();

                NetAdSdkImpl.getInstance().getClass();

                AdLoadCallback listener = OfferLoader.this.listener;
                if (listener != null) {
                    String errorMsgWithCode = error.getMessage() + " , " + statusCode;
                    listener.onError(1001, errorMsgWithCode);
                }
            }
        };
        request.callbackOnMain = true;
        request.run();
    }

    /**
     * Always returns a new list, never null. For example, "[\"a\",\"b\"]" gives [a, b]. An empty
     * or invalid string gives an empty list. If an element fails part way through, the items read
     * before it are kept.
     */
    public static List parseStringList(OfferLoader loader, String jsonStr) {
        ArrayList list = new ArrayList<>();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String item = jsonArray.getString(i);
                        list.add(item);
                    }
                }
            } catch (Exception ex) {
                NetAdSdkImpl.getInstance().getClass();
            }
        }
        return list;
    }

    /**
     * Both BaseOfferTask hooks are empty; all results are delivered only through listener.
     */
    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onFinish() {
    }
}
