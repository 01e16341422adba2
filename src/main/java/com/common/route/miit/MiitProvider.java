/*
 * Provider that initialises ids from a Context and returns the OAID as a string.
 */
package com.common.route.miit;

import provider.BaseProvider;

import android.content.Context;

public interface MiitProvider extends BaseProvider {
    String TAG = "COM-MiitProvider";
    void initIds(Context ctx);
    public String getOAID();
}
