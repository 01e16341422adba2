package com.adv.ortb.video.event;

/**
 * What the video ad screen (VideoAct) posts on the event bus as the user watches.
 */
public enum VideoReportEvent {
    /**
     * These values are posted on the event bus; any new value must also be handled by whoever
     * subscribes.
     */
    DISPLAY_EVENT,
    CLICK_EVENT,
    COMPLETE_EVENT,
    REWARD_EVENT,
    CLOSE_EVENT,
    SHOW_ERROR_EVENT
}
