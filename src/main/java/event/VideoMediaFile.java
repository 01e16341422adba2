/*
 * Holds one media file's type, bitrate, width and height; none of the values is checked.
 */
package event;

import androidx.annotation.Nullable;

/**
 * A VAST media file: its MIME type, bitrate (kbps) and size.
 */
public class VideoMediaFile {
    /**
     * May be null; getMimeType returns it unchanged, so callers must check.
     */
    @Nullable
    private final String mimeType;
    private final int bitrate;
    private final int width;
    private final int height;

    public VideoMediaFile(@Nullable String mimeType, int bitrate, int width, int height) {
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
