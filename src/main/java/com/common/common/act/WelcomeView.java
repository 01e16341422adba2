/*
 * Callbacks the activity gives its helper for context, starting init and reading or writing
 * readyState.
 */
package com.common.common.act;

import android.content.Context;

public interface WelcomeView {

    Context getContext();

    void startInitTask();

    int getReadyState();

    void setReadyState(int state);

}
