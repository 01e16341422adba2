/*
 * Video placement settings that add closeBtn, videotype and bidTime0ut (default 10).
 */
package app.ad.config;

/**
 * 视频广告配置
 */
public class VideoConfig extends AdzConfig {
    /**
     * 关闭按钮配置
     */
    public int closeBtn = 0;

    public int videotype = 0;
    /**
     * 竞价超时时间
     */
    public double bidTime0ut = 10;
}
