/*
 * Forwards video report events from EventBus to a VastVideoEventListener, calling the one listener
 * method that matches each event. It receives nothing until registered with an EventBus, and the
 * ThreadMode.MAIN subscription runs every callback on the main thread.
 */
package app.video.report;

import app.ad.video.VastVideoEventListener;

import com.adv.ortb.video.event.VideoReportEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoReportDispatcher {


    private VastVideoEventListener callback;


    public VideoReportDispatcher(VastVideoEventListener callback) {
        this.callback = callback;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoReportEvent(VideoReportEvent videoReportEvent) {
        // Any event value without a case falls through with no call; callback must be non-null
        // when a matching event arrives.
        switch (videoReportEvent) {
            case CLICK_EVENT:
                callback.onClick();
                break;
            case DISPLAY_EVENT:
                callback.onDisplay();
                break;
            case REWARD_EVENT:
                callback.onReward();
                break;
            case CLOSE_EVENT:
                callback.onClose();
                break;
            case COMPLETE_EVENT:
                callback.onComplete();
                break;
            case SHOW_ERROR_EVENT:
                callback.onShowError();
                break;
        }
    }
}
