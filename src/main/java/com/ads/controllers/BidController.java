/*
 * Runs one bidding round for an ad type across three kinds of bidder. S2S and BKS bids are sent in
 * batches through RemoteBidAction, and C2S adapters report back one by one through
 * notifyBidAdapterLoad. setBidConfig copies the timeout and platform list from config.
 * setRequestBid then rebuilds the adapters, fires every request on a pool thread and waits on a
 * three-count latch, one count per bidder kind. After the wait, the highest-priced entry in
 * sortedAdapters becomes the winner. The status field tracks the round from REQUEST through
 * RESULT, LOAD and SHOW to CLOSE, and loadBid, showBidAd and closeBid then act on the winner.
 */
package com.ads.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.PriceFormatUtil;
import com.jh.adapters.AdsAdapterBase;
import com.jh.biddingkit.remote.AuctionCallback;
import com.jh.biddingkit.remote.RemoteBidAction;
import com.jh.biddingkit.utils.BiddingThreadUtil;
import com.ads.utils.AdTestUtil;
import com.utils.AdsBidStatus;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import app.ad.config.AdPlatConfig;
import app.ad.config.BidPlatConfig;

/**
 * AdType, config, getClassByBidAdPlatId and getPlatIdBidType are not declared here and come from
 * DauBaseController; subclasses supply the real adapters through newDAUAdsdapter.
 */
public class BidController extends DauBaseController {

    private static final String TAG = "BaseBidController";
    /**
     * Set by checkBiddingComplete or tryShowC2S; loadBid, showBidAd and isBidCached act only on
     * this adapter, and closeBid finishes and clears it.
     */
    private AdsAdapterBase mWinAdapter = null;
    /**
     * Adapter currently on screen; its platform is skipped in the next C2S request, and clearCache
     * never finishes it.
     */
    private AdsAdapterBase mSelectShowAdapter = null;
    private AdsBidStatus status = AdsBidStatus.DEFAULT;
    //按 bidding 类型分组的适配器
    ConcurrentHashMap<Integer, AdsAdapterBase> bksAdapters = new ConcurrentHashMap<>();
    ConcurrentHashMap<Integer, AdsAdapterBase> s2sAdapters = new ConcurrentHashMap<>();
    ConcurrentHashMap<Integer, AdsAdapterBase> c2sAdapters = new ConcurrentHashMap<>();
    //按照价格从高到低排序的缓存
    List<AdsAdapterBase> sortedAdapters = Collections.synchronizedList(new ArrayList<AdsAdapterBase>());
    /**
     * Created fresh for each round and set back to null after the wait, so callbacks that arrive
     * after the round skip countDown.
     */
    private CountDownLatch countDownLatch;
    /**
     * Seconds; multiplied by 1000 for the adapters' timeout and for the latch wait.
     */
    private double mBidRequestOutTime = 10;
    List<BidPlatConfig> bidPlatforms;

    /**
     * checkBiddingComplete requires only the S2S and BKS flags; the C2S flag is set by
     * notifyBidAdapterLoad and reset per round.
     */
    private boolean isS2SBack = false;//是否后台 S2S bidding 返回
    private boolean isBKSBack = false;//是否后台 BKS bidding 返回
    private boolean isC2SBack = false;//是否 C2S bidding 返回

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void initBid(Context context) {
        log("initBid");
    }

    /**
     * Reports the result of loading the winner; LOAD_FAIL lets setRequestBid start a new round,
     * LOAD_SUC does not.
     */
    public void onBidLoad(boolean affective) {
        log(" onBidLoad " + affective);
        if (affective) {
            status = AdsBidStatus.LOAD_SUC;
        } else {
            status = AdsBidStatus.LOAD_FAIL;
        }
    }

