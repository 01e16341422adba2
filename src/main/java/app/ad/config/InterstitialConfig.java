package app.ad.config;

/**
 * 插屏广告配置
 */
public class InterstitialConfig extends AdzConfig {
    /**
     * 获取插屏方式
     */
    public int playinters = 0;
    /**
     * 倒计时
     */
    public double countDown = 5d;
    /**
     * 播放other类型间隔时长
     */
    public double interOtherItst = 5d;
    /**
     * 竞价超时时间
     */
    public double bidTime0ut = 10;
}
