/*
 * Subclass of DauAdsAppManager that adds only a private log tag.
 */
package com.jh.adapters;

public class AdvApiApp extends DauAdsAppManager{
    private static String TAG = "AdvApiApp";
}
