/*
 * Runs one remote auction for a list of bid requests against either the BKS endpoint or the S2S
 * endpoint of the bidding server. Each start method hands the request to BiddingThreadUtil's pool,
 * blocks the calling thread for up to timeOut milliseconds, and then invokes the callback on that
 * calling thread. Inside the pooled task, RemoteBidderPayloadBuilder builds the encrypted body,
 * UrlRequester posts it, and RemoteResponseParser turns the reply into BidResult objects. The same
 * timeOut value bounds both the HTTP post and the wait on the future.
 */
package com.jh.biddingkit.remote;

import com.common.common.utils.PriceFormatUtil;
import com.jh.biddingkit.utils.BidParamProvider;
import com.jh.biddingkit.utils.BiddingThreadUtil;
import com.ads.utils.AdTestUtil;
import com.utils.AdsBidType;
import http.HttpResponse;
import net.quadavex.UrlRequester;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RemoteBidAction {

    private static final String TAG = "RemoteAction";
    private List<BidModels.BidRequest> bidders;
    private AdsBidType type;
    /**
     * Milliseconds. It is passed to UrlRequester as the post timeout and also limits the wait on
     * the future; the default is 10 seconds.
     */
    private int timeOut = 10 * 1000;

    public RemoteBidAction(List<BidModels.BidRequest> bidders, AdsBidType type, double timeOut) {
        this.bidders = bidders;
        this.type = type;

        // timeOut arrives in seconds: zero keeps the 10000 ms default, and any other value is
        // scaled to milliseconds before the int conversion, e.g. 2.5 becomes 2500.
        if (timeOut != 0) {
            this.timeOut = PriceFormatUtil.toInt(timeOut * 1000);
        }
    }

    private void log(String msg) {
        AdTestUtil.LogDByBiddingDebug(TAG + "-" + msg);
    }


    private List<BidModels.BidResult> remoteBKSRequestBidders() {
        String url = BidParamProvider.getInstance().getBidBKSRootUrl()+"/BiddingServer/bid/reqBks";
        String payload = RemoteBidderPayloadBuilder.getBKSPayload(bidders);

        List<BidModels.BidResult> result;
        HttpResponse response = UrlRequester.postEncrypted(url, timeOut, payload);
        result = RemoteResponseParser.getBKSResponseList(response);
        return result;
    }
    /**
     * post  request bidders
     *
     * @return the list of bids
     */
    private List<BidModels.BidResult> remoteRequestBidders() {
        String url = BidParamProvider.getInstance().getBidS2SRootUrl()+"/BiddingServer/bid/reqBidList";
        String payload = RemoteBidderPayloadBuilder.getPayload(bidders);
        List<BidModels.BidResult> result;
        HttpResponse response = UrlRequester.postEncrypted(url, timeOut, payload);
        result = RemoteResponseParser.getS2SResponseList(response);
        return result;
    }

    public void startBKSRemoteAction(final AuctionCallback callback) {
        List<BidModels.BidResult> bidList;
        Future<List<BidModels.BidResult>> future = BiddingThreadUtil.runOnThreadPool(new Callable<List<BidModels.BidResult>>() {
            @Override
            public List<BidModels.BidResult> call() throws Exception {
                return remoteBKSRequestBidders();
            }
        });

        try {
            // An execution failure, an interruption or a timeout all hand the callback null rather
            // than an empty list, so callback implementations must handle both null and empty.
            bidList = future.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            bidList = null;
            log( " bidders remote  exception:" + e);
        } catch (TimeoutException timeoutException) {
            bidList = null;
            // cancel(true) requests interruption of the pooled worker whose result is no longer
            // wanted.
            future.cancel(true);
        }
        callback.onAuctionBack(bidList);
    }

    public void startRemoteAction(final AuctionCallback callback) {
        List<BidModels.BidResult> bidList;
        Future<List<BidModels.BidResult>> future = BiddingThreadUtil.runOnThreadPool(new Callable<List<BidModels.BidResult>>() {
            @Override
            public List<BidModels.BidResult> call() throws Exception {
                return remoteRequestBidders();
            }
        });
        log(" bidders remote request time :" + timeOut);
        try {
            // Same wait and null fallback as the BKS path; this variant also logs the configured
            // time and the timeout case.
            bidList = future.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException e) {
            bidList = null;
            log( " future bidders remote  exception:" + e);
        } catch (TimeoutException timeoutException) {
            bidList = null;
            future.cancel(true);
            log(" future TimeoutException :");
        }
        log(" future end :");
        callback.onAuctionBack(bidList);
    }
}
