/*
 * Declares the rating dialog contract, with one method to show the dialog for a Context and one to
 * dismiss it.
 */
package com.common.route.rate;

import provider.BaseProvider;

import android.content.Context;

/**
 * rate 接口
 */

public interface RateProvider extends BaseProvider {

    void showRateDialog(Context context);

    void dismissRateDialog();
}
