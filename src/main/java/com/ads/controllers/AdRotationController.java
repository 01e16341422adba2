/*
 * Runs a waterfall rotation over an ad slot's platform configs and weighs it against a bidding
 * winner kept by the superclass. startRequestAd creates a single-thread scheduled executor and a
 * RequestLoop. Each run picks one config by priority and weight, removes it from the round's
 * queue, builds an adapter and asks it to load; the listener reruns the loop after a failure and
 * ends the round once the queue is empty. A waterfall adapter priced below the bid winner is
 * replaced by the bid ad before it loads. Ending a round can schedule the next one and restart
 * bidding through a Handler that init must create first.
 */
package com.ads.controllers;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.common.common.utils.PriceFormatUtil;
import com.jh.adapters.AdsAdapterBase;
import com.jh.adapters.BaseBannerAdapter;
import app.ad.config.AdPlatConfig;
import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import com.ads.utils.AdTestUtil;
import com.ads.utils.NumCountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class AdRotationController extends BidController {

    /**
     * Recreated by every startRequestAd call; the old executor is shut down with shutdownNow, so
     * its scheduled rounds are cancelled and later failure callbacks see it as shut down and do
     * nothing.
     */
    ScheduledExecutorService executor;
    /**
     * Bound to the Looper of the thread that calls init; runRequestBid posts the delayed bid
     * restart to it, so init must run before any round ends.
     */
    private Handler mHandler;
    /**
     * Maps a platform id to the time in ms of its last allowed request; canReqInter both reads and
     * updates it.
     */
    private HashMap<Integer, Long> mReqTime = new HashMap<>();
    /**
     * When true, banner adapters that report isHighMemoryBanner are skipped during rotation.
     */
    private boolean isHighMemorySDK = false;
    RequestLoop requestTask;
    /**
     * Holds milliseconds as a double; run resets it together with roundStartTime on the first
     * attempt of each round.
     */
    double initTime = System.currentTimeMillis();//请求或轮询开始时间。计时为请求平台用
    /**
     * Price of the ad chosen in the current round, set by isBidWin or loadBidAd; runRequestBid
     * reports it when positive and then clears it, except for adzType 2.
     */
    double winnerPrice = 0;
    /**
     * Last fail refresh time reported by a failing banner adapter; setRequestFailAd uses it as a
     * lower bound on the retry delay.
     */
    private int bannerFailRefreshTime;
    private int nativeReqCount;

    /**
     * 轮转选出下一个可用适配器
     *
     * @param adPlatDistribConfigs 平台配置列表
     */
    private AdapterEntry getAdpaterRotate(List<AdPlatConfig> adPlatDistribConfigs) {
        // The chosen config is removed from the list by getPlatAdapterConfig, so each config is
        // tried at most once until the queue is rebuilt by setDefault.
        return getPlatAdapterConfig(adPlatDistribConfigs, getRotaPlatConfig(adPlatDistribConfigs));
    }

    /**
     * 按平台配置取适配器，取不到则继续轮转
     *
     * @param adPlatDistribConfigs 平台配置列表
     * @param platConfig           选中的平台配置
     */
    private AdapterEntry getPlatAdapterConfig(List<AdPlatConfig> adPlatDistribConfigs, AdPlatConfig platConfig) {
        AdapterEntry entry = null;
        // A config whose platId maps to no adapter class is dropped and the rotation recurses on
        // the rest; recursion ends when a class resolves or the list is empty, returning null in
        // the latter case.
        if (platConfig != null) {
            Class<?> adapterClass_init = getClassByPlatId(platConfig.platId);
            if (adapterClass_init != null) {
                entry = new AdapterEntry(adapterClass_init, platConfig);
                adPlatDistribConfigs.remove(platConfig);
            } else {
                adPlatDistribConfigs.remove(platConfig);
                if (adPlatDistribConfigs.size() > 0) {
                    entry = getAdpaterRotate(adPlatDistribConfigs);
                }
            }
        }
        return entry;
    }

    class AdapterEntry {

        public AdapterEntry(Class<?> adpaterClass_init, AdPlatConfig platConfig_init) {
            adapterClass = adpaterClass_init;
            platConfig = platConfig_init;
        }

        Class<?> adapterClass;
        AdPlatConfig platConfig;

        public AdPlatConfig getAdPlatConfig() {
            return platConfig;
        }

        public Class<?> getAdpaterClass() {
            return adapterClass;
        }

        public void setAdPlatConfig(AdPlatConfig platConfig_init) {
            platConfig = platConfig_init;
        }

        public void setAdpaterClass(Class<?> adpaterClass_init) {
            adapterClass = adpaterClass_init;
        }
    }

    /**
     * Callers check that the adapter is a BaseBannerAdapter before calling, since the cast fails
     * otherwise.
     */
    private int getRefreshTime(AdsAdapterBase adapter) {
        int time = ((BaseBannerAdapter) adapter).getBannerRefreshTime();
        return time;
    }

    /**
     * Returns null for a null or empty list; with one entry that entry is returned without looking
     * at priority or weight.
     */
    private AdPlatConfig getRotaPlatConfig(List<AdPlatConfig> adPlatDistribConfigs) {
        if (adPlatDistribConfigs == null || adPlatDistribConfigs.size() == 0) {
            return null;
        }

        AdPlatConfig weightResult = null;
        if (adPlatDistribConfigs.size() == 1) {
            weightResult = adPlatDistribConfigs.get(0);
        } else if (adPlatDistribConfigs.size() > 1) {
            // 取优先级数值最小的一组，再按权重随机选出一个
            List<AdPlatConfig> subList = new ArrayList<>();
            subList.add(adPlatDistribConfigs.get(0));
            int min = adPlatDistribConfigs.get(0).priority;
            // Weights are percent times 100 truncated to int, e.g. 0.257 becomes 25; the selected
            // group's weights must add up to at least 1, because Random.nextInt rejects a bound of
            // 0.
            int sum_weight_100 = new Double(adPlatDistribConfigs.get(0).percent * 100).intValue();
            for (int i = 1; i < adPlatDistribConfigs.size(); i++) {
                // A smaller priority value starts a new group; equal values join it, so only
                // configs sharing the minimum compete. Example: A(priority 1, 0.3), B(priority 1,
                // 0.7), C(priority 2) gives group [A, B] with total weight 100.
                if (adPlatDistribConfigs.get(i).priority < min) {
                    subList.clear();
                    subList.add(adPlatDistribConfigs.get(i));
                    sum_weight_100 = new Double(adPlatDistribConfigs.get(i).percent * 100).intValue();
                    min = adPlatDistribConfigs.get(i).priority;
                } else if (adPlatDistribConfigs.get(i).priority == min) {
                    subList.add(adPlatDistribConfigs.get(i));
                    sum_weight_100 += new Double(adPlatDistribConfigs.get(i).percent * 100).intValue();
                }
            }

            if (subList.size() == 1) {
                weightResult = subList.get(0);
            } else if (subList.size() > 1) {
                Random random = new Random();
                // Cumulative draw: with weights 30 and 70, rand 45 is not below 30 after A but is
                // below 100 after B, so B is picked; rand 0 to 29 picks A.
                int rand = random.nextInt(sum_weight_100);
                int sum = 0;
                for (int i = 0; i < subList.size(); i++) {
                    weightResult = subList.get(i);
                    sum += new Double(subList.get(i).percent * 100).intValue();
                    if (rand < sum) {
                        break;
                    }
                }
            }
            subList.clear();
        }
        return weightResult;
    }

    /**
     * One instance drives one slot; run tries a single config per call and the listener or a
     * recursive call moves to the next, while the fields below hold the state of the current
     * round.
     */
    class RequestLoop implements Runnable {

        /**
         * Counts adapters that got past the interval, limit and creation steps; zero marks a fresh
         * round and makes run restart the round clock.
         */
        int attemptCount = 0;
        long roundStartTime = System.currentTimeMillis();
        /**
         * Round queue of untried configs, shrinking as entries are picked; an empty queue ends the
         * round.
         */
        List<AdPlatConfig> adapterQueue;
        /**
         * Total round budget in ms; run can raise it for adapters with long timeouts.
         */
        int timeout;
        /**
         * Default per-adapter request timeout in ms.
         */
        int skipTimeout;
        private int reqCount;

        public RequestLoop() {
            setDefault();
        }

        private void setDefault() {
            // Copying keeps removals during rotation from touching config.adPlatDistribConfigs.
            adapterQueue = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
            // Config values are seconds, e.g. reqOutTime 5 gives 5000 ms.
            timeout = new Double(config.reqOutTime * 1000).intValue();
            skipTimeout = new Double(config.skipOutTime * 1000).intValue();
            // A per-adapter limit above the round budget is replaced by a fixed 9000 ms round and
            // 3000 ms per adapter.
            if (skipTimeout > timeout) {
                timeout = 9000;
                skipTimeout = 3000;
            }
            // Called again by requestRefreshAd before each scheduled round, so each round starts
            // with a full queue and a fresh clock.
            attemptCount = 0;
        }

        public void setReqCount(int reqCount) {
            this.reqCount = reqCount;
        }

        private void setReqListener(AdapterEntry adapterEntry, AdsAdapterBase adapter_init) {
            // Installed on each adapter before its request so the outcome drives the rotation:
            // success schedules a refresh and settles bid or waterfall, failure tries the next
            // config or ends the round.
            adapter_init.setReaAdListener(new AdsAdapterBase.AdListener2() {
                @Override
                public void ReqCallBack(Boolean isSucced) {
                    AdTestUtil.LogDByDebug(" ReqCallBack-------- " + isSucced);
                    if (isSucced) {
                        //上报轮询请求
                        if (config.adzType != 1) {
                            reportRotaRequestAd();
                            reportRotaRequestAdSuccess(roundStartTime);
                        }
                        // Counting only happens when a limit string is set and is not "0,0,0,0".
                        // Suffix 0 is used when a request is sent, 1 when an ad returns, 2 on show
                        // and 3 on click, e.g. adzType 0 with adzId 12 gives "0_12_all_1" here.
                        if (!(config.timesLimit == null || TextUtils.equals(config.timesLimit, "0,0,0,0"))) {
                            NumCountManager.getInstance().setNumCount(config.adzType + "_" + config.adzId + "_all_" + 1);
                        }
                        // For banner adapters this schedules the next round after the adapter's
                        // refresh time; other adapters schedule nothing here.
                        setRequestRefreshAd(adapter_init);
                        // A returning bidding adapter starts the bid ad; a returning waterfall
                        // adapter clears the bid state and counts a fill for its platform.
                        if (adapter_init != null && adapter_init.isBidding()) {//竞价
                            onBidAdStarted();

                        } else {//瀑布流
                            setBidFalse();

                            final AdPlatConfig platConfig = adapterEntry.platConfig;
                            if (!(platConfig.timesLimit == null || TextUtils.equals(platConfig.timesLimit, "0,0,0,0"))) {
                                NumCountManager.getInstance().setNumCount(config.adzType + "_" + platConfig.platId + "_" + 1);
                            }
                        }

                    } else {
                        // Failure from a banner adapter records its fail refresh time before the
                        // round may end and use it.
                        setRequestFailAdTime(adapter_init);
                        // With no configs left the round ends: a won bid is loaded as fallback,
                        // otherwise notifyRoundFailed reports and schedules the retry.
                        if (adapterQueue.size() == 0) {
                            if (adapterQueue.size() == 0) {//轮询完毕还没获取到广告
                                AdTestUtil.LogDByDebug("适配器全部轮转完，退出轮转");
                            } else {
                                AdTestUtil.LogDByDebug("总时长超时，退出轮转");
                            }
                            //上报轮询请求
                            if (config.adzType != 1) {
                                reportRotaRequestAd();
                                reportRotaRequestAdFail(roundStartTime);
                            }
                            //竞价胜利
                            if (isSuccessBidAd() && getBidWinAdapter() != null) {
                                setReqListener(adapterEntry, getBidWinAdapter());
                                loadBidAd();
                            } else {
                                notifyRoundFailed();
                            }
                        } else {
                            // With configs left, the same task is queued again to try the next
                            // one; if startRequestAd has replaced the executor, this stale
                            // callback does nothing.
                            if (executor != null && !executor.isShutdown()) {
                                if (requestTask != null) {
                                    executor.execute(requestTask);
                                }
                            }
                        }
                    }
                }

                @Override
                public void ShowCallBack() {
                    //上报轮询展示
                    if (!(config.timesLimit == null || TextUtils.equals(config.timesLimit, "0,0,0,0"))) {
                        NumCountManager.getInstance().setNumCount(config.adzType + "_" + config.adzId + "_all_" + 2);
                    }
                    if (adapter_init != null && !adapter_init.isBidding()) {//瀑布流
                        final AdPlatConfig platConfig = adapterEntry.platConfig;
                        if (!(platConfig.timesLimit == null || TextUtils.equals(platConfig.timesLimit, "0,0,0,0"))) {
                            NumCountManager.getInstance().setNumCount(config.adzType + "_" + platConfig.platId + "_" + 2);
                        }
                        // Platform 521 gets an extra per-slot show counter keyed
                        // "<adzType>_521_show".
                        if (platConfig.platId == 521) {
                            NumCountManager.getInstance().setNumCount(config.adzType + "_521_show");
                        }
                    }
                }

                @Override
                public void ClickCallBack() {
                    //上报轮询点击
                    if (!(config.timesLimit == null || TextUtils.equals(config.timesLimit, "0,0,0,0"))) {
                        NumCountManager.getInstance().setNumCount(config.adzType + "_" + config.adzId + "_all_" + 3);
                    }
                    if (adapter_init != null && !adapter_init.isBidding()) {//瀑布流
                        if (!(adapterEntry.platConfig.timesLimit == null || TextUtils.equals(adapterEntry.platConfig.timesLimit, "0,0,0,0"))) {
                            NumCountManager.getInstance().setNumCount(config.adzType + "_" + adapterEntry.platConfig.platId + "_" + 3);
                        }
                    }
                }


            });
        }

        @Override
        public void run() {
            // Recursive calls and reruns after failures keep attemptCount above zero, so only the
            // first attempt of a round resets the clock.
            if (attemptCount == 0) {
                initTime = roundStartTime = System.currentTimeMillis();
            }
            // The next config is picked and removed before the timeout check, so a timed-out round
            // also consumes one entry.
            AdapterEntry adapterEntry = getAdpaterRotate(adapterQueue);
            // Example: a 9000 ms budget with 9500 ms elapsed ends the round even if configs
            // remain.
            boolean reqOut = System.currentTimeMillis() - roundStartTime > timeout;
            if (reqOut) {
                reportReqOutAdFail();
                adapterEntry = null;
            }
            // Null here means the queue is exhausted, no remaining config had an adapter class, or
            // the round timed out.
            if (adapterEntry == null) {
                if (isSuccessBidAd() && getBidWinAdapter() != null) {
                    setReqListener(adapterEntry, getBidWinAdapter());
                    loadBidAd();
                } else {
                    //上报轮询请求
                    if (config.adzType != 1) {
                        reportRotaRequestAd();
                        reportRotaRequestAdFail(roundStartTime);
                    }
                    // Same ending as notifyRoundFailed: banners retry after banRefreshTime seconds
                    // or the longer fail time, adzType 3 restarts bidding.
                    notifyReceiveAdFailed("No Ad Loaded 请求超时");
                    if (config.adzType == 0) {
                        int time = new Double(((BannerConfig) config).banRefreshTime * 1000).intValue();
                        setRequestFailAd(time);
                    } else if (config.adzType == 3) {
                        runRequestBid();
                    }
                }
                return;
            }

            // Skipping recurses into run, which picks from the shrunken queue; each call removes
            // one entry, so recursion depth is bounded by the queue size.
            if (!canReqInter(adapterEntry.platConfig)) {
                AdTestUtil.LogDByDebug("请求间隔不足，轮转到次优先级广告");
                run();
                return;
            }

            // NumCountManager decides whether this platform has reached its configured request,
            // fill, show or click limit.
            if (!NumCountManager.getInstance().canReqMaxNum(adapterEntry.platConfig, config.adzType)) {
                AdTestUtil.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
                run();
                return;
            }

            AdsAdapterBase adapter_init = newDAUAdsdapter(adapterEntry.adapterClass, adapterEntry.platConfig);

            // Example: skipTimeout 3000, timeout 9000, adapter timeout 5000; the adapter gets 5000
            // ms and, since 9000 is below 10000, the budget grows to 14000 ms.
            int adTimeout = adapter_init.getRotaTimeOut();
            if (adTimeout > skipTimeout) {
                adapter_init.setReqOutTime(adTimeout);
                if (timeout < adTimeout * 2) {
                    timeout = adTimeout + timeout;
                    // Written back in whole seconds (14000 gives 14), so the next setDefault
                    // starts from the enlarged budget.
                    config.reqOutTime = (int) ((double) timeout / 1000);
                    AdTestUtil.LogDByDebug(" setReqOutTime reqOutTime: " + timeout);
                }
            } else {
                adapter_init.setReqOutTime(skipTimeout);
            }
            attemptCount++;
            // Skipped after attemptCount was raised, so the clock is not reset on the recursive
            // call.
            if (isHighMemory(adapter_init)) {
                AdTestUtil.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
                run();
            } else if (isBidWin(adapter_init)) {
                setReqListener(adapterEntry, getBidWinAdapter());
                loadBidAd();
            } else {
                setReqListener(adapterEntry, adapter_init);
                // A false return means the request was not started, so the next config is tried at
                // once instead of waiting for a callback.
                boolean reqSuccess = adapter_init.handle(reqCount);
                if (reqSuccess) {
                    //上报轮询请求
                    if (!(adapterEntry.platConfig.timesLimit == null || TextUtils.equals(adapterEntry.platConfig.timesLimit, "0,0,0,0"))) {
                        // Counts the sent request (suffix 0) for the platform and, separately, for
                        // the whole slot.
                        NumCountManager.getInstance().setNumCount(config.adzType + "_" + adapterEntry.platConfig.platId + "_" + 0);
                    }

                    if (!(config.timesLimit == null || TextUtils.equals(config.timesLimit, "0,0,0,0"))) {
                        NumCountManager.getInstance().setNumCount(config.adzType + "_" + config.adzId + "_all_" + 0);
                    }
                } else {
                    run();
                }
            }
        }

    }

    @Override
    public void init(Context context) {
        // new Handler() with no arguments binds to the calling thread's Looper.
        mHandler = new Handler();
        super.init(context);
    }


    /**
     * Returning true also stamps now as the platform's last request time, even if the adapter is
     * later skipped. Example: reqInter 5 with the last stamp 3 s ago gives 3000 > 5000 false; 6 s
     * ago passes and restamps.
     */
    public boolean canReqInter(AdPlatConfig platConfig) {
        int platId = platConfig.platId;
        double reqinter = platConfig.reqInter;
        // Intervals below 1 second disable the check, but the time is still recorded.
        if (reqinter < 1) {//小于1不限制
            mReqTime.put(platId, System.currentTimeMillis());
            return true;
        }
        // 根据平台id获取时间间隔获取上次请求时间，如果为空或者此时此刻减去上次请求时间大于间隔则返回true。
        if (mReqTime.containsKey(platId)) {
            long value = mReqTime.get(platId);
            long curentTime = System.currentTimeMillis();
            if (curentTime - value > reqinter * 1000) {
                mReqTime.put(platId, curentTime);
                return true;
            }
            return false;
        }
        mReqTime.put(platId, System.currentTimeMillis());
        return true;
    }


    /**
     * Compares the current bid winner with a waterfall adapter. Example: bid 2.0 vs waterfall 1.5
     * returns true and records 1.5 as the bid's lose price if higher than the one already stored;
     * a tie at 2.0 goes to the waterfall because the comparison is strict.
     */
    protected boolean isBidWin(AdsAdapterBase sdkAdapter) {
        if (isSuccessBidAd()) {
            AdsAdapterBase bidWinAdapter = getBidWinAdapter();
            if (bidWinAdapter != null && !(bidWinAdapter.getAdPrice() <= 0)) {
                int bidsdkid = bidWinAdapter.getAdPlatId();
                double bidprice = bidWinAdapter.getAdPrice();
                int wtfsdkid = sdkAdapter.getAdPlatId();
                double wtfprice = sdkAdapter.getAdPrice();
                if (bidprice > wtfprice) {
                    String bid = " Bidding win bidPlat: " + bidsdkid + " bidPrice:" + bidprice;
                    AdTestUtil.LogDByDebug(bid);
                    if (wtfprice > bidWinAdapter.getLosePrice()) {
                        bidWinAdapter.setLosePrice(wtfprice);
                        bidWinAdapter.setLosePlat(wtfsdkid);
                    }
                    return true;
                } else {
                    // The waterfall win is remembered in AdState, and the losing bid's platform
                    // and price are recorded on the superclass's current adapter when one exists.
                    AdState = STATE_WATERFALL_WIN;
                    String wtf = " Wtf win wtfPlat: " + wtfsdkid + " wtfPrice:" + wtfprice;
                    AdTestUtil.LogDByDebug(wtf);
                    if (adapter != null) {
                        adapter.setLosePlat(bidsdkid);
                        adapter.setLosePrice(bidprice);
                    }
                    saveWinnerPrice(wtfprice);
                    return false;
                }
            } else {
                // Without a positive bid winner the waterfall price becomes the round's winner
                // price.
                saveWinnerPrice(sdkAdapter.getAdPrice());
                return false;
            }
        } else {
            saveWinnerPrice(sdkAdapter.getAdPrice());
            return false;
        }
    }


    public void saveWinnerPrice(double adPrice) {
        winnerPrice = adPrice;
    }

    /**
     * Receives the failure text for subclasses to handle.
     */
    protected abstract void notifyReceiveAdFailed(String code);

    /**
     * Ends a round that loaded no ad: reports the failure and schedules the next request.
     */
    private void notifyRoundFailed() {
        notifyReceiveAdFailed("No Ad Loaded 请求超时");
        if (config.adzType == 0) {
            // banRefreshTime is in seconds, e.g. 30 becomes 30000 ms before the fail time
            // comparison.
            int time = new Double(((BannerConfig) config).banRefreshTime * 1000).intValue();
            setRequestFailAd(time);
        } else if (config.adzType == 3) {
            runRequestBid();
        }
    }

    private void loadBidAd() {
        AdsAdapterBase bidWinAdapter = getBidWinAdapter();
        if (bidWinAdapter != null) {
            double winPrice = bidWinAdapter.getAdPrice();
            // A bid winner without a positive price is not loaded; the round ends as failed and the
            // next request is scheduled.
            if (winPrice <= 0) {
                notifyRoundFailed();
                return;
            }
            // Marks the bid as the shown ad, so runRequestBid reports the result as a bid win.
            AdState = STATE_BIDDING_WIN;
            View rootView = getBannerRootView();
            // The bid adapter is moved onto the view returned by getBannerRootView before it is
            // selected and shown.
            bidWinAdapter.switchRootView(rootView);
            saveWinnerPrice(winPrice);
            setSelectAdapter(bidWinAdapter);
            loadBid();
            showBidAd();
        }
    }


    /**
     * Returns null unless a subclass overrides it.
     */
    protected View getBannerRootView() {
        return null;
    }

    private void setRequestFailAdTime(AdsAdapterBase adapter) {
        // Non-banner adapters leave the previously recorded fail time unchanged.
        if (adapter == null || !(adapter instanceof BaseBannerAdapter)) {
            return;
        }
        bannerFailRefreshTime = ((BaseBannerAdapter) adapter).getBannerFailTime();
    }

    /**
     * Uses the larger delay, e.g. 30000 ms from the config and 60000 ms from the adapter gives
     * 60000.
     */
    private void setRequestFailAd(int time) {
        int failTime = bannerFailRefreshTime;
        if (failTime > time) {
            time = failTime;
        }
        requestRefreshAd(time);
    }

    private void setRequestRefreshAd(AdsAdapterBase adapter) {
        if (adapter == null || !(adapter instanceof BaseBannerAdapter)) {
            return;
        }

        // A refresh time of 10 minutes (600000 ms) or more disables the scheduled refresh and the
        // bid restart below.
        int time = getRefreshTime(adapter);
        if (time >= 10 * 60 * 1000) {
            return;
        }
        requestRefreshAd(time);
    }

    /**
     * setDefault resets the queue, timeouts and attempt count before the task is scheduled, so the
     * delayed run starts a new round.
     */
    private void requestRefreshAd(int time) {
        if (executor != null && !executor.isShutdown()) {
            if (requestTask != null) {
                requestTask.setDefault();
                executor.schedule(requestTask, time, TimeUnit.MILLISECONDS);
            }
        }
        // Bidding is restarted alongside the rotation unless the superclass reports no bidding.
        if (!isNoBid()) {
            //竞价重新拉取
            runRequestBid();
        }
    }

    /**
     * Reports the previous round's winner price, then, except for adzType 2, clears it and posts
     * setRequestBid after the advance time. Example: banRefreshTime 30 and bidAdvanceTime 5 delay
     * the restart by 25000 ms.
     */
    private void runRequestBid() {

        double advanceTime = getStartRequestBidAdvanceTime();
        if (winnerPrice > 0) {
            boolean isShowed = AdState == STATE_BIDDING_WIN;//竞价广告
            notifyBidResult(isShowed, winnerPrice);
        }
        if (config.adzType != 2) {
            winnerPrice = 0;
            setBidConfig();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdTestUtil.LogDByDebug("runRequestBid  ");
                    setRequestBid();
                }
            }, PriceFormatUtil.toInt(Double.valueOf(advanceTime * 1000)));
        }
    }

    public void setHighMemorySDK(boolean isHighMemorySDK) {
        this.isHighMemorySDK = isHighMemorySDK;
    }

    /**
     * Returns seconds: 3 without a config or for non-banner slots; for banners, refresh time minus
     * advance time, floored at 0.
     */
    private double getStartRequestBidAdvanceTime() {
        AdzConfig config3 = super.config;
        if (config3 == null) {
            return 3;
        }

        if (config3.adzType == 0) {
            BannerConfig config2 = (BannerConfig) config3;
            int time = PriceFormatUtil.toInt(Double.valueOf(config2.banRefreshTime));
            int errortime = PriceFormatUtil.toInt(Double.valueOf(config2.bidAdvanceTime));
            double advanceTime = Math.max((double) (time - errortime), 0);
            return advanceTime;
        } else {
            return 3;
        }
    }

    private boolean isHighMemory(AdsAdapterBase adapter_init) {
        // Only applies when the high-memory flag is on and the adapter is a banner adapter.
        if (isHighMemorySDK && adapter_init != null && adapter_init instanceof BaseBannerAdapter) {
            return ((BaseBannerAdapter) adapter_init).isHighMemoryBanner();
        }
        return false;
    }

    /**
     * Sets the bid config and starts a bid request immediately, without the delay runRequestBid
     * uses.
     */
    public void startRequestBid() {
        setBidConfig();
        setRequestBid();
    }

    @Override
    public abstract AdsAdapterBase newDAUAdsdapter(Class<?> adapterClass_init, AdPlatConfig platConfig);

    /**
     * Starts a fresh rotation: reports failure without adapters, returns silently without a
     * config, and otherwise cancels any earlier executor before running a new RequestLoop at once.
     */
    public void startRequestAd(int reqCount) {
        this.nativeReqCount = reqCount;
        if (adapters == null || adapters.size() == 0) {
            AdTestUtil.LogDByDebug("无适配器");
            notifyReceiveAdFailed("无适配器");
            return;
        }
        if (config == null) {
            return;
        }
        if (executor != null) {//等待的task被取消
            // shutdownNow cancels waiting scheduled rounds, so refreshes from the previous start
            // cannot overlap the new one.
            executor.shutdownNow();
            executor = null;
        }
        executor = Executors.newScheduledThreadPool(1);
        if (requestTask != null) {
            requestTask = null;
        }
        requestTask = new RequestLoop();
        requestTask.setReqCount(reqCount);
        executor.execute(requestTask);
    }

}
