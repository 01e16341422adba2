/*
 * Google game services provider: init with an Activity, sign in or out, and query account status
 * and user info. It also unlocks achievements and updates or shows leaderboards, while
 * onActivityResult and onResume forward Activity lifecycle events.
 */
package com.common.route.google;

import provider.BaseProvider;

import android.app.Activity;
import android.content.Intent;

public interface GoogleGameServiceProvider extends BaseProvider {
    String TAG = "COM-GoogleGameServiceProvider";

    /**
     * 获得用户当前登录状态
     */
    int getAccountStatus();

    /**
     * 解锁成就
     *
     *
     * @param achievementType
     * @param achievementId
     * @param numSteps
     */
    void unlockAchievements(int achievementType, String achievementId, int numSteps);

    void showAchievements();

    /**
     * Submits an int score to the leaderboard named by its ID.
     */
    void updateScore(String leaderboardID, int lScore);

    void showLeaderboards(String leaderboardID, int scoreMode);

    void signIn();

    void signOut();

    String getUserInfo();

    void init(Activity context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();
    /**
     * 是否显示成就入口
     */
    public boolean getShowAchievementsEntrance() ;
}
