package com.pubmatic.sdk.video.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.video.vastmodels.CompanionAd;
import com.pubmatic.sdk.video.vastmodels.POBVastAd;

import java.util.ArrayList;
import java.util.List;

import config.DurationConfig;
import event.VideoMediaFile;
import timeout.MainThreadRunner;

/**
 * Static helpers for choosing video media files and end cards, clamping durations, and building
 * store URLs.
 */
public class VideoPlayerUtils {

    /**
     * Returns the bucket ID for the device's screen density, which is calculated using density value
     * from DisplayMetrics.
     * <p>
     * Returns bucket id as 1 if {@code displayMetrics.density} is less than 2.0.
     * <p>
     * Returns bucket id as 2 if {@code displayMetrics.density} is 2.0 or greater.
     *
     * @param context Valid {@code Context}
     * @return bucket id based on screen density
     */
    public static int getScreenDensityBucket(@NonNull Context context) {
        // Only two buckets exist, so a density of exactly 2.0 falls in bucket 2.
        return context.getResources().getDisplayMetrics().density >= 2.0F ? 2 : 1;
    }

    /**
     * Clamps the requested duration within the duration boundaries.
     *
     * @param duration       duration to be clamped.
     * @param durationConfig duration configuration.
     * @param maxDuration    max duration of ad.
     * @return duration clamped within the provided boundaries.
     */
    public static double clampDuration(double duration, @NonNull DurationConfig durationConfig,
                                       long maxDuration) {
        // Computes a raw value per config type, then clamps it to the range 0 to maxDuration and
        // floors it.
        double value;
        switch (durationConfig.getType()) {
            case 0:        // Custom duration
                // A duration outside 0 to the configured value is replaced by the configured
                // value. For example, with a value of 5, a duration of 7.5 becomes 5.
                value = duration >= 0 && duration <= durationConfig.getValue()
                        ? duration : durationConfig.getValue();
                break;
            case 1:        // Ad duration
                // Short ads, at or under the threshold, use their full length. Longer ads use the
                // config value, or the fallback value when the config is disabled.
                if (maxDuration <= durationConfig.getThreshold()) {
                    value = maxDuration;
                } else {
                    value = durationConfig.getValue() > 0 ? durationConfig.getValue() : maxDuration;
                    if (!durationConfig.isEnabled()) {
                        value = durationConfig.getFallbackValue();
                    }
                }
                break;
            case 2:        // No duration
            default:
                value = 0;
        }
        //  clamp the value to max duration and min 0
        return Math.floor(value <= 0 ? 0 : Math.min(maxDuration, value));
    }

    /**
     * Returns null only for a null list. If nothing matches, it returns an empty list.
     */
    @Nullable
    private static List<VideoMediaFile> filterByMediaType(
            @Nullable List<VideoMediaFile> videoMediaFileList,
            @NonNull POBVideoPlayer.SupportedMediaType[] supportedMediaTypes) {

        List<VideoMediaFile> supportedList = null;
        List<VideoMediaFile> filteredList = null;
        if (videoMediaFileList != null) {
            supportedList = new ArrayList<>();
            filteredList = new ArrayList<>();

            for (VideoMediaFile videoMediaFile : videoMediaFileList) {
                for (POBVideoPlayer.SupportedMediaType supportedMediaType : supportedMediaTypes) {
                    String mimeType = videoMediaFile.getMimeType();
                    // A substring match is used, and the break ensures each file is added once
                    // even if it matches several types.
                    if (mimeType != null && mimeType.contains(supportedMediaType.getValue())) {
                        supportedList.add(videoMediaFile);
                        // WebM files are used only when no other supported type is found
                        if (supportedMediaType != POBVideoPlayer.SupportedMediaType.MEDIA_WEBM) {
                            filteredList.add(videoMediaFile);
                        }
                        break;
                    }
                }
            }
        }
        // WebM files are only in supportedList, so they are returned only when no other type
        // matched.
        return filteredList == null || filteredList.isEmpty() ?
                supportedList : filteredList;
    }

