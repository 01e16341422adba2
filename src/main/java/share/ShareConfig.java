package share;

/**
 * Share link and text settings. Each getter takes the value to hand back when none is available.
 */
public interface ShareConfig {
    /**
     * 获取房卡分享链接
     * @return 房卡分享链接
     */
    String getFriendRoomUrl(String defaultValue);

    /**
     * 获取游戏分享文案
     * @return 游戏分享文案
     */
    String getGameDesc(String defaultValue);

    /**
     * 获取房卡分享文案
     * @return 房卡分享文案
     */
    String getFriendRoomDesc(String defaultValue);

    /**
     * 获取游戏分享链接
     * @return 游戏分享链接
     */
    String getShareUrl(String defaultValue);
    /**
     * 初始化配置
     */
    void initConfig();
}
