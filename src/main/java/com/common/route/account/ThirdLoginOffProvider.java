/*
 * Contract for triggering a third-party account log-off and for signalling that the log-off
 * succeeded.
 */
package com.common.route.account;

import provider.BaseProvider;

public interface ThirdLoginOffProvider extends BaseProvider {
    void doLogOff();

    void doLogOffSuccess();
}
