package com.common.common.act;

import app.callback3.ActivityHost;
import app.callback3.ActivityProvider;

/**
 * An SDK activity: the welcome page or the game screen.
 */
public interface BaseAct extends ActivityHost, ActivityProvider {
}
