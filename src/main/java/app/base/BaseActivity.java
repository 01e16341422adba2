/*
 * Adds empty, overridable hooks for creation, state saving, destruction and preparation to the
 * callback-forwarding activity delegate.
 */
package app.base;

import android.os.Bundle;

import app.callback3.ActivityHost;

public abstract class BaseActivity extends BaseActivityDelegate implements ActivityHost {

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onActivitySaveState(Bundle outState) {
    }

    public void onActivityDestroy() {
    }

    public void prepare() {
    }
}
