/*
 * Runs a grouped waterfall of ad adapters on an Android Handler and decides whether a loaded
 * waterfall ad or a bidding ad is shown next. load rebuilds the adapter maps from config, then
 * requestAdapters fires the out-plat adapters and starts at group 1; BatchRequestRunnable requests
 * each group's adapters one second apart, and a delayed TimeDownRunnable re-runs the completion
 * check. Load callbacks file waterfall adapters into loadedAdapters by priority, and
 * checkRequestComplete either moves on to the next group or ends the round and calls
 * selectSuccessShowAd, which compares prices and sets AdState. show then uses AdState to display
 * the bid winner or the adapter chosen by selectAdapter. init must run first because it creates
 * mHandler, which every runnable here is posted to.
 */
package com.ads.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jh.adapters.AdsAdapterBase;
import app.ad.config.AdPlatConfig;
import com.ads.utils.AdTestUtil;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests waterfall adapters group by group and weighs the loaded result against bidding.
 */

public class WaterfallAdController extends BidController {
    /**
     * Prefix for log(), which also appends AdType.
     */
    String logTag = "DAUGroupController";

    /**
     * Created in initAd, so any request, retry or batch posted before init fails on a null
     * handler.
     */
    public Handler mHandler;

    /**
     * Per-adapter request timeout in ms, taken from config.skipOutTime; after initAd it is either
     * the configured value (at least 30000) or the 60000 fallback.
     */
    int skipTimeout;
    /**
     * Replaced by each requestAdaptersByGroup call, since a batch's counter only grows and cannot
     * be reused.
     */
    BatchRequestRunnable currentBatch;

    /**
     * Loaded adapters keyed by getAdPriorityPercent in ascending key order, so selectAdapter's
     * first key is the smallest; a second adapter with the same priority replaces the first.
     */
    TreeMap<Double, AdsAdapterBase> loadedAdapters = new TreeMap<>();

    /**
     * Waterfall adapters keyed by platId, kept in step with adPlatDistribConfigs by
     * setRequestAdAdapter.
     */
    HashMap<Integer, AdsAdapterBase> platAdapters = new HashMap<>();
    /**
     * Adapters of currentGroupId in the current round; an empty map means no group is in flight,
     * which isRequestComplete treats as the end of a round.
     */
    Map<Integer, AdsAdapterBase> groupRequestAdapters = new ConcurrentHashMap<>();
    /**
     * True while no round is running; it gates DelayRequestAdRunnable, the idle retry in
     * reportPlatformRequest and the decision in selectSuccessShowAd.
     */
    boolean requestComplete = true;

    /**
     * Reset when group 1 starts, and compared with outTimeout before each later group.
     */
    long requestStartTime = System.currentTimeMillis();
    int outTimeout;
    int requestInterval;
    int initialDelay = 3000;

    /**
     * Group being requested; isRequestComplete adds one to it to move on.
     */
    int currentGroupId = 1;

    int delay = 4000;
    /**
     * Set when bidding wins and passed to reportRotaRequestAdSuccess when an interval check finds
     * the round finished.
     */
    double bidRequestStartTime = System.currentTimeMillis();

    /**
     * Adapters from outAdPlatDistribConfigs, requested outside the group order with a fixed
     * timeout; isWaterfallLoaded ignores them when deciding on a retry.
     */
    HashMap<Integer, AdsAdapterBase> outPlatAdapters = new HashMap<>();


    /**
     * Adapter being shown; request loops skip it, lifecycle calls are forwarded to it, and
     * onAdClosed or TimeShowRunnable clear it.
     */
    AdsAdapterBase currentAdapter;

    public Runnable RequestAdRunnable = new Runnable() {

        @Override
        public void run() {

            // Cancelling the pending delayed retry first keeps it from starting a second round on
            // top of this one.
            log("3s-ReQuestAdRunnable");
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            requestAdapters();
        }
    };


