/*
 * Runnable posted by CollaspBannerAdListener after a failed load: it rebuilds the
 * collapsible-banner request from the listener's context and restarts collaspBannerStartTime.
 */
package com.jh.manager;

class CollaspBannerReloadTask implements Runnable{
    final CollaspBannerAdListener listener;
    CollaspBannerReloadTask(CollaspBannerAdListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        if(listener.manager.mCollaspBanner != null){
            listener.manager.mCollaspBanner.loadAd(listener.manager.getCollaspBannerRequest(listener.mContext2));
            listener.manager.collaspBannerStartTime = System.currentTimeMillis();
        }
    }
}
