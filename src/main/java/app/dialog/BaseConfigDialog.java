/*
 * Base for config dialogs that share one static showing flag.
 */
package app.dialog;

/**
 * 配置弹窗基类; isShowing 为所有弹窗共用的展示标记
 */
public abstract class BaseConfigDialog {
    public static boolean isShowing = false;

    public abstract void showDialog();
}
