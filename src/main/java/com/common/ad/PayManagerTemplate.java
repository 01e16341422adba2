/*
 * Forwards the host's init stages, lifecycle callbacks, touch events, activity and permission
 * results, and exit handling to the provider, one method per call.
 */
package com.common.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.route.pay.PayProvider;

import locator.ServiceLocator;

/**
 * The pay module as the launch tasks and the game screen see it: every call goes to the
 * PayProvider from ServiceLocator (PayProviderRegistrar registers pay.bridge.PayProviderBridge).
 * Without a provider, calls do nothing and supportExit returns false.
 */
public class PayManagerTemplate {
    /**
     * Eagerly created singleton with no state of its own.
     */
    private static final PayManagerTemplate instance = new PayManagerTemplate();

    public static PayManagerTemplate getInstance() {
        return instance;
    }

    /**
     * Looked up on every call rather than cached, so a provider registered later is still found;
     * each caller null-checks the result.
     */
    private PayProvider provider() {
        return ServiceLocator.getInstance().getProvider(PayProvider.class);
    }

    public void initInApplication(Application application) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.initInApplication(application);
        }
    }

    /**
     * The public name is initAfterPrivac and the provider method is initAfterPrivacy.
     */
    public void initAfterPrivac(Context context) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.initAfterPrivacy(context);
        }
    }

    public void initInStartAct(Context context) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.initInStartAct(context);
        }
    }

    public void init(Context context) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.init(context);
        }
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.initInGameFirstSceneLoadEnd(context);
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.dispatchTouchEvent(ev);
        }
    }

    public void onStart() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onStart();
        }
    }

    public void onResume() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onResume();
        }
    }

    public void onPause() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onPause();
        }
    }

    public void onStop() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onStop();
        }
    }

    public void onDestroy() {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * True when the pay SDK runs its own exit flow; exit then starts it.
     */
    public boolean supportExit() {
        PayProvider provider = provider();
        // False both when no provider is registered and when the provider runs no exit flow of its
        // own.
        return provider != null && provider.supportExit();
    }

    /**
     * Without a provider nothing happens, so a caller that got false from supportExit has to exit
     * by itself.
     */
    public void exit(Context context) {
        PayProvider provider = provider();
        if (provider != null) {
            provider.exit(context);
        }
    }
}
