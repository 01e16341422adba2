package com.common.route.ranklist;

/**
 * Passed to RankListProvider; no implementation calls it yet.
 */
public interface IRanklistCallback {
}
