/*
 * Holds one bid's values in final fields that the constructor sets once: partner id, price,
 * creative size, creative id, bundle and raw JSON. The Bid getters expose them, and the only way
 * to change the size is withDimensions, which builds a new object.
 */
package app.auction;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.Bid;

import org.json.JSONObject;

/**
 * One bid of an OpenWrap auction (partner, price, creative size) (the load result of an auction).
 */
public class BannerZoneConfig implements Bid {
    @Nullable
    private final String id;
    private final int price;
    private final int width;
    private final int height;
    @Nullable
    private final String creativeId;
    @Nullable
    private final String bundle;
    @Nullable
    private final JSONObject jsonData;

    /**
     * Stores every argument as given with no checks, so a null id or JSON and a zero or negative
     * price are all accepted.
     */
    public BannerZoneConfig(@Nullable String id, int price, int width, int height,
                            @Nullable String creativeId, @Nullable String bundle,
                            @Nullable JSONObject jsonData) {
        this.id = id;
        this.price = price;
        this.width = width;
        this.height = height;
        this.creativeId = creativeId;
        this.bundle = bundle;
        this.jsonData = jsonData;
    }

    @Nullable
    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public boolean isNoBid() {
        return jsonData != null;
    }

    @Nullable
    @Override
    public JSONObject getJsonData() {
        return jsonData;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    @Override
    public String getBundle() {
        return bundle;
    }

    @Override
    public boolean isValid() {
        return isNoBid() || price > 0;
    }

    @NonNull
    @Override
    public Bid withDimensions(int width, int height) {
        return new BannerZoneConfig(id, price, width, height, creativeId, bundle, jsonData);
    }
}
