package feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.EncryptTool;
import com.common.activity.FeedBackActivity;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.LogUtils;
import com.common.route.feedback.FeedBackProvider;
import com.common.webview.BaseWebViewActivity;

/**
 * 意见反馈：在 FeedBackActivity 中打开反馈服务器的反馈页
 */
public class FeedBackProviderImpl implements FeedBackProvider {
    private static final String TAG = "COM-FeedBackProvider";

    /**
     * The entry shows only when the domain config names a feedback server.
     */
    @Override
    public boolean isShowFeedback() {
        // An empty or null domain hides the entry.
        return !TextUtils.isEmpty(DomainConfigManager.getInstance().getBizDomain("feedback"));
    }

    @Override
    public void showFeedback(Context context) {
        // A null context or a missing server only logs and does nothing else.
        if (context == null || !isShowFeedback()) {
            LogUtils.logDebugIfEnabled(TAG, "showFeedback skipped");
            return;
        }
        String url = DomainConfigManager.getInstance().getBizDomain("feedback")
                + "/FeedbackServer/feedback/index.html?pkg=" + context.getPackageName();
        // The page goes through the framework encryption: a new key in the csrf-token header, the
        // url's path encrypted with it.
        String csrfToken = EncryptTool.getRandomKey();
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, EncryptTool.getEncryptUrlPathFromOrigin(url, csrfToken));
        // The activity gets the same key that encrypted the path.
        intent.putExtra(FeedBackActivity.CSRF_TOKEN_KEY, csrfToken);
        intent.putExtra(BaseWebViewActivity.TITLE_KEY, "意见反馈");
        // Starting an activity from a non-Activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
