package com.utils;

/**
 * 竞价类型：瀑布流、客户端竞价、服务端竞价、BKS 竞价
 */
public enum AdsBidType {
    /**
     * Same order as the comment above. ordinal() depends on it.
     */
    WTF, C2S, S2S, BKS
}
