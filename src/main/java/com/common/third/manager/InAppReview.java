/*
 * Starts the Google Play in-app review flow on the app's main activity. It first asks the review
 * manager for a ReviewInfo, and only when that request succeeds does it launch the review flow
 * with it. Either the failure or the flow's completion is logged. Both steps are asynchronous, so
 * reviewToGooglePlay returns before anything appears on screen.
 */
package com.common.third.manager;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

@Keep
public class InAppReview {
    public static void reviewToGooglePlay (){
        // The result of getMainAct is cast to Activity, so it must be an Activity or null.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // Returns quietly when there is no main activity or it is finishing, because the review
        // flow needs a live activity to attach to.
        if (activity == null || activity.isFinishing()){
            return;
        }

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // Reuses the manager and activity captured by the outer method. The Play
                    // review flow completes whether or not a review card was shown, so this
                    // callback reports no user outcome.
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            LogUtils.logDebugIfEnabled("Review", "谷歌应用内评价完成onComplete,如果你么有看到评价说明已调起过了评价或者不是正式版本");
                        }
                    });
                }else {
                    LogUtils.logDebugIfEnabled("Review", "谷歌应用内评价请求失败:" + task.getException());
                }
            }
        });
    }
}
