/*
 * Empty callback type passed to launcherMiniGame; declares no methods.
 */
package com.common.game;

public interface MiniGameCallback {
}
