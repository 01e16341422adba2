/*
 * GAID provider with an init call and a getter that returns the id as a string.
 */
package com.common.route.gaid;

import provider.BaseProvider;

public interface GaidProvider extends BaseProvider {
    void initGaid();
    public String getGAID();
}
