package com.common.common;

/**
 * The kinds of app key that CommonUtil.getAppKey builds; the code passes the constant's name.
 */
public final class AppKeyType {
    public static final AppKeyType DEFAULT = new AppKeyType("default");

    public final String name;

    /**
     * Private, so DEFAULT is the only instance there is.
     */
    private AppKeyType(String name) {
        this.name = name;
    }
}
