/*
 * Callback that receives the list of bid results when a remote auction ends.
 */
package com.jh.biddingkit.remote;

import java.util.List;

/**
 * 竞价结果回调接口
 *
 */
public interface AuctionCallback {
    void onAuctionBack(List<BidModels.BidResult> bidBackList);
}
