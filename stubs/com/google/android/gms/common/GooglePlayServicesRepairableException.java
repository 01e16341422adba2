package com.google.android.gms.common;

/**
 * Stand-in for Play services' "repairable" exception.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
