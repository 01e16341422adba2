package color.games.oil.painting.by.number;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "color.games.oil.painting.by.number";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 3101;
    public static final String VERSION_NAME = "3.101";
}
