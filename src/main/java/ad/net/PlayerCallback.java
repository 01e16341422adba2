package ad.net;

/**
 * 视频播放状态回调接口
 */
public interface PlayerCallback {
}
