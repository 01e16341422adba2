/*
 * Implements the MRAID expand command, which is flagged as asynchronous. execute reads the
 * "params" object from the JSON and passes its optional url, along with the click flag, to the
 * controller's expand.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.PubmaticError;

import org.json.JSONObject;

/**
 * Handles expand() command from the MRAID JS
 */
class ExpandCommand implements MraidCommand {
    @Override
    public String getName() {
        return "expand";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public @Nullable PubmaticError execute(JSONObject json, MraidController mraidController, boolean isClicked) {
        PubmaticError error = null;
        final JSONObject data = json.optJSONObject("params");
        if (data != null) {
            // A missing "url" key gives null rather than an empty string, so expand receives null
            // when no url is sent.
            String url = data.optString("url", null);
            mraidController.expand(url, isClicked);
        } else {
            error = new PubmaticError(1009, "Invalid MRAID command for expand() event");
        }
        return error;
    }
}
