package com.applovin.mediation.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.applovin.impl.sdk.StandInMaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin MAX's base class of network adapters: the wrapping SDK, logging, the
 * application context, and the reward of the current show, taken from the server parameters
 * ("reward_label"/"reward_amount" as MAX sends them; "always_reward_user" says whether a skip
 * still rewards).
 */
public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk wrappingSdk;
    private MaxReward reward = StandInMaxAd.reward("", 0);
    private boolean alwaysRewardUser;

    public MediationAdapterBase(AppLovinSdk sdk) {
        wrappingSdk = sdk;
    }

    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    protected AppLovinSdk getWrappingSdk() {
        return wrappingSdk;
    }

    protected Context getApplicationContext() {
        return StandInMaxAd.getApplicationContext();
    }

    protected void configureReward(MaxAdapterResponseParameters parameters) {
        Bundle server = parameters.getServerParameters();
        String label = server != null ? server.getString("reward_label", "") : "";
        int amount = server != null ? server.getInt("reward_amount", 0) : 0;
        alwaysRewardUser = server != null && server.getBoolean("always_reward_user", false);
        reward = StandInMaxAd.reward(label, amount);
    }

    protected MaxReward getReward() {
        return reward;
    }

    protected boolean shouldAlwaysRewardUser() {
        return alwaysRewardUser;
    }
}
