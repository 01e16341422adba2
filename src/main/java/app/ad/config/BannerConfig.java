package app.ad.config;

/**
 * Banner广告配置
 */
public class BannerConfig extends AdzConfig {
    /**
     * banner广告刷新时间
     */
    public double banRefreshTime = 30;
    /**
     * 关闭按钮配置
     */
    public int closeBtn = 0;
    /**
     * 广告关闭时间
     */
    public double banCloseTime = 60;
    /**
     * 竞价超时时间
     */
    public double bidTime0ut = 3;
    /**
     * 广告间隔时间
     */
    public double spaceTime = 30;
    /**
     * 播放other类型间隔时长
     */
    public double interOtherItst = 0;
    /**
     * banner类型
     */
    public int bannerType = 0;
    /**
     * 竞价提前时间
     */
    public double bidAdvanceTime = 10;
}
