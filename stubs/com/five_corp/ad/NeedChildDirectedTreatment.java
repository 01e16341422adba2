package com.five_corp.ad;

/**
 * Stand-in for Five's child-directed setting (the SDK is not here).
 */
public enum NeedChildDirectedTreatment {
    UNSPECIFIED, FALSE, TRUE
}
