package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Audience Network BiddingKit's server-bid request bean (not the public SDK: the
 * maker's build of it). Gson writes it into the bid request, so it holds what the code sets.
 * One impression; a part set to null is left out.
 */
public class BidImpBean {
    private String adzTag;
    private String tagId;
    private String token;
    private String displayManagerVer;
    private int clickbrowser;
    private Video video = new Video();
    private Banner banner = new Banner();

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDisplayManagerVer(String displayManagerVer) {
        this.displayManagerVer = displayManagerVer;
    }

    public void setClickbrowser(int clickbrowser) {
        this.clickbrowser = clickbrowser;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Banner getBanner() {
        return banner;
    }

    public static class Video {
        private int height;
        private int weight;
        private int minDuration;
        private int maxDuration;
        private int boxingAllowed;
        private int pos;
        private List<String> mimes = new ArrayList<>();

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public void setBoxingAllowed(int boxingAllowed) {
            this.boxingAllowed = boxingAllowed;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public List<String> getMimes() {
            return mimes;
        }
    }

    public static class Banner {
        private int weight;
        private int height;

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
