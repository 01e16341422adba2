package com.common.route.age;

/**
 * Result of the age dialog: whether the user is of age, and whether the dialog may be shown again.
 */
public interface ShowAgeCallBack {
    /**
     * These are boxed Booleans, so either argument can be null. Unboxing a null throws.
     */
    void ageFinish(Boolean showAge, Boolean isCanRetryShow);
}
