/*
 * Implements the MRAID close command: execute calls the controller's close and always returns
 * null, which reports success.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.PubmaticError;

import org.json.JSONObject;

/**
 * Handles close() command from the MRAID JS
 */
class CloseCommand implements MraidCommand {
    @Override
    public String getName() {
        return "close";
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Nullable
    @Override
    public PubmaticError execute(JSONObject json, MraidController mraidController, boolean isClicked) {
        // Neither the JSON payload nor isClicked is read, so a missing payload does not cause an
        // error here.
        mraidController.close();
        return null;
    }
}
