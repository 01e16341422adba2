package com.common.route.pay.ThirdLogin;

/**
 * Listener of PayProvider.thirdUserLogin; no implementation calls it yet.
 */
public interface ThirdLoginListener {
}
