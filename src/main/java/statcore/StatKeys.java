package statcore;

/**
 * Field names the statistics server reads.
 */
public class StatKeys {
    /** The app key in the header of a user info upload. */
    public static final String HEADER_APP_KEY = "_app_key";
    /** The app key among the user info fields. */
    public static final String USER_INFO_APP_KEY = "_app_key";
}
