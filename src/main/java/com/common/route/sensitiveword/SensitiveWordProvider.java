/*
 * Declares sensitive-word checking: an init call plus a check of game and third-party order info
 * that reports through a VideoConfig<String> listener.
 */
package com.common.route.sensitiveword;

import provider.BaseProvider;

import com.common.common.utils.VideoConfig;

public interface SensitiveWordProvider extends BaseProvider {
    void init();

    void checkThirdSensitiveInfo(int what, String gameOrder, String thirdOrder, VideoConfig<String> listener);
}
