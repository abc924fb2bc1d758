/*
 * Stand-in for legacy Play Core's in-app review (com.google.android.play.core:core), which is not
 * served here: the token that a review request hands to the launch.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
