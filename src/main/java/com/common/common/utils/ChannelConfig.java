package com.common.common.utils;

import com.common.common.UserAppHelper;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel that this build is packed for. Each value is a build value (manifest meta-data or
 * AppConfig.properties, see AppConfigReader) read on first use; a missing one gives "" or 0.
 */
public class ChannelConfig {
    private static final ChannelConfig instance = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return instance;
    }

    /**
     * A ConcurrentHashMap, because values may be read from any thread. Two first reads of the same
     * key store the same value.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();

    private String value(String key) {
        String v = values.get(key);
        if (v == null) {
            // On first use of a key, the application from UserAppHelper must already be set.
            v = AppConfigReader.getValue(UserAppHelper.curApp(), key);
            // A missing key is cached as "", so it is not read again in this process. Changing a
            // build value needs a restart.
            v = v == null ? "" : v.trim();
            values.put(key, v);
        }
        return v;
    }

    private int intValue(String key) {
        // Text that is not a whole number gives 0, just as a missing key does.
        return PriceFormatUtil.toIntOrDefault(value(key), 0);
    }

    /**
     * The channel the app reports, for example "google"; the original channel when unset.
     */
    public String getChannel() {
        String channel = value("AppChannel");
        // An AppChannel made only of spaces counts as unset, because values are trimmed.
        return channel.isEmpty() ? getOriginalChannel() : channel;
    }

    /**
     * The Umeng channel the package was built with.
     */
    public String getOriginalChannel() {
        return value("UMENG_CHANNEL");
    }

    /**
     * The payment market id of the channel.
     */
    public String getChannelId() {
        return value("ChannelId");
    }

    public int getGameChannelId() {
        return intValue("GameChannelId");
    }

    public int getAdChannelId() {
        return intValue("AdChannelId");
    }

    public String getChannelFlag() {
        return value("ChannelFlag");
    }

    public String getChannel2Flag() {
        return value("Channel2Flag");
    }

    public String getChannelCountry() {
        return value("ChannelCountry");
    }

    public String getChannelAzb() {
        return value("ChannelAzb");
    }

    public String getChannelAb() {
        return value("ChannelAb");
    }

    public String getChannelGroup() {
        return value("ChannelGroup");
    }

    public String getGroup() {
        return getChannelGroup();
    }

    /**
     * The ads config app id of the channel's ads.
     */
    public String getAdId() {
        return CommonUtil.getAdzConfigAppId();
    }

    /**
     * The channel's locale, else the device's, for example "zh_CN".
     */
    public String getLocale() {
        String locale = value("ChannelLocale");
        // Uses Locale.toString form with an underscore, unlike the hyphen of a language tag.
        return locale.isEmpty() ? Locale.getDefault().toString() : locale;
    }
}
