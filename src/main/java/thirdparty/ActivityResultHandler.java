package thirdparty;

import android.content.Intent;

import com.common.route.account.AccountLoginProvider;

import locator.ServiceLocator;

/**
 * Hands the game screen's activity results to the account login service, whose sign-in flows
 * run in other activities. Without a registered provider the result is dropped.
 */
public class ActivityResultHandler {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Looked up on every result, so a provider registered later still gets them; data is
        // passed on even when null.
        AccountLoginProvider provider = ServiceLocator.getInstance().getService(AccountLoginProvider.class);
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }
}
