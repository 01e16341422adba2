/*
 * SensitiveWordProvider whose init and checkThirdSensitiveInfo do nothing, so the callback passed
 * to the check is never invoked.
 */
package app.providers.registration;

import com.common.common.utils.VideoConfig;
import com.common.route.sensitiveword.SensitiveWordProvider;

/**
 * 敏感词Provider的空实现
 */
final class NoOpSensitiveWordProvider implements SensitiveWordProvider {
    @Override
    public void init() {
    }

    @Override
    public void checkThirdSensitiveInfo(int actionType, String content, String from, VideoConfig<String> callback) {
    }
}
