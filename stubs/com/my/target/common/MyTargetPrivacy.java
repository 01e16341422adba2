package com.my.target.common;

/**
 * Stand-in for myTarget's privacy settings (the SDK is not here): the flags are kept.
 */
public class MyTargetPrivacy {
    private static Boolean userConsent;
    private static Boolean userAgeRestricted;

    /**
     * Kept but never read here; myTarget sends these flags with its ad requests.
     */
    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setUserAgeRestricted(boolean ageRestricted) {
        userAgeRestricted = ageRestricted;
    }
}
