/*
 * Hosts a feedback web page and connects its submit and image-upload actions to native code. A
 * JSON submission from the page reaches FeedbackSubmitter, which posts it as form parameters
 * through Volley and reports the server map or an error code back by calling feedbackCompleted in
 * the page. A file-chooser request stores the WebView callback, checks read-storage permission and
 * then opens an image picker. The chosen Uri, or null, goes back through deliverFileResult, and
 * onActivityResult clears the callback. While permission is being requested, a description banner
 * may be overlaid after a short delay and is removed on resume.
 */
package com.common.activity;

import commit.CommitListener;
import js.commit.CommitJsBridge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.LogUtils;
import com.common.common.utils.LocationTimeUtils;
import com.common.feedback.R;
import com.common.webview.BaseWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseWebViewActivity {


    /**
     * Serves both as the name of the launch-intent extra and as the header name it is copied into.
     */
    public static final String CSRF_TOKEN_KEY = "csrf-token";

    /**
     * Stays null unless schedulePermissionDesc creates it, and while it is null no banner is ever
     * scheduled.
     */
    private Handler mainHandler;
    private String storagePermissionMessage = "需要开启存储权限才能使用上传图片功能";
    private LinearLayout permissionDescView;
    /**
     * Read by the delayed banner task at run time. It is set true on request, false on grant, and
     * on denial to whether the system would show a rationale.
     */
    private boolean needsPermissionDesc = false;
    /**
     * Pending WebView chooser callback, held from showFileChooserCallback until onActivityResult
     * delivers a value and clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;


    /**
     * Removes any earlier banner first so that only one overlay exists. The banner is layered over
     * the content with addContentView, full width (-1) and wrap height (-2).
     */
    private void showPermissionDesc() {
        if (permissionDescView != null) {
            removePermissionDesc();
        }
        permissionDescView = new LinearLayout(this);
        permissionDescView.setOrientation(LinearLayout.VERTICAL);
        permissionDescView.setBackgroundResource(R.drawable.shape_permission_desc_bg);

        FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(-1, -2);
        int margin = (int) CommonUtil.dip2px(this, 12);
        dlp.setMarginStart(margin);
        dlp.setMarginEnd(margin);
        dlp.topMargin = CommonUtil.dip2px(this, 30);
        dlp.topMargin = CommonUtil.dip2px(this, 12);
        addContentView(permissionDescView, dlp);

        TextView descTv1 = new TextView(this);
        descTv1.setText("存储权限");
        descTv1.setTextColor(Color.parseColor("#272727"));
        descTv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        descTv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-2, -2);
        llp.setMarginStart((int) CommonUtil.dip2px(this, 15));
        llp.topMargin = (int) CommonUtil.dip2px(this, 15);
        permissionDescView.addView(descTv1, llp);

        TextView descTv2 = new TextView(this);
        descTv2.setText("申请读写外置存储器权限\n便于您访问、选择、上传您的照片进行问题反馈");
        descTv2.setTextColor(Color.parseColor("#666666"));
        descTv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(-1, -2);
        llp2.setMarginStart((int) CommonUtil.dip2px(this, 15));
        llp2.setMarginEnd((int) CommonUtil.dip2px(this, 15));
        llp2.topMargin = (int) CommonUtil.dip2px(this, 10);
        llp2.bottomMargin = (int) CommonUtil.dip2px(this, 15);
        permissionDescView.addView(descTv2, llp2);
    }

    @Override
    protected CommitJsBridge createJsBridge() {


        // Pairs the base JS bridge with the submitter so that commits from the page reach
        // onCommit.
        return new CommitJsBridge(new BaseWebViewActivity.WebViewJsBridge(this), new FeedbackSubmitter());
    }

    class FeedbackSubmitter implements CommitListener {

        @Override
        public void onCommit(String json) {
            // The URL is the configured "feedback" business domain plus a fixed submit path.
            String bizDomain = DomainConfigManager.getInstance().getBizDomain("feedback");
            String feedbackServerUrl = bizDomain + "/FeedbackServer/feedback/submit";
            LogUtils.log("FeedBackActivity", "jsCallMobileCommit: " + feedbackServerUrl);
            LogUtils.log("FeedBackActivity", "json: " + json);
            StringRequest req = new StringRequest(Request.Method.POST,
                    feedbackServerUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            // The response is parsed as a string map and re-serialized into
                            // compact JSON, which is embedded inside single quotes in a
                            // javascript: URL.
                            Map<String, String> result = gson.fromJson(response,
                                    new TypeToken<Map<String, String>>() {
                                    }.getType());
                            String statusCode = gson.toJson(result);
                            LogUtils.log("FeedBackActivity", "feedback statusCode: " + statusCode);
                            mWebView.loadUrl("javascript:feedbackCompleted('" + statusCode + "')");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Map<String, String> result = new HashMap<>();
                            // 9000 stands in when there is no HTTP response at all. Otherwise the
                            // HTTP status is used, so a 500 reply gives
                            // {"code":"500","msg":"error"}.
                            int code = 9000;
                            if (volleyError.networkResponse == null) {
                                result.put("code", String.valueOf(code));
                            } else {
                                code = volleyError.networkResponse.statusCode;
                                result.put("code", String.valueOf(code));
                            }
                            result.put("msg", "error");
                            String statusCode = new Gson().toJson(result);
                            LogUtils.log("FeedBackActivity", "feedback statusCode: " + statusCode);
                            mWebView.loadUrl("javascript:feedbackCompleted('" + statusCode + "')");

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Gson gson = new Gson();
                    return gson.fromJson(json, new TypeToken<Map<String,
                            String>>() {
                    }.getType());
                }

                @Override
                protected boolean useFrameworkEncryption() {
                    return true;
                }
            };
            // 30-second timeout, one retry, and a backoff multiplier of 1, so the retry also waits
            // 30 seconds.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            // The queue is looked up through the current application rather than this activity.
            VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(req);
        }
    }


    private void removePermissionDesc() {
        // The field is cleared only when the view is attached; a detached banner keeps its
        // reference.
        if (permissionDescView != null && permissionDescView.getParent() != null) {
            ((ViewGroup) permissionDescView.getParent()).removeView(permissionDescView);
            permissionDescView = null;
        }
    }

    /**
     * Not cancelable, so one of the two buttons has to be chosen. "Cancel" answers the page with
     * null at once. Settings is opened with code 997, which onActivityResult treats as a
     * non-picker result that returns null and clears the callback.
     */
    private void showPermissionDeniedDialog() {

        new AlertDialog.Builder(this)
                .setMessage(storagePermissionMessage)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        FeedBackActivity.startActivityForResultSafely(FeedBackActivity.this,intent, 997);

                    }
                })
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliverFileResult(null);
                    }
                })
                .create()
                .show();
    }

    private void launchImagePicker() {
        // Without permission this returns after starting the request; onRequestPermissionsResult
        // calls back in here once access is granted.
        if (!checkStoragePermission()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        FeedBackActivity.startActivityForResultSafely(this, intent, 999);
    }

    private boolean checkStoragePermission() {
        // Only READ_EXTERNAL_STORAGE is checked. When it is missing, the request goes out with
        // code 998 and the caller is told to stop.
        boolean storagePermissionDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (storagePermissionDenied) {
            needsPermissionDesc = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},998);
            schedulePermissionDesc();
            return false;
        }
        return true;
    }

    private void schedulePermissionDesc() {
        // The handler is created only when isLocationModeZero returns true. Once created it is
        // reused, so later requests still schedule the banner.
        boolean inChina = LocationTimeUtils.isLocationModeZero();
        LogUtils.log("FeedBackActivity", "是否展示权限说明文案，inChina: " + inChina);
        if (inChina) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // The description is shown shortly after the system permission dialog appears
        if (mainHandler != null) {
            // The 300 ms delay lets the system dialog appear first. The flag is checked when the
            // task runs, so a grant inside that window prevents the banner.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (needsPermissionDesc) {
                        showPermissionDesc();
                    }
                }
            }, 300);
        }
    }

    private void deliverFileResult(@Nullable Uri uri) {
        if (filePathCallback != null) {
            // A single Uri is wrapped in a one-element array, and null tells the WebView the
            // choice was cancelled.
            Uri[] results = uri != null ? new Uri[]{uri} : null;
            filePathCallback.onReceiveValue(results);
        }
    }

    @Override
    protected void injectCsrfToken() {
        super.injectCsrfToken();

        // Null when the launching intent has no such extra. The log masks the value and shows only
        // whether it is present.
        String csrfToken = getIntent().getStringExtra(CSRF_TOKEN_KEY);
        extraHeaders.put(CSRF_TOKEN_KEY, csrfToken);
        LogUtils.log("FeedBackActivity", "csrf-token : " + (csrfToken != null ? "***" : null));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The request code is not checked, so any permission result is judged by the current
        // storage grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            needsPermissionDesc = false;
            if (filePathCallback != null) {
                // The picker is reopened only if a chooser request from the page is still waiting.
                launchImagePicker();
            }
        } else {
            showPermissionDeniedDialog();
            // The denied dialog is shown first, and then the flag records whether the system would
            // still show a rationale.
            needsPermissionDesc = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 999 is the picker. A successful result with no data Uri is treated the same as a cancel.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getData() != null) {
                    deliverFileResult(intent.getData());
                } else {
                    deliverFileResult(null);
                }
            } else {
                deliverFileResult(null);
            }
            filePathCallback = null;
        } else {
            // Any other code, such as 997 returning from the settings screen, answers the page
            // with null and drops the callback.
            deliverFileResult(null);
            filePathCallback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming after the permission dialog closes removes the banner.
        removePermissionDesc();
    }

    @Override
    public void showFileChooserCallback(ValueCallback<Uri[]> filePathCallback) {
        // Replaces any callback that is still pending without answering the earlier one.
        this.filePathCallback = filePathCallback;
        launchImagePicker();
    }

   public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
    // A null intent is ignored after logging, so no activity is started.
    if (intent == null) {
        return;
    }
    activity.startActivityForResult(intent, requestCode);
}
}
