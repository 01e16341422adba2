/*
 * Static facade over a GoogleGameServiceProvider obtained from ServiceLocator on each call. It
 * covers sign-in, leaderboards, achievements, account status and the Activity lifecycle and result
 * hooks. Every method is a no-op when no provider is registered. Getters then fall back to fixed
 * values: false for the achievements entrance, 0 for account status and an empty string for user
 * info. Because each call repeats the lookup, a provider registered later takes effect on the next
 * call, and none of this class's methods hold provider state.
 */
package app.google;

import android.app.Activity;
import android.content.Intent;

import com.common.route.google.GoogleGameServiceProvider;

import locator.ServiceLocator;

/**
 * GameService
 */
public class GameServiceHelper {
    /**
     * onResume
     */
    public static void onResume() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.onResume();
        }
    }

    /**
     * 上报排行榜
     */
    public static void updateScore(String id, int score) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.updateScore(id,score);
        }
    }

    /**
     * showAchievements
     */
    public static void showAchievements() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.showAchievements();
        }
    }

    /**
     * getShowAchievementsEntrance
     *
     * @return boolean
     */
    public static boolean isShowAchievementsEntrance() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            return provider.getShowAchievementsEntrance();
        }
        return false;
    }

    /**
     * 显示排行榜
     */
    public static void showLeaderboards(String id, int score) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.showLeaderboards(id,score);
        }
    }

    //activity
    public static void init(Activity activity) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.init(activity);
        }
    }

    /**
     * @param requestCode 请求码
     * @param data        Intent
     */
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void signOut() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.signOut();
        }
    }

    /**
     * achievementsType, id and value are forwarded unchanged to the provider.
     */
    public static void unlockAchievements(int achievementsType, String id, int value) {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.unlockAchievements(achievementsType,id,value);
        }
    }

    /**
     * 获取帐号状态
     */
    public static int getAccountStatus() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            return provider.getAccountStatus();
        }
        return 0;
    }

    public static void signIn() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            provider.signIn();
        }
    }

    /**
     * An empty string means either no provider or an empty result from the provider.
     */
    public static String getUserInfo() {
        GoogleGameServiceProvider provider = ServiceLocator.getInstance().get(GoogleGameServiceProvider.class);
        if (provider != null) {
            return provider.getUserInfo();
        }
        return "";
    }
}
