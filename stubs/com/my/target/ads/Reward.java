package com.my.target.ads;

/**
 * Stand-in for myTarget's reward (the SDK is not here): its type.
 */
public class Reward {
    public final String type;

    public Reward(String type) {
        this.type = type;
    }
}
