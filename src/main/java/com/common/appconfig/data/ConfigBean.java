package com.common.appconfig.data;

/**
 * 后台返回的配置; isUpdate 为 false 时没有新版本
 */
public class ConfigBean extends ConfigBaseBean {
    /**
     * Gson fills this from the key "isUpdate"; when the key is absent it stays false.
     */
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }
}