    /**
     * Returns null when companions is empty.
     */
    @Nullable
    public static CompanionAd selectEndCard(@NonNull List<CompanionAd> companions, float containerWidth, float containerHeight) {
        float selectedAspectRatioDiff = 9999;
        float selectedWidthDiff = Integer.MAX_VALUE;
        CompanionAd selectedCompanion = null;
        List<CompanionAd> companionList = new ArrayList<>();

        // For example, a 320x480 container gives 0.667, and a 300x250 companion has a ratio of
        // 1.2, so its diff is abs(1 - 1.8) = 0.8.
        float playerAspectRatio = containerWidth / containerHeight;

        //Filter VAST event type endcard companions
        for (CompanionAd companion : companions) {
            if ("end-card".equals(companion.getRenderingMode())) {
                companionList.add(companion);
            }
        }
        //Use provided companion list if no VAST event type end-card found
        if (companionList.isEmpty()) {
            companionList.addAll(companions);
        }


        for (CompanionAd companion: companionList) {
            float companionWidth = MainThreadRunner.toFloat(companion.getWidth());
            float currentCompanionAspectRatio = companionWidth /
                    MainThreadRunner.toFloat(companion.getHeight());
            float aspectRatioDiff = Math.abs(1f - (currentCompanionAspectRatio / playerAspectRatio));
            float widthDiff = Math.abs(companionWidth - containerWidth);
            // The closest aspect ratio wins. On an exact tie, the width diff decides, and because
            // of the <= a later companion wins an equal width diff.
            if (aspectRatioDiff < selectedAspectRatioDiff || (aspectRatioDiff == selectedAspectRatioDiff && widthDiff <= selectedWidthDiff)) {
                selectedCompanion = companion;
                selectedAspectRatioDiff = aspectRatioDiff;
                selectedWidthDiff = widthDiff;
            }
        }
        return selectedCompanion;
    }

    /**
     * Provides the ad timeout interval.
     *
     * @return 1000 for a skippable rewarded ad, 2000 for a non-skippable rewarded ad and 600 otherwise
     */
    public static int getAdTimeout(boolean isSkippable, boolean isRewarded) {
        int adTimeout;
        if (isSkippable && !isRewarded) {
            adTimeout = 600;
        } else if (!isSkippable) {
            adTimeout = isRewarded ? 2000 : 600;
        } else {
            // Skippable rewarded video
            adTimeout = 1000;
        }
        return adTimeout;
    }

    @Nullable
    public static String buildStoreUrl(@Nullable POBVastAd ad, @Nullable String bundleId) {
        // A null ad yields null even when bundleId is set. The ad's own store URL takes precedence
        // over the bundle-based one.
        if (ad != null) {
            String adStoreUrl = ad.getStoreUrl();
            if (MainThreadRunner.isValidUrl(adStoreUrl)) {
                return adStoreUrl;
            } else if (!MainThreadRunner.isNullOrEmpty(bundleId)) {
                return String.format("https://play.google.com/store/apps/details?id=%s", bundleId);
            }
        }
        return null;
    }

    /**
     * Private utility method to compute the distance between provided VideoMediaFile and
     * video Player's size.
     */
    private static float computeSizeDistance(@NonNull VideoMediaFile videoMediaFile,
                                             float playerBitRate, int width, int height) {
        // Sums the relative deviations. For example, a 1280x720 file at 2000 against a 640x360
        // player at 1000 scores 1 + 1 + 1 = 3. The inputs must be non-zero to give a finite score.
        float bitRateScore = (videoMediaFile.getBitrate() - playerBitRate) / playerBitRate;
        // The cast forces float division. Integer division would truncate the ratio.
        float widthScore = (float) (videoMediaFile.getWidth() - width) / width;
        float heightScore = (float) (videoMediaFile.getHeight() - height) / height;
        return Math.abs(bitRateScore) + Math.abs(widthScore) + Math.abs(heightScore);
    }

    /**
     * Helper method to select the best media file among list of provided media files
     * based on their bit-rate, height & width.
     *
     * @param videoMediaFiles list of media files to select from.
     * @param supportedMediaTypes array of {@link POBVideoPlayer.SupportedMediaType} to filter for selection.
     */
    @Nullable
    public static VideoMediaFile selectClosestMediaFile(@Nullable List<VideoMediaFile> videoMediaFiles,
                                                        @NonNull POBVideoPlayer.SupportedMediaType[] supportedMediaTypes,
                                                        int playerBitRate, int playerWidth, int playerHeight) {

        List<VideoMediaFile> possibleVideoMediaFiles =
                filterByMediaType(videoMediaFiles, supportedMediaTypes);
        if (possibleVideoMediaFiles == null || possibleVideoMediaFiles.size() <= 0) {
            return null;
        } else if (possibleVideoMediaFiles.size() == 1) {
            return possibleVideoMediaFiles.get(0);
        }
        VideoMediaFile selectedVideo = possibleVideoMediaFiles.get(0);
        float minDistance = computeSizeDistance(selectedVideo, playerBitRate, playerWidth, playerHeight);
        for (int i = 1; i < possibleVideoMediaFiles.size(); i++) {
            VideoMediaFile currentVideoMediaFile = possibleVideoMediaFiles.get(i);
            float currentVideoMetric = computeSizeDistance(currentVideoMediaFile, playerBitRate, playerWidth, playerHeight);

            // Strict < keeps the earlier file when scores tie.
            if (currentVideoMetric < minDistance) {
                selectedVideo = currentVideoMediaFile;
                minDistance = currentVideoMetric;
            }
        }

        return selectedVideo;
    }
}