    public Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            // Retries only when no non-out-plat ad is loaded and no round is still in progress.
            if (!isWaterfallLoaded()) {
                if (requestComplete)
                    requestAdapters();
            }

        }
    };


    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {

            log("TimeDownRunnable group");
            // Posted skipTimeout + 2000 ms after a group starts, so a group is checked again even
            // if its adapters stay silent.
            checkRequestComplete(true);
        }
    };


    protected Runnable TimeShowRunnable = new Runnable() {

        @Override
        public void run() {
            // Only acts if an ad is still marked as showing: it reports a show timeout, calls
            // handle(0) on it and clears currentAdapter so later requests include it again.
            if (currentAdapter != null) {
                int adPlatId = currentAdapter.getAdPlatId();
                log("TimeShowRunnable platId " + adPlatId);
                currentAdapter.adsOnNewEvent(4);
                currentAdapter.reportShowTimeOut();
                currentAdapter.handle(0);
                currentAdapter = null;
            }
        }
    };


    private void DelayRequest() {
        // Removing before posting keeps at most one delayed retry queued; each call restarts the
        // requestInterval wait.
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, requestInterval);
    }


    public void requestAdapters() {
        // Out-plat adapters are requested in parallel with the grouped waterfall and are never
        // part of groupRequestAdapters.
        requestAdaptersOutPlat();
        requestAdaptersByGroup(1);
    }


    /**
     * Requests the adapters of one group; moves on to the next group when nothing in it can be requested.
     *
     * @param groupId
     */
    public void requestAdaptersByGroup(int groupId) {

        // With no waterfall adapters only bidding is requested, and requestComplete is left as it
        // was.
        if (platAdapters.size() < 1) {
            log("requestAdaptersByGroup \u7a7a\u8f6e\u8f6c  ");
            setRequestBid();
            return;
        }

        currentGroupId = groupId;
        // Group 1 starts a round by resetting the clock and starting bidding alongside; a later
        // group is abandoned once the round has run past outTimeout, e.g. 301000 ms elapsed
        // against 300000, and a retry is queued after requestInterval.
        if (groupId == 1) {
            requestStartTime = System.currentTimeMillis();
            reportRotaRequestAd();
            setRequestBid();
        } else if ((System.currentTimeMillis() - requestStartTime) > outTimeout) {
            log("requestAdaptersByGroup \u603b\u8d85\u65f6\u8d85\u65f6  ");
            reportReqOutAdFail();
            requestComplete = true;
            DelayRequest();
            return;

        }

        // Cleared first so the completion check sees only this group's adapters.
        groupRequestAdapters.clear();
        Iterator<Entry<Integer, AdsAdapterBase>> iterator = platAdapters.entrySet().iterator();

        Integer cIndex = currentGroupId;
        // whether the current group has any adapter
        boolean haveGroup = false;
        // highest group id among all adapters
        int time = 1;
        currentBatch = new BatchRequestRunnable();
        int i = 0;
        while (iterator.hasNext()) {
            Entry<Integer, AdsAdapterBase> entry = iterator.next();
            int key = entry.getKey();
            AdsAdapterBase adapter = entry.getValue();
            // Tracks the highest group id across all adapters, not just this group, to know
            // whether later groups exist.
            if (adapter.getAdGroupId() > time) {
                time = adapter.getAdGroupId();
            }

            if (adapter.getAdGroupId() != cIndex) {
                continue;
            }

            haveGroup = true;
            // Added before the skip checks, so loaded or busy adapters still count toward the
            // group's result.
            groupRequestAdapters.put(key, adapter);

            // Adapters already requesting, already loaded or currently showing are not requested
            // again.
            if (adapter.getStateRequest()) {
                continue;
            }

            if (adapter.getStateSuccess()) {
                continue;
            }

            if (adapter == currentAdapter) {
                continue;
            }

            // Each new adapter gets the per-adapter timeout and is marked started before being
            // queued, so a completion check that runs meanwhile treats it as still loading.
            adapter.setReqOutTime(skipTimeout);
            adapter.setStateStart();
            currentBatch.addAdapter(adapter);

            i++;
        }


        // The first queued adapter is requested at once and the rest one second apart; the group
        // check is set for skipTimeout + 2000 ms, e.g. 62000 ms for a 60000 ms timeout.
        if (i > 0) {
            requestComplete = false;
            mHandler.post(currentBatch);
            mHandler.postDelayed(TimeDownRunnable, skipTimeout + 2000);
        } else if (haveGroup) {
            requestComplete = false;
            if (time == currentGroupId) {

                if (platAdapters.size() == 1) {
                    requestComplete = true;
                    groupRequestAdapters.clear();
                } else {
                    if (groupIsLoad()) {
                        requestComplete = true;
                        groupRequestAdapters.clear();
                    } else {
                        requestAdaptersByGroup(currentGroupId + 1);
                    }
                }

            } else {
                if (groupIsLoad()) {
                    requestComplete = true;
                    groupRequestAdapters.clear();
                } else {
                    requestAdaptersByGroup(currentGroupId + 1);
                }
            }

        } else if (time > currentGroupId) {
            requestComplete = false;
            requestAdaptersByGroup(currentGroupId + 1);
        } else {
            // Past the last group: the round ends as failed, a retry is queued, and the completion
            // check runs on the now empty group map.
            groupRequestAdapters.clear();
            requestComplete = true;
            log("requestAdaptersByGroup \u5168\u90e8\u8f6e\u8f6c\u5b8c ");
            reportRotaRequestAdFail(requestStartTime);
            DelayRequest();
            checkRequestComplete();
        }
    }


    private boolean groupIsLoad() {
        // True when some adapter of the current group has loaded and is not the one being shown.
        boolean cLoaded = false;
        Iterator<Entry<Integer, AdsAdapterBase>> iterator = groupRequestAdapters.entrySet().iterator();
        while (iterator.hasNext()) {

            Entry<Integer, AdsAdapterBase> entry = iterator.next();
            int key = entry.getKey();

            AdsAdapterBase adapter = entry.getValue();

            if (adapter.getStateSuccess() && adapter != currentAdapter) {
                cLoaded = true;
            }
        }
        return cLoaded;
    }

    public interface AdShowListener {
        void onAdFailedToShow(String message);

        void onAdSuccessShow();
    }

    private class BatchRequestRunnable implements Runnable {
        /**
         * Calls handle(0) on one adapter per run and reposts itself every 1000 ms; with three
         * adapters, requests go out at 0, 1000 and 2000 ms and the run at 3000 ms finds none left
         * and stops.
         */
        List<AdsAdapterBase> adapters = new ArrayList<>();

        private int count = 0;

        public void addAdapter(AdsAdapterBase adapter) {
            adapters.add(adapter);
        }

        @Override
        public void run() {
            if (count < adapters.size()) {
                AdsAdapterBase adapterBase = adapters.get(count);
                count += 1;
                if (adapterBase != null) {
                    adapterBase.handle(0);
                }

                mHandler.postDelayed(this, 1000);
            }

        }
    }


    private void initAd(Context context) {

        // Config values are seconds; both timeouts fall back together if either is too small, e.g.
        // skipOutTime 45 with reqOutTime 90 gives 60000 and 300000 ms, discarding the valid 45.
        int reqOutTimes = new Double(config.reqOutTime * 1000.0).intValue();
        int skipOutTimes = new Double(config.skipOutTime * 1000.0).intValue();

        log("iReqOutTime : " + reqOutTimes + "  skipOutTime : " + skipOutTimes);

        if (skipOutTimes < 30000 || reqOutTimes < 100000) {

            skipOutTimes = 60 * 1000;
            reqOutTimes = 300 * 1000;
        }

        int iReqIntTime = new Double(config.reqInterTime * 1000.0).intValue();
        // The interval between rounds is at least 5000 ms.
        if (iReqIntTime < 5000) {
            iReqIntTime = 5 * 1000;
        }

        outTimeout = reqOutTimes;
        skipTimeout = skipOutTimes;
        requestInterval = iReqIntTime;
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one.
        mHandler = new Handler();

    }

    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    public boolean isLoaded() {
        log("isLoaded mLoadAdapters : " + loadedAdapters + " AdState: " + AdState);
        // After a bidding win, readiness depends only on the bid cache; otherwise any loaded
        // waterfall or out-plat adapter counts.
        if (AdState == STATE_BIDDING_WIN) {
            return isBidCached();
        }

        return loadedAdapters != null && loadedAdapters.size() > 0 ? true : false;
    }


    /**
     * Whether a loaded adapter exists that is not an out-plat adapter.
     *
     * @return
     */
    public boolean isWaterfallLoaded() {
        log("isLoaded mLoadAdapters : " + loadedAdapters);

        boolean cLoad = false;

        // Returns true on the first loaded adapter whose platId is not an out-plat key; an empty
        // map or one holding only out-plat adapters gives false.
        if (loadedAdapters != null && loadedAdapters.size() > 0) {
            Iterator<Entry<Double, AdsAdapterBase>> iterator = loadedAdapters.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<Double, AdsAdapterBase> next = iterator.next();

                AdsAdapterBase adsAdapterBase = next.getValue();
                if (!outPlatAdapters.containsKey(adsAdapterBase.getAdPlatId())) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return cLoad;
    }

    public void load() {
        // Adapters are refreshed from config before the round, so removed platforms are stopped
        // and no longer requested.
        setRequestAdAdapter();
        requestAdapters();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentAdapter != null) {
            currentAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAdBidPrice(AdsAdapterBase adapterBase) {
        super.notifyBidAdapterLoad(adapterBase);
    }

    public void onAdClosed(AdsAdapterBase adsAdapterBase) {
        // Closing a bidding adapter also closes the bid state; clearing currentAdapter lets the
        // next round request this adapter again.
        if (adsAdapterBase.isBidding()) {
            super.closeBid();
        }
        currentAdapter = null;
    }

    public void onAdFailedToLoad(AdsAdapterBase adapterBase, String message) {
        // A waterfall failure re-runs the group check; any other bidding type marks the bid load
        // as failed and resets AdState from loadedAdapters.
        if (adapterBase.getBiddingType() == AdsBidType.WTF) {
            checkRequestComplete();
        } else {
            onBidLoad(false);
            setDefaultAdState();
        }

    }

    public void onAdLoaded(AdsAdapterBase adapterBase) {
        if (adapterBase.getBiddingType() == AdsBidType.WTF) {
            // Waterfall adapters are stored under their priority key as soon as they load, before
            // the group check.
            loadedAdapters.put(adapterBase.getAdPriorityPercent(), adapterBase);
            checkRequestComplete();
        } else {
            onBidLoad(true);
        }
    }

    public void onBackPressed() {
        if (currentAdapter != null) {
            currentAdapter.onBackPressed();
        }
    }

    @Override
    public void onAdStarted(AdsAdapterBase adapterBase) {
    }

    public void pause() {
        if (currentAdapter != null) {

            currentAdapter.onPause();
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void checkRequestComplete() {
        checkRequestComplete(false);
    }


    private void checkRequestComplete(boolean isTimeOut) {
        // Both flags are passed as false.
        checkRequestComplete(false, false);
    }

    public void checkRequestComplete(boolean isTimeOut, boolean isInterval) {
        // The winner is chosen only when isRequestComplete returns true.
        boolean isRequestComplete = isRequestComplete(false, isInterval);

        if (isRequestComplete) {
            selectSuccessShowAd();
        }
    }


    private void addNewPlatAdapter(List<AdPlatConfig> configs) {
        // Unknown platIds are skipped, existing adapters are reconfigured in place rather than
        // recreated, and a null from newDAUAdsdapter adds nothing.
        for (int i = 0; i < configs.size(); i++) {
            AdPlatConfig config = configs.get(i);
            Class<?> clazz = getClassByPlatId(config.platId);
            if (clazz == null) {
                log("addNewPlatAdapter \u65e0\u6b64\u9002\u914d\u5668 : " + config.platId);
                continue;
            }

            if (platAdapters.containsKey(config.platId)) {
                AdsAdapterBase adapterBase = platAdapters.get(config.platId);
                adapterBase.reSetConfig(this.config, config);
                platAdapters.put(config.platId, adapterBase);

                continue;

            }

            AdsAdapterBase adapterBase = newDAUAdsdapter(clazz, config);
            if (adapterBase != null) {
                platAdapters.put(config.platId, adapterBase);
            }

        }
    }


    private void addOutPlatAdapter() {
        List<AdPlatConfig> configs = new ArrayList<>();
        if (this.config != null) {
            // Works on a copy of the config list; an empty list clears every out-plat adapter,
            // while adapters missing from a non-empty list stay in the map.
            configs = Collections.synchronizedList(new ArrayList<>(this.config.outAdPlatDistribConfigs));
        }
        if (configs.size() == 0) {
            outPlatAdapters.clear();
        }
        for (int i = 0; i < configs.size(); i++) {
            AdPlatConfig config = configs.get(i);
            Class<?> clazz = getClassByPlatId(config.platId);
            if (clazz == null) {
                log("addOutPlatAdapter \u65e0\u6b64\u9002\u914d\u5668 : " + config.platId);
                continue;
            }

            if (outPlatAdapters.containsKey(config.platId)) {
                AdsAdapterBase adapterBase = outPlatAdapters.get(config.platId);
                adapterBase.reSetConfig(this.config, config);
                outPlatAdapters.put(config.platId, adapterBase);

                continue;

            }

            AdsAdapterBase adapterBase = newDAUAdsdapter(clazz, config);
            if (adapterBase != null) {
                outPlatAdapters.put(config.platId, adapterBase);
            }

        }
    }

    private void stopOldPlatAdapter(List<AdPlatConfig> configs) {
        // Each adapter's platId is searched for in configs; removal goes through the iterator so
        // the map can change during the walk.
        Iterator<Entry<Integer, AdsAdapterBase>> iterator = platAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Integer, AdsAdapterBase> entry = iterator.next();
            int platId = entry.getKey();
            boolean stillConfigured = false;
            for (int i = 0; i < configs.size(); i++) {
                if (platId == configs.get(i).platId) {
                    stillConfigured = true;
                    break;
                }
            }
            // adapters no longer in the config are stopped and dropped
            if (!stillConfigured) {
                AdsAdapterBase adapter = entry.getValue();
                adapter.stopLoad();
                iterator.remove();
                loadedAdapters.remove(Double.valueOf(adapter.getAdPriorityPercent()));
            }
        }
    }

    @Override
    public AdsAdapterBase newDAUAdsdapter(Class<?> clazz, AdPlatConfig config) {
        return null;
    }


    public void notifyReceiveAdFailed(String message) {


    }


    /**
     * Checks the current group's request state and collects the loaded adapters.
     *
     * @return
     */
    private boolean isRequestComplete(boolean isTimeOut, boolean isInterval) {
        // An empty group map means the round has already ended: it is marked complete, and true is
        // returned only while nothing is showing, queuing a retry if nothing is loaded either.
        log("isRequestComplete mRequestGroupAdapters : " + groupRequestAdapters);

        if (groupRequestAdapters != null && groupRequestAdapters.size() == 0) {

            requestComplete = true;

            if (isInterval) {
                reportRotaRequestAdSuccess(bidRequestStartTime);
            }

            if (currentAdapter == null) {

                if (!isLoaded() && requestComplete) {
                    mHandler.removeCallbacks(DelayRequestAdRunnable);
                    mHandler.postDelayed(DelayRequestAdRunnable, requestInterval);
                }
                return true;
            }
            return false;
        }

        // Starts true and turns false as soon as any non-showing adapter is still started or
        // requesting, so it reads as "the group has finished".
        boolean isloading = true;
        boolean isSuccess = false;

        int loadCount = 0;


        Iterator<Entry<Integer, AdsAdapterBase>> iterator = groupRequestAdapters.entrySet().iterator();

        while (iterator.hasNext()) {

            Entry<Integer, AdsAdapterBase> entry = iterator.next();
            int key = entry.getKey();

            AdsAdapterBase adapter = entry.getValue();
            // A load counts as success only if nothing is showing or it comes from a lower group
            // than the ad being shown.
            if (adapter.getStateSuccess() && (currentAdapter == null || adapter.getAdGroupId() < currentAdapter.getAdGroupId())) {
                isSuccess = true;
            }

            if ((adapter != currentAdapter && adapter.getStateSuccess())) {
                log("getStateSuccess platid: " + key);
                // Loaded adapters are added under their priority key only if that key is free, so
                // an adapter already filed there is kept.
                if (!loadedAdapters.containsKey(adapter.getAdPriorityPercent())) {
                    loadedAdapters.put(adapter.getAdPriorityPercent(), adapter);
                }
                loadCount++;
                continue;
            } else if (adapter != currentAdapter && (adapter.getStateRequest() || adapter.getStateStart())) {
                log("getStateRequest platid: " + key);
                isloading = false;
            }
        }

        // A finished group with no loads moves to the next group; with loads the round ends.
        // Example: A loaded and B still requesting leaves the round open, so selectSuccessShowAd
        // is called but stops on requestComplete.
        if (isloading || isTimeOut) {

            mHandler.removeCallbacks(TimeDownRunnable);

            // nothing loaded in this group: go on with the next one
            if (loadCount == 0) {
                requestAdaptersByGroup(currentGroupId + 1);
            } else {
                groupRequestAdapters.clear();
                requestComplete = true;
                reportRotaRequestAdSuccess();


            }
        }


        return isSuccess;
    }


    private void log(String t) {
        // Writes through AdTestUtil.LogDByDebug with the tag and ad type prefixed.
        AdTestUtil.LogDByDebug(logTag + "-" + AdType + "-" + t);
    }


    private void removeLoadAdapters(AdsAdapterBase adapterBase) {

        // Only waterfall adapters live in loadedAdapters, so other types return at once.
        if (adapterBase.getBiddingType() != AdsBidType.WTF) {
            return;
        }

        Iterator<Entry<Double, AdsAdapterBase>> iterator = loadedAdapters.entrySet().iterator();
        while (iterator.hasNext()) {

            Entry<Double, AdsAdapterBase> entry = iterator.next();
            double wpc = entry.getKey();

            AdsAdapterBase adaptern = entry.getValue();

            // Compared by identity; every key holding this adapter is removed.
            if (adaptern == adapterBase) {

                iterator.remove();
            }

        }
    }


    public void resume() {
        if (currentAdapter != null) {

            currentAdapter.onResume();
        }
    }

    /**
     * Picks the adapter of the first key; when that key has a remainder below the hundreds and more
     * keys share its group (key / 100), the least shown adapter of that group wins.
     */
    private AdsAdapterBase selectAdapter() {
        // Keys sorted ascending; with 101.0, 105.0 and 230.0, the first key has a remainder of 1,
        // so 101 and 105 (both group 1) compete and the lower getShowNumPercent wins, ties keeping
        // the earlier one; 200.0 would be returned directly.
        List<Double> wpcs = new ArrayList<Double>(loadedAdapters.keySet());
        log("select keys : " + wpcs);
        if (wpcs.size() < 1) {
            return null;
        }

        Double maxDouble = wpcs.get(0);
        int currentGroupId = (int) (maxDouble.doubleValue() / 100);

        if ((int) (maxDouble % 100) == 0 || wpcs.size() == 1) {
            return loadedAdapters.get(maxDouble);
        }

        List<AdsAdapterBase> newWPcs = new ArrayList<AdsAdapterBase>();

        newWPcs.add(loadedAdapters.get(maxDouble));
        for (int i = 1; i < wpcs.size(); i++) {
            int newGroupId = (int) (wpcs.get(i) / 100);

            if (newGroupId != currentGroupId) {

                break;
            }
            newWPcs.add(loadedAdapters.get(wpcs.get(i)));
        }

        AdsAdapterBase selectedNextAdapter = newWPcs.get(0);
        if (newWPcs.size() > 1) {

            for (int i = 1; i < newWPcs.size(); i++) {

                if (newWPcs.get(i).getShowNumPercent() < selectedNextAdapter.getShowNumPercent()) {
                    selectedNextAdapter = newWPcs.get(i);
                }
            }
        }

        return selectedNextAdapter;
    }

    /**
     * Compares the best waterfall price with the bidding price and sets the winning state.
     */
    private void selectSuccessShowAd() {

        log(" selectSuccessShowAd isCompleteRequest : " + requestComplete);
        // Runs only after the round ends and bidding has either succeeded or is not used; both
        // prices start at 0 so a missing side loses, and a tie goes to the waterfall.
        if (requestComplete && (isSuccessBidAd() || isNoBid())) {

            double bidPrice = 0;

            double wPrice = 0;
            int bidPlatId = -1;
            int wPlatId = -1;

            AdsAdapterBase selectAd = null;
            if (loadedAdapters.size() > 0) {

                selectAd = selectAdapter();
                if (selectAd != null) {
                    wPrice = selectAd.getAdPrice();
                    wPlatId = selectAd.getAdPlatId();
                }

            }

            AdsAdapterBase bidWapterBase = null;
            if (isSuccessBidAd()) {

                bidWapterBase = getBidWinAdapter();

                if (bidWapterBase != null) {
                    bidPrice = bidWapterBase.getAdPrice();
                    bidPlatId = bidWapterBase.getAdPlatId();
                }
            }

            if (bidPrice > wPrice) {

                log(" Bidding win\uff1aplatId:" + bidPlatId + " price:" + bidPrice);
                AdState = STATE_BIDDING_WIN;

                // The bid winner's lose price is only raised, e.g. bid 2.5 against waterfall 2.0
                // records 2.0 if its previous lose price was lower.
                if (wPrice > bidWapterBase.getLosePrice()) {

                    bidWapterBase.setLosePrice(wPrice);
                    bidWapterBase.setLosePlat(wPlatId);

                }
                setSelectAdapter(bidWapterBase);
                bidRequestStartTime = System.currentTimeMillis();
                loadBid();

                notifyBidResult(true, bidPrice);

            } else {

                log(" Waterfall win\uff1aplatId:" + wPlatId + " price:" + wPrice);

                AdState = STATE_WATERFALL_WIN;

                // When the waterfall wins, the bidder is told it lost at the waterfall price and
                // its bid is dropped.
                if (isSuccessBidAd()) {
                    notifyBidResult(false, wPrice);
                    setBidFalse();
                }

                if (bidWapterBase != null) {

                    bidWapterBase.setLosePrice(wPrice);
                    bidWapterBase.setLosePlat(wPlatId);
                }
            }
        }
    }

    private void setRequestAdAdapter() {

        List<AdPlatConfig> configs = new ArrayList<>();
        if (this.config != null) {
            configs = Collections.synchronizedList(new ArrayList<>(this.config.adPlatDistribConfigs));
        }
        // Removed platforms are stopped first, then current ones are added or reconfigured, then
        // out-plat adapters, then bidding config.
        stopOldPlatAdapter(configs);
        addNewPlatAdapter(configs);
        addOutPlatAdapter();

        setBidConfig();

    }


    public void setDefaultAdState() {

        if (loadedAdapters != null && loadedAdapters.size() > 0) {
            AdState = STATE_WATERFALL_WIN;
        } else {
            // -1 means no ad is ready, so show falls through to its last branch.
            AdState = -1;
        }
    }

    public void show(AdShowListener listener) {

        // A bidding win shows only if the bid is cached; AdState is reset after handing the ad
        // over.
        if (AdState == STATE_BIDDING_WIN) {// bidding win

            if (isBidCached()) {

                listener.onAdSuccessShow();
                AdsAdapterBase adapterBase = getBidWinAdapter();
                currentAdapter = adapterBase;
                if (adapterBase != null) {
                    adapterBase.addFullScreenView();
                }
                showBidAd();
                setDefaultAdState();
            }

        } else if (AdState == STATE_WATERFALL_WIN) {// waterfall win

            if (loadedAdapters.size() > 0) {
                AdsAdapterBase adapter = selectAdapter();
                startShow(adapter, listener);
            }

        } else {

            // No decision yet: any loaded waterfall ad wins at once with its lose price cleared
            // and the bid dropped; with nothing loaded the bid adapter is tried through
            // tryShowC2S.
            if (loadedAdapters.size() > 0) {

                AdState = STATE_WATERFALL_WIN;

                AdsAdapterBase adapter = selectAdapter();
                if (adapter != null) {

                    adapter.setLosePrice(0);
                    adapter.setLosePlat(-1);

                    if (isSuccessBidAd()) {
                        setBidFalse();
                    }

                    startShow(adapter, listener);
                }

            } else {

                AdsAdapterBase bidWapterBase = getBidWinAdapter();

                if (bidWapterBase != null) {

                    bidWapterBase.addFullScreenView();
                }
                tryShowC2S();

            }
        }
    }

    private void startShow(AdsAdapterBase adapter, AdShowListener listener) {

        // adapters dropped from the config are skipped
        if (!platAdapters.containsKey(adapter.getAdPlatId())
                && !outPlatAdapters.containsKey(adapter.getAdPlatId()) && adapter.getBiddingType() == AdsBidType.WTF) {
            // A waterfall adapter whose platform left the config is not shown; the next loaded one
            // is tried.
            showNext(adapter, listener);
            return;
        }

        if (adapter.isLoaded()) {

            currentAdapter = adapter;
            listener.onAdSuccessShow();
            adapter.addFullScreenView();
            adapter.startShowAd();

            log("startShow mLoadAdapters : " + loadedAdapters);

            // A shown waterfall ad leaves loadedAdapters; if none remain and config.adzType is not
            // 2, the listener is also told nothing is left.
            if (adapter.getBiddingType() == AdsBidType.WTF) {

                if (loadedAdapters.containsValue(adapter)) {
                    removeLoadAdapters(adapter);
                }

                if (loadedAdapters.size() < 1 && config.adzType != 2) {
                    listener.onAdFailedToShow("\u89c6\u9891\u5168\u90e8\u64ad\u653e\u5b8c");
                }
            }
        } else {

            if (adapter.getBiddingType() == AdsBidType.WTF) {
                log("startShow show next ");

                // A waterfall adapter that is no longer ready is requested again before the next
                // loaded ad is tried; other types are not retried.
                adapter.handle(0);

                showNext(adapter, listener);
            }
        }
    }

    private void showNext(AdsAdapterBase adapter, AdShowListener listener) {

        // The failed adapter is removed before show is called again, so each retry picks a
        // different loaded adapter until the map is empty.
        if (loadedAdapters.containsValue(adapter)) {
            removeLoadAdapters(adapter);
        }

        if (loadedAdapters.size() < 1) {
            listener.onAdFailedToShow("\u89c6\u9891\u5168\u90e8\u64ad\u653e\u5b8c");

        } else {
            show(listener);
        }
    }

    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();
        // Starts a round right away when nothing is loaded and no round is running; a zero delay
        // still runs the retry asynchronously on the handler.
        if (!isLoaded() && requestComplete) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }


    private void requestAdaptersOutPlat() {
        if (outPlatAdapters.size() < 1) {
            return;
        }
        Iterator<Entry<Integer, AdsAdapterBase>> iterator = outPlatAdapters.entrySet().iterator();

        while (iterator.hasNext()) {

            Entry<Integer, AdsAdapterBase> entry = iterator.next();
            int key = entry.getKey();
            AdsAdapterBase adapter = entry.getValue();

            if (adapter.getStateRequest()) {
                continue;
            }

            if (adapter.getStateSuccess()) {
                continue;
            }

            if (adapter == currentAdapter) {
                continue;
            }

            // Out-plat adapters get a fixed 90000 ms timeout and are requested all at once, not
            // one second apart; the same busy, loaded and showing skips apply.
            adapter.setReqOutTime(90 * 1000);
            adapter.handle(0);
        }
    }
}
