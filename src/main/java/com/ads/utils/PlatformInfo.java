/*
 * Provider interface reporting a platform version and message.
 */
package com.ads.utils;

import provider.BaseProvider;

public interface PlatformInfo extends BaseProvider {

	String getPlatformVersion();

	String getPlatformMessage();
}
