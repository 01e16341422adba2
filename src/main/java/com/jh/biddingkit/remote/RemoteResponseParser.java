/*
 * Decrypts bidding-server replies with the AES key from BidParamProvider and turns their bid
 * arrays into BidModels.BidResult objects. getBKSResponseList reads the "bids" array through
 * setBKSBidder, and getS2SResponseList reads "bidList" through setS2SBidder. Apart from that, both
 * follow the same steps.
 */
package com.jh.biddingkit.remote;

import com.common.common.utils.AesDecryptUtil;
import com.jh.biddingkit.utils.BidParamProvider;
import com.ads.utils.AdTestUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import http.HttpResponse;

public class RemoteResponseParser {

    private static final String TAG = "RemoteAction";

    public static List<BidModels.BidResult> getBKSResponseList(HttpResponse response) {
        List<BidModels.BidResult> result = new LinkedList<>();
        // A null response or an empty body yields an empty list, never null.
        if (response == null) {
            return result;
        }
        String body = response.getBody();

        if (body == null || body.isEmpty()) {
            return result;
        }

        // A decrypt, JSON or per-bid failure is caught and logged. Bids added before the failure
        // stay in the returned list, so the result can be partial.
        try {
            String decode = AesDecryptUtil.decrypt(body, BidParamProvider.getInstance
                    ().getAes(), null);

            JSONObject jsonResponse = new JSONObject(decode);
            log( " BKS 数据返回 decode:" + decode);

            JSONArray bidListArray = jsonResponse.getJSONArray("bids");
            int numBids = bidListArray.length();

            for (int i = 0; i < numBids; i++) {
                result.add(new BidModels.BidResult().setBKSBidder(bidListArray.getJSONObject(i)));
            }


        } catch (Exception e) {
            log(" json parse exception");
        }
        return result;
    }

    public static List<BidModels.BidResult> getS2SResponseList(HttpResponse response) {
        List<BidModels.BidResult> result = new LinkedList<>();
        if (response == null) {
            return result;
        }
        String body = response.getBody();

        if (body == null || body.isEmpty()) {
            return result;
        }

        try {
            String decode = AesDecryptUtil.decrypt(body, BidParamProvider.getInstance
                    ().getAes(), null);

            JSONObject jsonResponse = new JSONObject(decode);
            log( " S2S 数据返回 decode:" + decode);

            // S2S replies carry their bids under bidList rather than bids.
            JSONArray bidListArray = jsonResponse.getJSONArray("bidList");
            int numBids = bidListArray.length();

            for (int i = 0; i < numBids; i++) {
                result.add(new BidModels.BidResult().setS2SBidder(bidListArray.getJSONObject(i)));
            }


        } catch (Exception e) {
            log(" json parse exception");
        }
        return result;
    }


    private static void log(String msg) {
        AdTestUtil.LogDByBiddingDebug(TAG + "-" + msg);
    }
}
