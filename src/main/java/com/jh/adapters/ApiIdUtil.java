package com.jh.adapters;

/**
 * 自有 API 平台：平台 ID 5xx 对应 API ID xx（如 521 → 21），统一由 ADPLAT_ID 为 0 的 Api*Adapter 处理。
 */
public class ApiIdUtil {
    private static final int API_PLAT_BASE = 500;

    /**
     * API 平台返回 {平台 ID, API ID}，其他平台返回 null
     */
    public static int[] getApiIds(int platId) {
        // Both bounds are exclusive: 500 and 600 give null, and 599 gives {599, 99}.
        if (platId > API_PLAT_BASE && platId < API_PLAT_BASE + 100) {
            return new int[]{platId, platId - API_PLAT_BASE};
        }
        return null;
    }
}
