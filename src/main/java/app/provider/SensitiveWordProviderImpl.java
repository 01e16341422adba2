/*
 * Sends third-party sensitive-content checks to the SensitiveWordChecker singleton, passing every
 * argument and the result callback through unchanged; init does nothing.
 */
package app.provider;

import app.sensitive2.SensitiveWordChecker;
import com.common.common.utils.VideoConfig;
import com.common.route.sensitiveword.SensitiveWordProvider;

public class SensitiveWordProviderImpl implements SensitiveWordProvider {
    @Override
    public void checkThirdSensitiveInfo(int type, String checkInfo, String scene, VideoConfig<String> callback) {
        SensitiveWordChecker.getInstance().checkSensitive(type, checkInfo, scene, callback);
    }

    @Override
    public void init() {

    }
}
