package com.teltanix.slendertone.utility;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import timber.log.Timber;

/**
 * Shows the Play in-app review flow at fixed session counts.
 */
public final class CustomerReviewUtil {

    public static void requestReviewPrompt(Activity activity) {
        // A null activity returns without reading prefs.
        if (activity == null) {
            return;
        }

        long sessionCount = SharedPrefsUtil.getLong(activity, "sessions_since_customer_review_added");
        Timber.d("Request show Customer Review Prompt after (%d) sessions", sessionCount);
        // TODO if we want to show prompt more than twice, we'll need to implement logic for tracking how many times prompt is shown
        if (sessionCount == 3 || sessionCount == 10) {
            Timber.d("Showing Customer Review Prompt");

            ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> requestReviewFlow = manager.requestReviewFlow();
            // The request runs asynchronously. A failure is only logged and nothing is retried.
            requestReviewFlow.addOnCompleteListener(requestReviewFlowTask -> {
                if (requestReviewFlowTask.isSuccessful()) {
                    Timber.d("requestReviewFlowTask -> success");
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = requestReviewFlowTask.getResult();
                    // Launching needs both the activity and the ReviewInfo returned by this
                    // request.
                    Task<Void> launchReviewFlowTask = manager.launchReviewFlow(
                            activity,
                            reviewInfo
                    );
                    launchReviewFlowTask.addOnCompleteListener(requestReviewFlowTask1 -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown.
                        // So no need to do anything here.
                        Timber.d("launchReviewFlowTask -> success");
                    });
                } else {
                    Timber.e(requestReviewFlowTask.getException(), "requestReviewFlowTask -> failure");
                }
            });
        }
    }
}
