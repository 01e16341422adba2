/*
 * FeedBackProvider whose isShowFeedback always returns true, while showFeedback does nothing.
 */
package app.providers.registration;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;

/**
 * 反馈Provider的空实现
 */
final class NoOpFeedBackProvider implements FeedBackProvider {
    @Override
    public boolean isShowFeedback() {
        return true;
    }

    @Override
    public void showFeedback(Context context) {
    }
}
