/*
 * Provider for banhao data: a list form for privacy pages, code and string forms, an in-game form
 * built from an Activity, an app filing string, and a call that shows the banhao on a Context.
 */
package com.common.route.banhao;

import provider.BaseProvider;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 版号接入服务
 */
public interface BanhaoProvider extends BaseProvider {

    /**
     * 获取游戏版号
     *
     * @param context
     */

    public List<String> getBanhaoByPrivacy(Activity context);

    /**
     * Needs no Context, unlike the Activity-based getters.
     */
    public String getBanhaoCode();

    /**
     * Needs an Activity, not just a Context.
     */
    public String getBanhaoInGame(Activity context);

    /**
     * 显示游戏版号
     *
     * @param context
     */
    public void showBanhao(Context context);


    /**
     * 获取应用备案
     */
    String getAppFilingsString();


    String getBanhaoString();


}
