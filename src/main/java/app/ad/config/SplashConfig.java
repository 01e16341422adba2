/*
 * Splash placement settings; its constructor lowers the inherited reqOutTime default from 8 to 3.
 */
package app.ad.config;

/**
 * 启动广告配置
 */
public class SplashConfig extends AdzConfig {
    public int skipBtn = 1;
    public double showMaxTime = 5;
    /**
     * 开屏热启动配置
     */
    public int hotsplash = 0;

    /**
     * 设置AdzConfig中默认reqOutTime
     */
    public SplashConfig() {
        super();
        reqOutTime = 3;
    }

}
