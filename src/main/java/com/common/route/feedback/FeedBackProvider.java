/*
 * Feedback provider: a visibility query and a call that shows feedback on a Context.
 */
package com.common.route.feedback;

import provider.BaseProvider;

import android.content.Context;

public interface FeedBackProvider extends BaseProvider {
    boolean isShowFeedback();

    void showFeedback(Context context);

}
