/*
 * Groups the candidate ads for one request: ads to bid, optional cached and backup lists, a
 * selected ad and a fallback, plus placement and scene IDs, a timeout, extras and an autoload
 * flag. Instances come only from createDefault or AdStrategyBuilder.build, because the constructor
 * is private. Builders share list references with their source and their result instead of
 * copying, so reordering or filtering through a builder changes the lists an existing AdStrategy
 * returns. Call setTimeout before applyAdType, because filtering passes the builder's current
 * timeout into each ad's withDimensions.
 */
package app.ad.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.Bid;
import timeout.MainThreadRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the ads of a response, with a builder that can reorder and refresh them.
 */
public class AdStrategy<T extends Bid> {
    /**
     * 需要参与竞价的广告
     */
    @NonNull
    private List<T> ads = new ArrayList<>();
    /**
     * 缓存广告
     */
    @Nullable
    private List<T> cachedAds;
    /**
     * 备用广告
     */
    @Nullable
    private List<T> backupAds;
    /**
     * 选中的广告
     */
    @Nullable
    private T selectedAd;
    /**
     * 兜底广告
     */
    @Nullable
    private T fallbackAd;
    @Nullable
    private String placementId;
    @Nullable
    private String sceneId;
    private int timeout;
    @Nullable
    private JSONObject extras;
    private boolean autoLoad;

    private AdStrategy() {

    }

    /**
     * Unlike a bare builder (timeout 0, null IDs), this yields timeout 30 and empty placement and
     * scene IDs; cached and backup lists, the selected and fallback ads, and extras stay null.
     */
    @NonNull
    public static <T extends Bid> AdStrategy<T> createDefault() {
        AdStrategy<T> adStrategy = new AdStrategy<>();
        adStrategy.ads = new ArrayList<>();
        adStrategy.timeout = 30;
        adStrategy.sceneId = "";
        adStrategy.placementId = "";
        return adStrategy;
    }

    /**
     * Searches only the main ads list, not the cached, backup, selected or fallback ads, and
     * returns the first ad whose getId equals adId; an id that MainThreadRunner.isEmpty reports as
     * empty gives null without scanning.
     */
    @Nullable
    public Bid getAdById(@Nullable String adId) {
        if (MainThreadRunner.isEmpty(adId)) {
            return null;
        }
        for (T ad : ads) {
            if (adId.equals(ad.getId())) {
                return ad;
            }
        }
        return null;
    }

    public int getTimeout() {
        return timeout;
    }

    @Nullable
    public String getPlacementId() {
        return placementId;
    }

    @Nullable
    public String getSceneId() {
        return sceneId;
    }

