package network.callback;

/**
 * 回调的标记接口
 */
public interface BaseCallback {
}
