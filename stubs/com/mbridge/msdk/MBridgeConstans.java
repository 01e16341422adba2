package com.mbridge.msdk;

/**
 * Stand-in for Mintegral's constants (the SDK is not here): the on/off values of a privacy switch.
 */
public class MBridgeConstans {
    public static final int IS_SWITCH_OFF = 0;
    public static final int IS_SWITCH_ON = 1;
}