    @Nullable
    public T getFallbackAd() {
        return fallbackAd;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    @NonNull
    public List<T> getAds() {
        return ads;
    }

    @Nullable
    public JSONObject getExtras() {
        return extras;
    }

    @Nullable
    public T getSelectedAd() {
        return selectedAd;
    }

    public static class AdStrategyBuilder<T extends Bid> {
        @NonNull
        private List<T> ads;
        @Nullable
        private List<T> cachedAds;
        @Nullable
        private List<T> backupAds;
        @Nullable
        private T selectedAd;
        @Nullable
        private T fallbackAd;
        @Nullable
        private String placementId;
        @Nullable
        private String sceneId;
        private int timeout;
        @Nullable
        private JSONObject extras;
        private boolean autoLoad;

        public AdStrategyBuilder() {
            ads = new ArrayList<>();
        }

        /**
         * Copies references, not contents: the builder and the source strategy then share the same
         * list objects.
         */
        public AdStrategyBuilder(@NonNull AdStrategy<T> adStrategy) {
            this.ads = adStrategy.ads;
            this.cachedAds = adStrategy.cachedAds;
            this.backupAds = adStrategy.backupAds;
            this.selectedAd = adStrategy.selectedAd;
            this.placementId = adStrategy.placementId;
            this.sceneId = adStrategy.sceneId;
            this.timeout = adStrategy.timeout;
            this.extras = adStrategy.extras;
            this.autoLoad = adStrategy.autoLoad;
            this.fallbackAd = adStrategy.fallbackAd;
        }

        /**
         * Adopts the given list itself, so applyAdType and setSelectedAd will modify it; all other
         * fields start at defaults such as timeout 0.
         */
        public AdStrategyBuilder(@NonNull List<T> ads) {
            this.ads = ads;
        }

        public AdStrategyBuilder(@NonNull JSONObject extras) {
            this();
            this.extras = extras;
        }

        /**
         * Replaces each ad with its withDimensions result for the builder's timeout and the
         * per-type timeout, and drops null entries and ads whose result is null: [a, null, b] with
         * b yielding null becomes [a']. The passed list is rewritten in place and returned, so
         * every holder of that reference sees the filtered content; the cast assumes
         * withDimensions returns type T.
         */
        @NonNull
        @SuppressWarnings("unchecked")
        private List<T> filterAds(List<T> ads, @NonNull String adType) {
            List<T> satisfied = new ArrayList<>();
            for (T ad : ads) {
                if (ad == null) {
                    continue;
                }
                Bid updated = ad.withDimensions(timeout, resolveTimeout(ad, adType));
                if (updated != null) {
                    satisfied.add((T) updated);
                }
            }
            // The replacements are collected in a separate list and copied back, because removing
            // from the same list while iterating it would throw ConcurrentModificationException.
            ads.clear();
            ads.addAll(satisfied);
            return ads;
        }

        // Inline ads that are not no-bid get 300000, everything else 3600000
        private int resolveTimeout(@NonNull T currentAd, @NonNull String adType) {
            switch (adType) {
                case "inline":
                    return currentAd.isNoBid() ? 3600000 : 300000;
                case "native":
                case "interstitial":
                default:
                    return 3600000;
            }
        }

        @NonNull
        public AdStrategyBuilder<T> setFallbackAd(@Nullable T fallback) {
            this.fallbackAd = fallback;
            return this;
        }

        /**
         * Moves selectedAd to the end of every list that contains it, matching by equals, then
         * records it: ads [a, b, c] with b selected becomes [a, c, b]. Lists that lack it, and
         * null cached or backup lists, are left alone; each list must support remove and add.
         */
        public AdStrategyBuilder<T> setSelectedAd(@NonNull T selectedAd) {
            if (this.ads.remove(selectedAd)) {
                this.ads.add(selectedAd);
            }
            if (this.cachedAds != null) {
                if (this.cachedAds.remove(selectedAd)) {
                    this.cachedAds.add(selectedAd);
                }
            }
            if (this.backupAds != null) {
                if (this.backupAds.remove(selectedAd)) {
                    this.backupAds.add(selectedAd);
                }
            }
            this.selectedAd = selectedAd;
            return this;
        }

        public AdStrategyBuilder<T> setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdStrategyBuilder<T> setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        public AdStrategyBuilder<T> setCachedAds(List<T> cachedAds) {
            this.cachedAds = cachedAds;
            return this;
        }

        public AdStrategyBuilder<T> setPlacementId(@Nullable String placementId) {
            this.placementId = placementId;
            return this;
        }

        public AdStrategyBuilder<T> setSceneId(@Nullable String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        /**
         * Records the selection without reordering any list, unlike setSelectedAd.
         */
        public AdStrategyBuilder<T> setSelectedAdOnly(@Nullable T selectedAd) {
            this.selectedAd = selectedAd;
            return this;
        }

        public AdStrategyBuilder<T> setBackupAds(List<T> backupAds) {
            this.backupAds = backupAds;
            return this;
        }

        /**
         * Filters the backup, cached and main lists in place, then refreshes selectedAd the same
         * way; if withDimensions returns null, the selection is cleared.
         */
        @SuppressWarnings("unchecked")
        public AdStrategyBuilder<T> applyAdType(@NonNull String adType) {
            if (backupAds != null) {
                filterAds(backupAds, adType);
            }
            if (cachedAds != null) {
                filterAds(cachedAds, adType);
            }
            filterAds(ads, adType);
            if (selectedAd != null) {
                selectedAd = (T) selectedAd.withDimensions(timeout, resolveTimeout(selectedAd, adType));
            }
            return this;
        }

        /**
         * The built strategy receives the builder's list references, so later builder calls that
         * reorder or filter still change this strategy's lists.
         */
        @NonNull
        public AdStrategy<T> build() {
            AdStrategy<T> adStrategy = new AdStrategy<>();
            adStrategy.ads = this.ads;
            adStrategy.cachedAds = this.cachedAds;
            adStrategy.backupAds = this.backupAds;
            adStrategy.selectedAd = this.selectedAd;
            adStrategy.placementId = this.placementId;
            adStrategy.sceneId = this.sceneId;
            adStrategy.timeout = this.timeout;
            adStrategy.extras = this.extras;
            adStrategy.autoLoad = this.autoLoad;
            adStrategy.fallbackAd = this.fallbackAd;
            return adStrategy;
        }
    }
}
