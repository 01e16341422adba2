/*
 * Runnable posted by BannerAdListener2 after a failed load: it requests the main banner again with
 * the manager's mDAUBannerConfig and restarts bannerStartTime.
 */
package com.jh.manager;

class BannerReloadTask implements Runnable{
    final BannerAdListener2 listener;
    BannerReloadTask(BannerAdListener2 listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        if(listener.manager.mBanner != null){
            listener.manager.mBanner.loadAd(listener.manager.getBannerRequest(listener.mContext2, listener.manager.mDAUBannerConfig));
            listener.manager.bannerStartTime = System.currentTimeMillis();
        }
    }
}
