/*
 * Holds one rotaId, which reads as 0 when never set.
 */
package gson.config.bean.local;

/**
 * 广告策略标签（服务器广告配置 JSON）
 */
public class AdzTag {
    private int rotaId;

    public int getRotaId() {
        return rotaId;
    }
}
