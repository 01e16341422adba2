package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's ReviewInfo (Play Core is not served): the token of a review flow.
 */
public class ReviewInfo {
}
