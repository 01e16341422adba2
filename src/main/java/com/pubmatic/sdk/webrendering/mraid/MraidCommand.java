package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.PubmaticError;

import org.json.JSONObject;

/**
 * A command invoked from the MRAID JS, identified by getName().
 */
interface MraidCommand {
    /**
     * Provides the name identifier associated with command.
     */
    String getName();

    /**
     * Denotes if the command is executed asynchronously or not.
     */
    boolean isAsync();

    /**
     * Performs the command action.
     *
     * @param json Contains the raw data associated with {@link MraidCommand}
     * @return Contain the error information in case
     * parsing/execution failed, null otherwise.
     */
    @Nullable
    PubmaticError execute(JSONObject json, MraidController mraidController, boolean isClicked);
}
