package com.common.common.login;

import com.common.route.pay.ThirdLogin.ThirdLoginListener;

/**
 * The callbacks of the third-party login.
 */
public class LoginCallbacks {

    /** Told when the login fails. */
    public interface Callback extends ThirdLoginListener {
        /**
         * Adds a failure path with a code and message to ThirdLoginListener.
         */
        void onError(int code, String message);
    }
}
