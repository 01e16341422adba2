/*
 * Declares the OneSignal push service contract, which exposes only SDK initialization.
 */
package com.common.route.onesignal;

import provider.BaseProvider;

public interface OneSignalProvider extends BaseProvider {
    String TAG = "COM-oneSignalProvider";

    void initSDK();
}
