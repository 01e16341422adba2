package com.common.common;

/**
 * The kind of app the SDK runs in; UserApp.getAppType() gives it as the constant's name.
 * The code compares in two forms: {@code AppType.APP.name.equals(type)} and
 * {@code AppType.SDK.equals(type)}. So each constant has a public {@code name}, and its equals
 * also takes that name as a String.
 */
public final class AppType {
    public static final AppType APP = new AppType("APP");
    public static final AppType SDK = new AppType("SDK");
    public static final AppType COCOS_GAME_APP = new AppType("COCOS_GAME_APP");
    public static final AppType UNITY3D_GAME_APP = new AppType("UNITY3D_GAME_APP");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }

    /**
     * True for this constant and for a String equal to its name; false for null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AppType) {
            return name.equals(((AppType) o).name);
        }
        // A String matches by name, but String.equals never matches an AppType, so keep the
        // constant on the left.
        return o instanceof String && name.equals(o);
    }

    @Override
    public int hashCode() {
        // Same as the hash of the name String, so it agrees with equals in both forms.
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
