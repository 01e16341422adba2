/*
 * BanhaoProvider that does nothing: its string queries return empty strings, showBanhao has an
 * empty body, and getBanhaoByPrivacy returns null. DefaultProviderRegistrar installs it with
 * registerDefault.
 */
package app.providers.registration;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import java.util.List;

/**
 * 版号Provider的空实现
 */
final class NoOpBanhaoProvider implements BanhaoProvider {
    @Override
    public String getBanhaoCode() {
        return "";
    }
    @Override
    public String getBanhaoInGame(Activity context) {
        return "";
    }
    @Override
    public List<String> getBanhaoByPrivacy(Activity context) {
        // Returns null rather than an empty list, so callers must check the result before
        // iterating.
        return null;
    }

    @Override
    public String getBanhaoString() {
        return "";
    }

    @Override
    public String getAppFilingsString() {
        return "";
    }

    @Override
    public void showBanhao(Context context) {
    }
}
