package com.common.route.ge;

/**
 * Passed to GravityEngineProvider.initGe; no implementation calls it yet.
 */
public interface InitializeCallBack {
}
