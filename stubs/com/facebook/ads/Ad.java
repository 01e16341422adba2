package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's ad type: what the listeners are told about. The code calls
 * nothing on it.
 */
public interface Ad {
}
