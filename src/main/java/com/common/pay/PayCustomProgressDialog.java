/*
 * Waiting dialog whose whole content is a spinning ProgressBar in the given theme;
 * setCancelable(false) keeps the back key from closing it, so code must dismiss it.
 */
package com.common.pay;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** 支付请求时的转圈等待框 */
public class PayCustomProgressDialog extends Dialog {

    public PayCustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
