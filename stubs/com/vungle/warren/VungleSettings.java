package com.vungle.warren;

/**
 * Stand-in for Vungle's init settings (the SDK is not here); the defaults are all it has.
 */
public class VungleSettings {
    public static class Builder {
        public VungleSettings build() {
            return new VungleSettings();
        }
    }
}
