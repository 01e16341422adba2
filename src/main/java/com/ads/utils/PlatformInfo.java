package com.ads.utils;

import base.BasePlatform;

/**
 * Platform description adding a version and a message to BasePlatform.
 */
public interface PlatformInfo extends BasePlatform {

	String getPlatformVersion();

	String getPlatformMessage();
}