    /**
     * Without a winner nothing happens; handle(0) runs on the pool so the caller is not blocked,
     * and status stays LOAD until onBidLoad reports.
     */
    public void loadBid() {
        log(" loadBid mWinAdapter:" + mWinAdapter);
        if (mWinAdapter == null) {
            return;
        }
        status = AdsBidStatus.LOAD;
        //开始加载bidding数据,将需要展示的BiddingAdapter 返回
        BiddingThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                mWinAdapter.handle(0);
            }
        });
    }

    public void setBidFalse() {
        status = AdsBidStatus.BID_FIL;
    }

    public boolean isSuccessBidAd() {
        log(" isSuccessBidAd:" + status);
        return (status == AdsBidStatus.RESULT);
    }

    public boolean isBidLoadSuccess() {
        return (status == AdsBidStatus.LOAD_SUC);
    }

    public boolean isBidFail() {
        log(" isBidFail:" + status);
        return (status == AdsBidStatus.BID_FIL);
    }

    public boolean isNoBid() {
        // DEFAULT counts as no bid, so this is also true before any round has run.
        boolean isNoBid = (status == AdsBidStatus.NOBID || status == AdsBidStatus.DEFAULT);
        log(" isNoBid:" + isNoBid);
        return isNoBid;
    }

    public void onBidAdStarted() {
        if (mSelectShowAdapter != null) {
            mSelectShowAdapter.resetBidShowNumCount();
        }
    }

    public void onAdStarted(AdsAdapterBase adapter) {
    }

    public void showBidAd() {
        if (mWinAdapter == null) {
            return;
        }
        log(" showBidAd");
        status = AdsBidStatus.SHOW;
        // 展示
        mWinAdapter.startShowAd();
    }

    /**
     * Returns false with no winner, otherwise the winner's own loaded state.
     */
    public boolean isBidCached() {
        AdsAdapterBase adapter = mWinAdapter;
        if (mWinAdapter == null) {
            return false;
        }
        log(" isBidCached");
        return adapter.isLoaded();
    }

    /**
     * CLOSE is one of the states that let setRequestBid start again; for video a new round is
     * requested right away.
     */
    public void closeBid() {
        log(" closeBid");
        status = AdsBidStatus.CLOSE;
        if (mWinAdapter != null) {
            mWinAdapter.finish();
            mWinAdapter = null;
        }
        if (mSelectShowAdapter != null) {
            mSelectShowAdapter = null;
        }

        if (TextUtils.equals(AdType, "video")) {
            //视频广告关闭再次加载
            setRequestBid();
        }
    }

    public void close() {
    }

    //由子类创建对应平台的适配器
    public AdsAdapterBase newDAUAdsdapter(Class<?> adapterClass, AdPlatConfig platConfig) {
        return null;
    }

    /**
     * With no config or an empty platform list the status becomes NOBID; a later call after
     * setBidConfig resets NOBID to DEFAULT and proceeds.
     */
    public void setRequestBid() {
        if (config == null || bidPlatforms == null || bidPlatforms.size() == 0) {
            status = AdsBidStatus.NOBID;
            return;
        }
        if (status == AdsBidStatus.NOBID) {
            status = AdsBidStatus.DEFAULT;
        }
        log(" status bidding 状态："+status);
        // A round only starts from an idle or finished state, e.g. RESULT, LOAD or REQUEST returns
        // early; banners may also restart while SHOW.
        boolean canStartBid = (status == AdsBidStatus.DEFAULT
                || status == AdsBidStatus.LOAD_FAIL
                || status == AdsBidStatus
                .BID_FIL
                || status == AdsBidStatus.CLOSE);

        log(" AdType:"+AdType);
        if (TextUtils.equals(AdType, "banner")) {
            canStartBid = canStartBid || (status == AdsBidStatus.SHOW);
        }

        if (!canStartBid) {
            return;
        }

        // Clears the maps and flags before addBidAdapter refills them, so adapters from the
        // previous round are not requested again.
        clearCache();
        //加载Bidding 广告适配器
        log(" 加载Bidding 广告适配器");
        addBidAdapter(bidPlatforms);

        BiddingThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // One count per bidder kind; a kind with nothing to wait for counts down at once
                // so the wait is not held to the timeout.
                countDownLatch = new CountDownLatch(3);
                List<BidModels.BidRequest> s2sRequests = new ArrayList<BidModels.BidRequest>();
                for (Map.Entry<Integer, AdsAdapterBase> entry : s2sAdapters.entrySet()) {
                    int platId = entry.getKey();
                    AdsAdapterBase adapter = entry.getValue();
                    log(" 开始加载 S2S bid adapter " + platId);
                    BidModels.BidRequest bidRequest = adapter.handleBidder();
                    if (bidRequest != null) {
                        s2sRequests.add(bidRequest);
                    }
                }
                if (s2sRequests.size() == 0) {
                    countDownLatch.countDown();
                    isS2SBack = true;
                }
                List<BidModels.BidRequest> bksRequests = new ArrayList<BidModels.BidRequest>();
                for (Map.Entry<Integer, AdsAdapterBase> entry : bksAdapters.entrySet()) {
                    int platId = entry.getKey();
                    AdsAdapterBase adapter = entry.getValue();
                    log(" 开始加载 bks bid adapter " + platId);
                    BidModels.BidRequest bidRequest = adapter.handleBidder();
                    if (bidRequest != null) {
                        bksRequests.add(bidRequest);
                    }
                }
                if (bksRequests.size() == 0) {
                    countDownLatch.countDown();
                    isBKSBack = true;
                }

                // Preset to true for the case of no C2S adapters; the loop sets it false as soon
                // as one exists.
                isC2SBack = true;
                if (c2sAdapters.isEmpty()) {
                    countDownLatch.countDown();
                }

                // Snapshot, because notifyBidAdapterLoad (called inside this loop) clears
                // mSelectShowAdapter.
                AdsAdapterBase selectShowAdapter = mSelectShowAdapter;

                for (Map.Entry<Integer, AdsAdapterBase> entry : c2sAdapters.entrySet()) {
                    isC2SBack = false;
                    int platId = entry.getKey();
                    AdsAdapterBase adapter = entry.getValue();
                    // The displayed platform is not requested again: its bid price is set to 0 and
                    // it is reported loaded at once, so it still counts toward the C2S total.
                    if (selectShowAdapter != null && selectShowAdapter.getAdPlatId() == platId
                        ) {
                        //当前展示的平台 不再拉取数据
                        log(" 当前正在展示 C2S: " + selectShowAdapter.getAdPlatId() + " 跳过该平台");
                        adapter.setBidAdPrice(0);
                        notifyBidAdapterLoad(adapter);
                    } else {
                        log(" 开始加载 c2s bid adapter " + platId);
                        adapter.handleBidder();
                    }
                }

                //开始加载bidding 后台数据
                if (s2sRequests.size() > 0) {
                    startS2SRemoteBid(s2sRequests, AdsBidType.S2S);
                }

                if (bksRequests.size() > 0) {
                    startBKSRemoteBid(bksRequests, AdsBidType.BKS);
                }

                // Waits mBidRequestOutTime seconds plus one, e.g. 10 s gives 11000 ms; after a
                // timeout the round is judged on whatever has arrived.
                try {
                    //防止极端情况的发生
                    countDownLatch.await(PriceFormatUtil.toLong(((mBidRequestOutTime * 1000 + 1000)),
                            (11 * 1000)), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Even on timeout the result is computed, then the latch is dropped so late
                // callbacks cannot count it down.
                checkBiddingComplete();
                checkRequestComplete();
                countDownLatch = null;
            }
        });

        // Runs right after the pool task is queued, without waiting for the bids.
        reportBidderRequest();
    }

    public void checkRequestComplete() {
    }

    /**
     * Finishes every cached adapter except the one on screen and the current winner, since those
     * may still be shown or loaded; the list is emptied either way.
     */
    private void clearCache() {
        log(" clearCache");
        isBKSBack = false;
        isS2SBack = false;
        isC2SBack = false;

        s2sAdapters.clear();
        c2sAdapters.clear();
        bksAdapters.clear();
        Iterator<AdsAdapterBase> iterator = sortedAdapters.iterator();
        while (iterator.hasNext()) {
            AdsAdapterBase adapter = iterator.next();
            if (adapter != null && adapter != mSelectShowAdapter && adapter != mWinAdapter) {
                adapter.finish();
            }
            iterator.remove();
        }
    }

    /**
     * Must run before setRequestBid, otherwise bidPlatforms is null and no round starts.
     */
    public void setBidConfig() {
        if (config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            bidPlatforms = config.bidPlatVirIds;
        }
        log(" Bidding 配置:" + bidPlatforms);
    }

    /**
     * Platforms without an adapter class, or whose adapter cannot be built, are skipped; the
     * timeout goes to each adapter in ms, e.g. 10 becomes 10000.
     */
    private void addBidAdapter(List<BidPlatConfig> configList) {

        for (int i = 0; i < configList.size(); i++) {
            BidPlatConfig itemConfigSet = configList.get(i);

            int adAdapterPlatId = itemConfigSet.platformId;
            Class<?> adapterClass = getClassByBidAdPlatId(adAdapterPlatId);
            if (adapterClass == null) {

                log("添加 BidAdapter 无此适配器 : " + adAdapterPlatId);
                continue;
            }
            AdsBidType bidType = getPlatIdBidType(adAdapterPlatId);


            AdPlatConfig adPlatConfig = new AdPlatConfig();
            adPlatConfig.platId = itemConfigSet.platformId;
            double rp = PriceFormatUtil.toDouble(itemConfigSet.rate);
            adPlatConfig.rate = rp;
            adPlatConfig.adIdVals = itemConfigSet.adIdVals;
            adPlatConfig.admobPlatVirIds = itemConfigSet.platVirIds;

            AdsAdapterBase adapter = newDAUAdsdapter(adapterClass, adPlatConfig);

            if (adapter != null) {
                adapter.setReqOutTime(PriceFormatUtil.toInt((mBidRequestOutTime * 1000)));
                adapter.setBiddingType(bidType);
                adapter.setFloorPrice(itemConfigSet.floorPrice);
                // Status becomes REQUEST only when at least one adapter lands in a known group;
                // adapters of any other bidding type are dropped.
                if (bidType.equals(AdsBidType.S2S)) {
                    s2sAdapters.put(itemConfigSet.platformId, adapter);
                    status = AdsBidStatus.REQUEST;
                } else if (bidType.equals(AdsBidType.C2S)) {
                    c2sAdapters.put(itemConfigSet.platformId, adapter);
                    status = AdsBidStatus.REQUEST;
                } else if (bidType.equals(AdsBidType.BKS)) {
                    bksAdapters.put(itemConfigSet.platformId, adapter);
                    status = AdsBidStatus.REQUEST;
                }
            }
        }
        log(" S2S:" + s2sAdapters);
        log(" C2S:" + c2sAdapters);
        log(" BKS:" + bksAdapters);
    }

    public AdsAdapterBase getBidWinAdapter() {
        log(" 出价最高adapter:" + mWinAdapter);
        return mWinAdapter;
    }

    /**
     * If either remote group has not answered, status is left unchanged. Example: sorted prices
     * 3.2 and 1.5 make the 3.2 adapter the winner with the 1.5 entry's platform and price as its
     * lose values.
     */
    private void checkBiddingComplete() {
        log(" S2S返回状态：" + isS2SBack + " BKS返回状态：" + isBKSBack + " C2S返回状态：" + isC2SBack);
        if (!(isBKSBack&& isS2SBack)) {
            return;
        }

        if (sortedAdapters.size() == 0) {
            status = AdsBidStatus.BID_FIL;
            log(" setBid status:" + status);
            return;
        }

        double fristPrice = sortedAdapters.get(0).getAdPrice();
        log(" fristPrice:" + fristPrice);
        // A top price of zero or less means no usable bid, so the round fails.
        if (fristPrice > 0) {
            mWinAdapter = sortedAdapters.get(0);
            log(" 最高BIDDING：" + mWinAdapter + " 价格:" + mWinAdapter.getAdPrice() + " 平台："
                    + mWinAdapter.getAdPlatId());
            if (sortedAdapters.size() > 1 && sortedAdapters.get(1) != null) {
                int secondPlatId = sortedAdapters.get(1).getAdPlatId();
                double secondPrice = sortedAdapters.get(1).getAdPrice();
                log(" 获取排名第二 platId：" + secondPlatId + " price:" + secondPrice);
                mWinAdapter.setLosePlat(secondPlatId);
                mWinAdapter.setLosePrice(secondPrice);
            }
            status = AdsBidStatus.RESULT;
            log(" setBid status:" + status);
            if (mWinAdapter != null) {
                mWinAdapter.reportBidPriceHeigh();
            }
            return;
        } else {
            status = AdsBidStatus.BID_FIL;
            log(" setBid status:" + status);
            return;
        }
    }

    /**
     * Called by adapters when their bid arrives; contains stops a repeat report from adding a
     * duplicate. For C2S, the C2S entries in the list are counted, e.g. two C2S adapters count
     * down on the second report.
     */
    public void notifyBidAdapterLoad(AdsAdapterBase adapter) {
        //清空 selectAdapter
        mSelectShowAdapter = null;
        log(" notifyBidAdapterLoad:" + adapter);
        //bidding加载完成数据
        if (!sortedAdapters.contains(adapter)) {
            sortedAdapters.add(adapter);
            sortList(sortedAdapters);
        }

        if (adapter.getBiddingType() == AdsBidType.C2S) {
            int totalNum = 0;
            for (int i = 0; i < sortedAdapters.size(); i++) {
                if (sortedAdapters.get(i).getBiddingType() == AdsBidType.C2S) {
                    totalNum = totalNum + 1;
                }
            }
            if (totalNum == c2sAdapters.size()) {
                isC2SBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                log(" bidding 全部请求完成");
            }
        }
    }

    /**
     * Only the top entry can be told it won, and only when isFinalWinner is true; every adapter
     * with a positive price gets the same price.
     */
    public void notifyBidResult(boolean isFinalWinner, double price) {
        if (sortedAdapters.size() == 0) {
            return;
        }
        log(" notifyBidResult isWon:" + isFinalWinner + " price:" + price);

        //通知排名
        for (int i = 0; i < sortedAdapters.size(); i++) {
            AdsAdapterBase adapter = sortedAdapters.get(i);
            if (adapter.getAdPrice() <= 0) {
                continue;
            }
            if (i == 0) {
                adapter.receiveBidResult(isFinalWinner, price, "wtf", new HashMap<String, Object>());
            } else {
                // Losing adapters receive their own platform id as a string.
                adapter.receiveBidResult(false, price, PriceFormatUtil.intToString(sortedAdapters.get(i).getAdPlatId()), new HashMap<String, Object>());
            }
        }
    }

    /**
     * Sorts in descending price order, e.g. 2.0 against 1.0 compares as -1 so 2.0 comes first; any
     * exception from the sort is caught and ignored.
     */
    private void sortList(List<AdsAdapterBase> adapters) {

        if (adapters.size() < 1) {
            return;
        }
        try {
            Collections.sort(adapters, new Comparator<AdsAdapterBase>() {
                @Override
                public int compare(AdsAdapterBase first, AdsAdapterBase second) {

                    return first.getAdPrice().doubleValue() - second.getAdPrice().doubleValue() > 0
                            ?
                            -1
                            : first.getAdPrice().doubleValue() == second.getAdPrice().doubleValue()
                            ?
                            0 :
                            1;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Each result is matched to its adapter by platform id parsed from a string; id 0 or an
     * unknown id is ignored. The flag and countdown happen even when the result list is null.
     */
    private void startS2SRemoteBid(List<BidModels.BidRequest> requestList, AdsBidType bidType) {
        log(" startS2SRemoteBid");
        RemoteBidAction adRequest = new RemoteBidAction(requestList, bidType, mBidRequestOutTime);
        adRequest.startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidModels.BidResult> s2SResults) {
                log(" S2S 请求完成："+ s2SResults);
                if (s2SResults != null) {
                    for (int i = 0; i < s2SResults.size(); i++) {
                        BidModels.BidResult result = s2SResults.get(i);
                        if (result != null) {
                            int platId = PriceFormatUtil.parseInt(result.getPlatformId(), 0);
                            log(" get s2sAdapter platId:" + platId);
                            if (platId != 0) {
                                AdsAdapterBase adapter = s2sAdapters.get(platId);
                                log(" get s2sAdapter:" + adapter);
                                if (adapter != null) {
                                    log(" get onBidResult:" + platId);
                                    adapter.onBidResult(result);
                                }
                            }
                        }
                    }
                }
                isS2SBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * Same flow as the S2S request, but results are looked up in bksAdapters and mark the BKS
     * group done.
     */
    private void startBKSRemoteBid(List<BidModels.BidRequest> requestList, AdsBidType bidType) {
        log(" startBKSRemoteBid");
        RemoteBidAction bksRequest = new RemoteBidAction(requestList, bidType, mBidRequestOutTime);
        bksRequest.startBKSRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidModels.BidResult> s2SResults) {
                log(" BKS 请求完成："+ s2SResults);
                if (s2SResults != null) {
                    for (int i = 0; i < s2SResults.size(); i++) {
                        BidModels.BidResult result = s2SResults.get(i);
                        if (result != null) {
                            int platId = PriceFormatUtil.parseInt(result.getPlatformId(), 0);
                            log(" get s2sAdapter platId:" + platId);
                            if (platId != 0) {
                                AdsAdapterBase adapter = bksAdapters.get(platId);
                                if (adapter != null) {
                                    adapter.onBidResult(result);
                                }
                            }
                        }
                    }
                }
                isBKSBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * Also marks which platform the next C2S request skips, until notifyBidAdapterLoad clears it.
     */
    public void setSelectAdapter(AdsAdapterBase adapter) {
        log("setSelectAdapter dauAdapter : " + adapter);
        mSelectShowAdapter = adapter;
    }

    /**
     * Only after a successful round: the first C2S entry with a positive price is the
     * highest-priced one, since the list is sorted. It becomes the winner and is removed from the
     * list before it is shown.
     */
    public void tryShowC2S() {
        log(" tryShowC2S");
        if (status != AdsBidStatus.RESULT) {
            return;
        }

        log(" 瀑布流没填充上，尝试展示C2S bidding");
        boolean hasC2S = false;
        for (int i = 0; i < sortedAdapters.size(); i++) {
            AdsAdapterBase adapter = sortedAdapters.get(i);
            if (adapter.getAdPrice() > 0 && adapter.getBiddingType() == AdsBidType.C2S) {
                log("存在成功C2S bidding ："+adapter);
                mWinAdapter = adapter;
                setSelectAdapter(mWinAdapter);
                adapter.receiveBidResult(true, adapter.getAdPrice(), "", new HashMap<String, Object>());
                sortedAdapters.remove(i);
                mWinAdapter.setLosePlat(adapter.getAdPlatId());
                mWinAdapter.setLosePrice(adapter.getAdPrice());
                showBidAd();
                hasC2S = true;
                break;
            }
        }

        if (!hasC2S) {
            return;
        }

        // Every remaining adapter with a positive price is told it lost at the new winner's price.
        for (int i = 0; i < sortedAdapters.size(); i++) {
            AdsAdapterBase adapter = sortedAdapters.get(i);
            if (adapter.getAdPrice() <= 0) {
                continue;
            }
            log("存在成功C2S bidding ,通知其他bidding 竞价失败");
            adapter.receiveBidResult(false, mWinAdapter.getAdPrice(), PriceFormatUtil.intToString(mWinAdapter.getLosePlat()), new HashMap<String, Object>());
        }
    }

    /**
     * Prefixes each message with TAG and AdType so rounds for different ad types can be told
     * apart.
     */
    private void log(String msg) {
        AdTestUtil.LogDByBiddingDebug(TAG + "-" + AdType + "-" + msg);
    }

}
