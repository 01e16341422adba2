/*
 * Fixed PlatformInfo answers: a message saying SDK information is missing, and version "0.0".
 */
package app.providers.registration;

import com.ads.utils.PlatformInfo;

/**
 * SDK信息Provider的默认实现
 */
final class MissingSdkInfoProvider implements PlatformInfo {
    @Override
    public String getPlatformMessage() {
        return "SDK信息缺失";
    }

    @Override
    public String getPlatformVersion() {
        return "0.0";
    }
}
