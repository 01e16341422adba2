package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's reward (the code only logs it).
 */
public interface MaxReward {
}
