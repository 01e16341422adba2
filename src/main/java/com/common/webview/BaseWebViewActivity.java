/*
 * Shows one web page in a full-screen activity. The URL, title and a hide-title flag come from
 * intent extras, an optional white title bar with a back button sits on top, and a grey retry
 * screen replaces the page when loading fails. onCreate runs initView, then the injectCsrfToken
 * hook, then loadContent. loadContent either builds the CustomWebView through loadWebPage or shows
 * the error view. The web view reports back through the WebViewCallback methods: onError and
 * onSslError hide the page and show the error view, and onPageFinished removes it again after a
 * retry.
 */
package com.common.webview;

import webcore.CustomWebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.common.BaseActivityHelper;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkUtil;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.LogUtils;

import host.HostBridgeListener;
import webhost.WebViewCallback;

import js.bridge.BaseJsBridge;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewActivity extends Activity implements WebViewCallback {
    private static final String TAG = "BaseWebViewActivity";

    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    public static final String HIDE_TITLE_KEY = "hideTitle";

    protected String mTitle;
    protected String mUrl;
    /**
     * Defaults to true and is reset from HIDE_TITLE_KEY before drawTopTitle reads it.
     */
    protected boolean showTitle = true;
    protected CustomWebView mWebView;
    private LinearLayout mLayout;
    private RelativeLayout mWebParent;
    private RelativeLayout mErrorLayout;
    private int screenWidth;
    /**
     * Set only by retryLoad and cleared by onPageFinished; while it is false, onPageFinished
     * leaves the views alone.
     */
    protected boolean isloading;
    protected boolean loadError;
    protected TextView mTitleView;

    /**
     * Sent with the first load and with every URL passed to overrideUrlLoading. Subclasses fill it
     * in injectCsrfToken, which onCreate runs before the first load.
     */
    protected Map<String, String> extraHeaders = new HashMap<>();

    private void initLayout() {
        mLayout = new LinearLayout(this);
        mLayout.setBackgroundColor(Color.rgb(243, 243, 243));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mLayout, layoutParams);
    }

    private void updateStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            int navigationBarColor = Color.rgb(245, 245, 245);
            window.setNavigationBarColor(navigationBarColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility sets the whole flag set, so on API 23 and up this replaces the
            // layout flags set above with only the light-status-bar flag, giving dark icons on the
            // white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void drawTopTitle() {
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout topLayout = new RelativeLayout(this);
        topLayout.setBackgroundColor(Color.WHITE);
        mLayout.addView(topLayout, mLayoutParams);

        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView backImg = new ImageView(this);
        backImg.setBackgroundResource(R.drawable.btn_back);

        topLayout.addView(backImg, backLayoutParams);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // The title takes 60% of screenWidth, for example 648 px on a 1080 px screen, so initView
        // must read the width before calling this.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mTitleView = new TextView(this);
        mTitleView.setText(mTitle);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.getPaint().setFakeBoldText(true);
        topLayout.addView(mTitleView, titleLayoutParams);
    }

    /**
     * Order matters: initLayout creates the mLayout that drawTopTitle adds to, readIntentExtras
     * sets mTitle and showTitle, and screenWidth must be known before the title width is derived.
     */
    private void initView() {
        updateStatusBar();
        initLayout();
        readIntentExtras();
        screenWidth = BaseActivityHelper.getScreenWidth(this);
        if (showTitle) {
            drawTopTitle();
        }
    }

    /**
     * Shared by the back arrow and the back key. Below 100% progress a press only stops loading,
     * and a fully loaded page steps back in its history. With no history or no web view, the
     * activity finishes.
     */
    private void handleBack() {
        if (mWebView != null) {
            int progress = mWebView.getProgress();
            if (progress < 100) {
                mWebView.stopLoading();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void removeErrorLayout() {
        if (mErrorLayout != null && mErrorLayout.getParent() != null) {
            ((ViewGroup) mErrorLayout.getParent()).removeView(mErrorLayout);
            mErrorLayout = null;
        }
    }

    protected void loadContentPage() {
        this.loadContent();
    }

    @SuppressLint("ResourceType")
    protected void showErrorView() {
        LogUtils.logDebugIfEnabled(TAG, "展示失败界面....>" + mUrl);
        // Each call appends a new layout to mLayout, and mErrorLayout keeps only the latest one.
        mErrorLayout = new RelativeLayout(this);
        mErrorLayout.setBackgroundColor(Color.rgb(245, 245, 245));
        mLayout.addView(mErrorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A zero-sized view pinned to the centre acts as an anchor: the retry button sits below it
        // and the logo above the button. These relative rules rely on the fixed ids 7, 8 and 6.
        View center = new View(this);
        center.setId(7);
        RelativeLayout.LayoutParams centerP = new RelativeLayout.LayoutParams(0, 0);
        centerP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mErrorLayout.addView(center, centerP);

        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.try_again));
        textView.setBackgroundResource(R.drawable.bg_button_reload);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#3875F6"));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setId(8);
        // Button size follows screen width: on a 1080 px screen the width is 572 px and the height
        // 572 / 4.2 ≈ 136 px.
        int tvWidth = (int) (screenWidth * 0.53f);
        int height = (int) (tvWidth / 4.2f);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(tvWidth, height);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvParams.addRule(RelativeLayout.BELOW, center.getId());
        tvParams.setMargins(0, CommonUtil.dip2px(this, 60), 0, 0);
        mErrorLayout.addView(textView, tvParams);

        ImageView logo = new ImageView(this);
        logo.setImageDrawable(getResources().getDrawable(R.drawable.common_ic_net_error2));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ABOVE, textView.getId());
        lp.setMargins(0, 0, 0, -40);
        logo.setId(6);
        mErrorLayout.addView(logo, lp);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }

    // 子类在加载前补充请求头（extraHeaders）
    protected void injectCsrfToken() {
    }

    protected BaseJsBridge createJsBridge() {
        return new BaseJsBridge(new WebViewJsBridge(this));
    }

    /**
     * Marks a load in progress so that onPageFinished clears the error view. An existing web view
     * just reloads. Otherwise a new one is built only when the network is available and mUrl is
     * set, and nothing happens offline.
     */
    protected void retryLoad() {
        LogUtils.logDebugIfEnabled(TAG, "点击刷新....>");
        isloading = true;
        loadError = false;
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
        }
        if (mWebView != null) {
            mWebView.reload();
        } else if (NetworkUtil.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(mUrl) && !loadWebPage(mUrl)) {
                showErrorView();
            }
        }
    }

    @Override
    public android.content.res.Resources getResources() {
        Resources res = super.getResources();    //固定字体缩放为1，不随系统字体设置变化
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // When the system font scale is not 1, resources come from a context with fontScale 1. The
        // original metrics also get scaledDensity equal to density, so sp sizes match dp; at font
        // scale 1.3, a 16 sp title stays 16 dp.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            Context ctx = createConfigurationContext(config);
            res = ctx.getResources();
            dm.scaledDensity = dm.density * config.fontScale;
        }
        return res;
    }

    @Override
    public void overrideUrlLoading(WebView webView, String url) {
        // Loads each intercepted URL in the same web view with extraHeaders, so the headers also
        // go with in-page navigation.
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Hides the web container and adds the retry view. loadError stays true until retryLoad clears
     * it, which stops onPageFinished from showing the page again.
     */
    public void loadWebViewError() {
        UserAppHelper.LogD(TAG, "展示网页请求失败");
        loadError = true;
        mWebParent.setVisibility(View.GONE);
        showErrorView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        injectCsrfToken();
        loadContentPage();
    }

    @Override
    public void onSslError(SslErrorHandler handler) {
        // On a certificate error the request is always cancelled, never allowed to proceed, and
        // the user gets the retry view.
        handler.cancel();
        loadWebViewError();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and consumed by handleBack; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void showFileChooserCallback(ValueCallback<Uri[]> filePathCallback) { }

    @Override
    public void onError() {
        loadWebViewError();
    }

    @Override
    public void onPageFinished(String url) {
        // Both conditions must hold: a retry is in progress and no error was reported since. A
        // page that failed therefore keeps the retry view.
        if (isloading && !loadError) {
            removeErrorLayout();
            if (mWebParent != null) {
                mWebParent.setVisibility(View.VISIBLE);
            }
            isloading = false;
        }
    }

    @Override
    public void onPageStarted(String url) { }

    @Override
    public void showAlert(String msg) {
        UserAppHelper.showToast(this, msg);
    }

    public static class WebViewJsBridge implements HostBridgeListener {
        private Activity activity;

        public WebViewJsBridge(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void showToast(String toast) {
            // Posted through runOnUiThread so the toast is shown on the UI thread whatever thread
            // calls the bridge.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public String getAppName() {
            String appName = CommonUtil.getAppName(activity.getApplicationContext());
            LogUtils.logDebugIfEnabled(TAG, "jsCallMobileGetAppName == " + appName);
            return appName;
        }

        @Override
        public void reportEvent(String event, String val) {
            // Null or empty values become "{}", so the tracker always receives JSON object text.
            if (TextUtils.isEmpty(val)) {
                val = "{}";
            }
            PurchaseStatistics.trackJsonEvent(event, val, 1);
        }

        @Override
        public void finishActivity() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Three cases lead to the retry view: no URL, no network for a URL starting with "http", or a
     * failed web view build. URLs with other schemes are loaded even offline.
     */
    protected void loadContent() {
        if (TextUtils.isEmpty(mUrl)) {
            showErrorView();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this) && mUrl.startsWith("http")) {
            showErrorView();
            return;
        }
        if (!loadWebPage(mUrl)) {
            showErrorView();
        }
    }

    /**
     * Replaces any error view and creates the web view inside a new full-size container. It then
     * starts the load with extraHeaders and registers the bridge as "FeedBackAct". It returns
     * false only when building raises AndroidRuntimeException.
     */
    protected boolean loadWebPage(String url) {
        try {
            LogUtils.logDebugIfEnabled(TAG, "开始展示界面....>" + url);
            removeErrorLayout();
            // Every call adds a new container to mLayout; a failed call removes it again.
            mWebParent = new RelativeLayout(this);
            mLayout.addView(mWebParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView = new CustomWebView(this);
            mWebView.loadUrl(url, extraHeaders);
            mWebView.addJavascriptInterface(createJsBridge(), "FeedBackAct");
            mWebView.attachActivity(this);
            mWebParent.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView top = new ImageView(this);
            top.setScaleType(ImageView.ScaleType.FIT_XY);
            top.setImageResource(R.drawable.img_top);
            // Added after the web view with no layout rules, so the 80 px image sits at the
            // container's top edge and draws over the page.
            mWebParent.addView(top, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
            return true;
        } catch (AndroidRuntimeException e) {
            LogUtils.logDebugIfEnabled(TAG, "网页创建失败");
            mLayout.removeView(mWebParent);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void updateTitle(String title) {
        // Null titles and titles ending in ".html" or ".htm" count as empty. An empty page title
        // then yields to the intent title: "index.html" with mTitle "Help" shows "Help", while any
        // other page title replaces it.
        if (title == null || title.endsWith(".html") || title.endsWith(".htm")) {
            title = "";
        }
        if(!TextUtils.isEmpty(mTitle) && title.isEmpty()) {
            if (mTitleView != null) {
                mTitleView.setText(mTitle);
            }
        } else {
            if (mTitleView != null) {
                mTitleView.setText(title);
            }
        }
    }

    /**
     * hideTitle defaults to false, so the title bar shows unless the intent asks otherwise. A
     * missing url extra leaves mUrl null, which loadContent treats as no URL.
     */
    protected void readIntentExtras() {
        mUrl = getIntent().getStringExtra(URL_KEY);
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        showTitle = !getIntent().getBooleanExtra(HIDE_TITLE_KEY, false);
        LogUtils.logDebugIfEnabled(TAG, "mUrl:" + mUrl + ", mTitle:" + mTitle + ", showTitle:" + showTitle);
    }
}
