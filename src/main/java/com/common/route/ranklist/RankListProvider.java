/*
 * Declares leaderboard calls: querying a rank, paging a list by pageSize and pageNum, querying a
 * user's list, and adding score data. Each returns void, so results reach the caller only through
 * IRanklistCallback.
 */
package com.common.route.ranklist;

import provider.BaseProvider;

public interface RankListProvider extends BaseProvider {
    String TAG = "RankListProvider";

    void queryRank(String account, String level, IRanklistCallback callback);

    void queryRankList(String account, String level, String scope, int itemLevel, int pageSize, int pageNum, String prefix, String token, IRanklistCallback callback);

    void queryUserRankList(String account, String level, String scope, int itemLevel, String prefix, String token, IRanklistCallback callback);

    void addRankData(String account, String name, String level, String score, String platform, String prefix, int itemLevel, IRanklistCallback callback);
}
