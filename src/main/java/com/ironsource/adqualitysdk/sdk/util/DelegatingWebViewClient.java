/*
 * Wraps two WebViewClient instances so that one WebView can report each callback to both. For
 * every callback the fallback client is called first, inside a try block whose failures are only
 * logged through ErrorLogger. The wrapped client then decides the outcome, or the base
 * WebViewClient implementation does when no wrapped client is set. The public resource-load,
 * page-finished, request-intercept and URL-override overrides at the end also report to
 * CreativeInfoManager and hand off to the handle, intercept and override helpers that do the
 * forwarding. URL override decisions can chain through nested instances of this class, and log
 * texts are built at run time by two static decoders, each serialised on its own lock because they
 * work in shared static fields.
 */
package com.ironsource.adqualitysdk.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.net.http.SslError;
import android.os.Message;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import androidx.annotation.RequiresApi;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.IronSourceNetworkBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * Forwards every callback first to the fallback client and then to the wrapped client,
 * falling back to the default WebViewClient behaviour when no client is wrapped.
 */
public class DelegatingWebViewClient extends WebViewClient implements UrlInterceptor, ResourceListener {
    /**
     * Two static counters shared by every instance. Each update stores a sum modulo 128, so from
     * their starting values 0 and 1 they stay within 0..127, and the parity of a fresh sum chooses
     * between branches in many methods.
     */
    private static int branchCounter;
    private static int branchSeed = 1;
    /**
     * Subkey table for decodeString; it is cloned on each call, so the shared array itself is
     * never reordered.
     */
    private static int[] keySchedule = {};
    /**
     * maskLong, maskInt and maskChar are XORed into every character that decodeText emits.
     */
    private static long maskLong = 0L;
    private static int maskInt = -1491487026;
    private static char maskChar = '\0';

    /**
     * Wrapped client whose results are returned. It may be null, in which case the base
     * WebViewClient behaviour is used instead.
     */
    private WebViewClient client;
    /**
     * Client notified before the wrapped one on each callback. Its return values are ignored
     * except on the URL-override paths, and anything it throws is logged rather than passed on.
     */
    private WebViewClient fallbackClient;

    /**
     * Neither argument is checked. A null fallback makes each fallback call throw inside its try
     * block, where it is logged, while a null wrapped client routes callbacks to the superclass.
     */
    public DelegatingWebViewClient(WebViewClient webViewClient, WebViewClient webViewClient2) {
        this.client = webViewClient;
        this.fallbackClient = webViewClient2;
    }

    /**
     * True only for a non-null wrapped client whose runtime class is a subclass rather than
     * WebViewClient itself. For example, a plain new WebViewClient() gives false, so overrideUrl
     * goes straight to super instead of asking a client that has the same default.
     */
    private boolean hasCustomClient() {
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 98 : 73) != 98 || (!webViewClient.getClass().equals(WebViewClient.class) ? 98 : 76) != 98) {
            return false;
        }
        int i = branchCounter;
        int i2 = i + 43;
        branchSeed = i2 % 128;
        int i3 = i2 % 2;
        int i4 = i + 59;
        branchSeed = i4 % 128;
        if ((i4 % 2 == 0 ? 42 : 33) == 33) {
            return true;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Returns the fallback client as an Object for invoke; the counter updates around it do not
     * change the result.
     */
    private Object getFallbackClient() {
        int i = branchSeed + 125;
        int i2 = branchCounter = i % 128;
        int i3 = i % 2;
        WebViewClient webViewClient = this.fallbackClient;
        int i4 = i2 + 5;
        branchSeed = i4 % 128;
        int i5 = i4 % 2;
        return webViewClient;
    }

    /**
     * Decides a string-URL override. chained is false for the top-level call and true when an
     * outer instance forwards down. If the fallback answers true, or chained is true, any nested
     * DelegatingWebViewClient held in client is told through its own chained call, its answer is
     * dropped, and true is returned. Only an unchained call whose fallback answered false, or a
     * call where the fallback or the nested forwarding threw, reaches the hasCustomClient check
     * below.
     */
    private boolean overrideUrl(WebView webView, String url, boolean chained) {
        int i = branchSeed + 47;
        branchCounter = i % 128;
        int i2 = i % 2;
        fallbackDone: {
            Throwable th;
            failed: {
                delegate: {
                    try {
                        // Branch labels: a true answer jumps to delegate, an exception jumps to
                        // failed (log, then fall through), and false continues below.
                        if ((!this.fallbackClient.shouldOverrideUrlLoading(webView, url) ? 18 : 66) != 18) {
                            break delegate;
                        }
                    } catch (Throwable th2) {
                        th = th2;
                        break failed;
                    }
                    int i3 = branchSeed + 31;
                    branchCounter = i3 % 128;
                    int i4 = i3 % 2;
                    // With chained true and a false fallback answer, control still enters the
                    // delegate block, so inside a chain every level answers true.
                    if (!chained) {
                        break fallbackDone;
                    }
                }
                try {
                    WebViewClient webViewClient = this.client;
                    // Recursion stops at the first client that is not a DelegatingWebViewClient;
                    // that innermost client is not asked on this path.
                    if (webViewClient instanceof DelegatingWebViewClient) {
                        ((DelegatingWebViewClient) webViewClient).overrideUrl(webView, url, true);
                    }
                    return true;
                } catch (Throwable th2) {
                    th = th2;
                }
            }
            // Reached only through the failed label. After logging, the decision passes to the
            // wrapped client as if the fallback had answered false.
            ErrorLogger.logError(decodeString(new int[]{}, TextUtils.getOffsetBefore("", 0) + 22).intern(),
                    decodeString(new int[]{}, (android.os.Process.myTid() >> 22) + 50).intern(), th, false);
        }
        // Only a wrapped subclass is consulted. Its answer is returned directly, and if it throws,
        // the error is logged and super's default decides.
        if (hasCustomClient()) {
            int i3 = branchSeed + 103;
            branchCounter = i3 % 128;
            int i4 = i3 % 2 != 0 ? 61 : 42;
            try {
                if (i4 != 42) {
                    this.client.shouldOverrideUrlLoading(webView, url);
                    throw null;
                }
                return this.client.shouldOverrideUrlLoading(webView, url);
            } catch (Throwable th) {
                String intern = decodeString(new int[]{}, 22 - Color.argb(0, 0, 0, 0)).intern();
                int[] iArr = {};
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                ErrorLogger.logError(intern, decodeString(iArr, (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 51).intern(),
                        th, false);
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Fallback first, with its errors logged, then the wrapped client if one is set, otherwise
     * super. Exceptions from the wrapped client are not caught here and reach WebView.
     */
    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        int i = branchSeed + 41;
        branchCounter = i % 128;
        int i2 = i % 2;
        try {
            if (i2 != 0) {
                this.fallbackClient.doUpdateVisitedHistory(webView, url, isReload);
                int i3 = 90 / 0;
            } else {
                this.fallbackClient.doUpdateVisitedHistory(webView, url, isReload);
            }
        } catch (Throwable th) {
            ErrorLogger.logError(decodeString(new int[]{}, 22 - ExpandableListView.getPackedPositionType(0L)).intern(),
                    decodeString(new int[]{}, 43 - Color.blue(0)).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 77 : 17) != 17) {
            int i3 = branchSeed + 43;
            branchCounter = i3 % 128;
            int i4 = i3 % 2;
            webViewClient.doUpdateVisitedHistory(webView, url, isReload);
            int i5 = branchCounter + 53;
            branchSeed = i5 % 128;
            if ((i5 % 2 == 0 ? 13 : 75) == 75) {
                return;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    /**
     * Both Message arguments go to both clients. When a wrapped client is present super is not
     * called, so only the wrapped client's implementation answers the resubmission.
     */
    @Override
    public void onFormResubmission(WebView webView, Message message, Message message2) {
        try {
            this.fallbackClient.onFormResubmission(webView, message, message2);
        } catch (Throwable th) {
            String intern = decodeString(new int[]{}, Color.argb(0, 0, 0, 0) + 22).intern();
            float complexToFloat = TypedValue.complexToFloat(0);
            ErrorLogger.logError(intern,
                    decodeText("\0\0\0\0", (char) (45681 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)), "",
                            View.MeasureSpec.makeMeasureSpec(0, 0) - 1985717914, "").intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 69 : 70) != 70) {
            int i = branchSeed + 93;
            branchCounter = i % 128;
            int i2 = i % 2;
            webViewClient.onFormResubmission(webView, message, message2);
            int i3 = branchCounter + 43;
            branchSeed = i3 % 128;
            if ((i3 % 2 == 0 ? 0 : 1) != 0) {
                return;
            }
            try {
                int i4 = 45 / 0;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
        super.onFormResubmission(webView, message, message2);
    }

    /**
     * API 23 callback forwarded in the same order; super runs only when no client is wrapped.
     */
    @Override
    @RequiresApi(api = 23)
    public void onPageCommitVisible(WebView webView, String url) {
        int i = branchSeed + 103;
        branchCounter = i % 128;
        int i2 = i % 2;
        try {
            this.fallbackClient.onPageCommitVisible(webView, url);
        } catch (Throwable th) {
            String intern = decodeString(new int[]{}, ImageFormat.getBitsPerPixel(0) + 23).intern();
            char c = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            ErrorLogger.logError(intern,
                    decodeText("\0\0\0\0", c, "", (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1, "").intern(),
                    th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 35 : 41) != 41) {
            int i3 = branchSeed + 71;
            branchCounter = i3 % 128;
            int i4 = i3 % 2 != 0 ? 94 : 68;
            webViewClient.onPageCommitVisible(webView, url);
            if (i4 != 94) {
                return;
            }
            try {
                int i5 = 35 / 0;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
        super.onPageCommitVisible(webView, url);
    }

    /**
     * The same favicon Bitmap reaches both clients in turn. The counter update after super does
     * not change the outcome.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        int i = branchCounter + 99;
        branchSeed = i % 128;
        int i2 = i % 2;
        try {
            this.fallbackClient.onPageStarted(webView, url, bitmap);
        } catch (Throwable th) {
            ErrorLogger.logError(decodeString(new int[]{}, Color.red(0) + 22).intern(),
                    decodeText("\0\0\0\0", (char) TextUtils.indexOf("", "", 0, 0), "", ViewConfiguration.getEdgeSlop() >> 16, "").intern(),
                    th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 9 : 89) != 89) {
            int i3 = branchCounter + 9;
            branchSeed = i3 % 128;
            int i4 = i3 % 2;
            webViewClient.onPageStarted(webView, url, bitmap);
            return;
        }
        super.onPageStarted(webView, url, bitmap);
        int i3 = branchSeed + 87;
        branchCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * The same ClientCertRequest is handed to both clients, so both may act on it; super runs only
     * when no client is wrapped.
     */
    @Override
    @RequiresApi(api = 21)
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        int i = branchSeed + 57;
        branchCounter = i % 128;
        int i2 = i % 2;
        int i3 = 12;
        try {
            this.fallbackClient.onReceivedClientCertRequest(webView, clientCertRequest);
        } catch (Throwable th) {
            String intern = decodeString(new int[]{}, 22 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern();
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            ErrorLogger.logError(intern,
                    decodeText("\0\0\0\0",
                            (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)), "",
                            TextUtils.indexOf("", "", 0), "").intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 75 : 41) != 41) {
            int i4 = branchSeed + 111;
            branchCounter = i4 % 128;
            int i5 = i4 % 2;
            webViewClient.onReceivedClientCertRequest(webView, clientCertRequest);
            return;
        }
        super.onReceivedClientCertRequest(webView, clientCertRequest);
        int i4 = branchCounter + 107;
        branchSeed = i4 % 128;
        if ((i4 % 2 != 0 ? 79 : i3) != 79) {
            try {
                int i5 = 42 / 0;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Legacy error callback. Both clients are reached through the bridge's
     * WebViewClientOnReceivedError rather than directly, and with no wrapped client
     * defaultOnReceivedError logs the values before calling super.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        int i = branchSeed + 7;
        branchCounter = i % 128;
        int i2 = i % 2;
        try {
            IronSourceNetworkBridge.WebViewClientOnReceivedError(this.fallbackClient, webView, errorCode, description, failingUrl);
        } catch (Throwable th) {
            ErrorLogger.logError(decodeString(new int[]{}, 22 - (KeyEvent.getMaxKeyCode() >> 16)).intern(),
                    decodeString(new int[]{}, 35 - TextUtils.lastIndexOf("", '0', 0)).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 78 : 68) != 68) {
            // Unlike the fallback call above, a failure in this bridge call for the wrapped client
            // is not caught.
            IronSourceNetworkBridge.WebViewClientOnReceivedError(webViewClient, webView, errorCode, description, failingUrl);
            int i3 = branchCounter + 57;
            branchSeed = i3 % 128;
            int i4 = i3 % 2;
            return;
        }
        defaultOnReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * Both clients receive the same HttpAuthHandler. With a wrapped client present, super is
     * skipped.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        int i = 0;
        try {
            this.fallbackClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        } catch (Throwable th) {
            ErrorLogger.logError(decodeString(new int[]{}, MotionEvent.axisFromString("") + 23).intern(),
                    decodeText("\0\0\0\0", (char) (android.os.Process.getThreadPriority(0) + 20 >> 6), "",
                            View.MeasureSpec.makeMeasureSpec(0, 0), "").intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 1 : 0) != 0) {
            int i2 = branchSeed + 103;
            branchCounter = i2 % 128;
            int i3 = i2 % 2;
            webViewClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
            return;
        }
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        int i2 = branchCounter + 57;
        branchSeed = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : i) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Here the null test leads with the super branch: no wrapped client means super and return,
     * otherwise the wrapped client gets the request and response.
     */
    @Override
    @RequiresApi(api = 23)
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        int i = branchCounter + 25;
        branchSeed = i % 128;
        int i2 = i % 2;
        try {
            this.fallbackClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        } catch (Throwable th) {
            int[] iArr = {};
            float length = PointF.length(0.0F, 0.0F);
            ErrorLogger.logError(decodeString(iArr, 22 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern(),
                    decodeText("\0\0\0\0", (char) (49179 - TextUtils.indexOf("", "", 0)), "",
                            48 - AndroidCharacter.getMirror('0'), "").intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 77 : 41) != 77) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            return;
        }
        webViewClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        int i3 = branchCounter + 65;
        branchSeed = i3 % 128;
        if ((i3 % 2 == 0 ? 14 : 7) == 7) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * A fallback failure jumps past the counter update through the logged label. Either way, the
     * wrapped client handles the login request, or super does when the client is null.
     */
    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        int i = branchSeed + 63;
        branchCounter = i % 128;
        int i2 = i % 2;
        int i3 = 0;
        logged: {
            try {
                this.fallbackClient.onReceivedLoginRequest(webView, realm, account, args);
            } catch (Throwable th) {
                int[] iArr = {};
                float length = PointF.length(0.0F, 0.0F);
                ErrorLogger.logError(decodeString(iArr, 22 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern(),
                        decodeString(new int[]{}, 42 - TextUtils.indexOf("", '0')).intern(), th, false);
                break logged;
            }
            int i4 = branchSeed + 111;
            branchCounter = i4 % 128;
            int i5 = i4 % 2;
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient == null ? 1 : i3) != 1) {
            webViewClient.onReceivedLoginRequest(webView, realm, account, args);
            return;
        }
        super.onReceivedLoginRequest(webView, realm, account, args);
    }

    /**
     * Both clients receive the same SslErrorHandler; super runs only when no client is wrapped.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        int i = branchCounter + 41;
        branchSeed = i % 128;
        int i2 = i % 2;
        logged: {
            try {
                this.fallbackClient.onReceivedSslError(webView, sslErrorHandler, sslError);
            } catch (Throwable th) {
                String intern = decodeString(new int[]{}, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 22).intern();
                char c = (char) (23655 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                float length = PointF.length(0.0F, 0.0F);
                ErrorLogger.logError(intern,
                        decodeText("\0\0\0\0", c, "", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 534907938, "").intern(),
                        th, false);
                break logged;
            }
            int i3 = branchCounter + 111;
            branchSeed = i3 % 128;
            int i4 = i3 % 2;
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 83 : 37) != 37) {
            webViewClient.onReceivedSslError(webView, sslErrorHandler, sslError);
            return;
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    /**
     * The fallback's boolean is discarded and the wrapped client's answer is returned. With no
     * wrapped client the method reports true, telling WebView the lost renderer was handled, so
     * the default false does not end the app process.
     */
    @Override
    @RequiresApi(api = 26)
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        int i = branchSeed + 115;
        branchCounter = i % 128;
        int i2 = i % 2 != 0 ? 1 : 0;
        try {
            if (i2 != 0) {
                this.fallbackClient.onRenderProcessGone(webView, renderProcessGoneDetail);
                throw null;
            }
            this.fallbackClient.onRenderProcessGone(webView, renderProcessGoneDetail);
        } catch (Throwable th) {
            ErrorLogger.logError(decodeString(new int[]{}, Color.red(0) + 22).intern(),
                    decodeString(new int[]{}, 40 - KeyEvent.getDeadChar(0, 0)).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 50 : 52) != 52) {
            int i3 = branchCounter + 45;
            branchSeed = i3 % 128;
            int i4 = i3 % 2;
            return webViewClient.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
        return true;
    }

    /**
     * Old and new scale values go unchanged to both clients; a null wrapped client routes the call
     * to super.
     */
    @Override
    public void onScaleChanged(WebView webView, float f, float f2) {
        int i = 0;
        int i2 = 35;
        try {
            this.fallbackClient.onScaleChanged(webView, f, f2);
        } catch (Throwable th) {
            ErrorLogger.logError(decodeString(new int[]{}, TextUtils.indexOf("", '0') + 23).intern(),
                    decodeString(new int[]{}, (ViewConfiguration.getPressedStateDuration() >> 16) + 35).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 1 : i) != 1) {
            super.onScaleChanged(webView, f, f2);
            return;
        }
        int i3 = branchCounter + 35;
        branchSeed = i3 % 128;
        int i4 = i3 % 2 != 0 ? 83 : i2;
        webViewClient.onScaleChanged(webView, f, f2);
        if (i4 == 83) {
            int i5 = branchSeed + 101;
            branchCounter = i5 % 128;
            int i6 = i5 % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Forwards both Message arguments to each client; without a wrapped client, super takes them.
     */
    @Override
    public void onTooManyRedirects(WebView webView, Message message, Message message2) {
        int i = branchSeed + 109;
        branchCounter = i % 128;
        int i2 = i % 2;
        try {
            this.fallbackClient.onTooManyRedirects(webView, message, message2);
        } catch (Throwable th) {
            String intern = decodeString(new int[]{}, 21 - android.os.Process.getGidForName("")).intern();
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            long uptimeMillis = SystemClock.uptimeMillis();
            ErrorLogger.logError(intern,
                    decodeText("\0\0\0\0",
                            (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 12731), "",
                            -833881170 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), "").intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 24 : 20) != 24) {
            super.onTooManyRedirects(webView, message, message2);
            int i3 = branchCounter + 11;
            branchSeed = i3 % 128;
            if ((i3 % 2 == 0 ? 43 : 90) != 43) {
                return;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i3 = branchSeed + 113;
        branchCounter = i3 % 128;
        int i4 = i3 % 2 != 0 ? 1 : 0;
        webViewClient.onTooManyRedirects(webView, message, message2);
        if (i4 != 0) {
            try {
                int i5 = 8 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Same forwarding order for an unhandled key; super is used only when the wrapped client is
     * null.
     */
    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        int i = branchCounter + 35;
        branchSeed = i % 128;
        int i2 = i % 2;
        int i3 = 0;
        try {
            this.fallbackClient.onUnhandledKeyEvent(webView, keyEvent);
        } catch (Throwable th) {
            ErrorLogger.logError(decodeString(new int[]{}, 22 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(),
                    decodeString(new int[]{}, (ViewConfiguration.getJumpTapTimeout() >> 16) + 40).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 76 : 51) != 76) {
            super.onUnhandledKeyEvent(webView, keyEvent);
            return;
        }
        int i4 = branchSeed + 15;
        branchCounter = i4 % 128;
        int i5 = i4 % 2 != 0 ? 1 : i3;
        webViewClient.onUnhandledKeyEvent(webView, keyEvent);
        if (i5 != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Forwarding half of onLoadResource, run after CreativeInfoManager has seen the URL: fallback
     * first, then the wrapped client or super.
     */
    public void handleLoadResource(WebView webView, String url) {
        int i = branchCounter + 21;
        branchSeed = i % 128;
        int i2 = i % 2;
        try {
            this.fallbackClient.onLoadResource(webView, url);
        } catch (Throwable th) {
            int[] iArr = {};
            float minVolume = AudioTrack.getMinVolume();
            ErrorLogger.logError(decodeString(iArr, 22 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern(),
                    decodeString(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 35).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if (webViewClient != null) {
            int i3 = branchCounter + 53;
            branchSeed = i3 % 128;
            int i4 = i3 % 2 == 0 ? 49 : 99;
            webViewClient.onLoadResource(webView, url);
            if (i4 != 49) {
                return;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        super.onLoadResource(webView, url);
        int i3 = branchSeed + 29;
        branchCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 41 : 12) == 12) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Forwarding half of onPageFinished, with the same order as handleLoadResource.
     */
    public void handlePageFinished(WebView webView, String url) {
        int i = branchSeed + 71;
        branchCounter = i % 128;
        int i2 = i % 2;
        int i3 = 0;
        int i4 = i2 != 0 ? 0 : 1;
        try {
            if (i4 != 1) {
                this.fallbackClient.onPageFinished(webView, url);
                throw null;
            }
            this.fallbackClient.onPageFinished(webView, url);
        } catch (Throwable th) {
            String intern = decodeString(new int[]{}, 21 - TextUtils.lastIndexOf("", '0', 0)).intern();
            float minVolume = AudioTrack.getMinVolume();
            float minVolume2 = AudioTrack.getMinVolume();
            ErrorLogger.logError(intern,
                    decodeText("\0\0\0\0", (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), "",
                            964697241 - (minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1), "").intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if (webViewClient != null) {
            int i5 = branchCounter + 123;
            branchSeed = i5 % 128;
            int i6 = i5 % 2 != 0 ? 1 : i3;
            webViewClient.onPageFinished(webView, url);
            if (i6 == 1) {
                int i7 = branchCounter + 77;
                branchSeed = i7 % 128;
                int i8 = i7 % 2;
                return;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        super.onPageFinished(webView, url);
    }

    /**
     * Forwarding half of the string shouldInterceptRequest. The wrapped client's response is
     * returned, or super's when none is set, and it may be null. The outer catch passes any
     * Throwable from the wrapped client or super on unchanged through rethrow.
     */
    public WebResourceResponse interceptUrlRequest(WebView webView, String url) {
        try {
            int i = 0;
            try {
                // Result discarded: the fallback is called but cannot supply a response.
                this.fallbackClient.shouldInterceptRequest(webView, url);
            } catch (Throwable th) {
                ErrorLogger.logError(decodeString(new int[]{}, TextUtils.getCapsMode("", 0, 0) + 22).intern(),
                        decodeString(new int[]{}, View.combineMeasuredStates(0, 0) + 43).intern(), th, false);
            }
            WebViewClient webViewClient = this.client;
            if ((webViewClient != null ? 90 : 72) != 72) {
                int i2 = branchCounter + 117;
                branchSeed = i2 % 128;
                int i3 = i2 % 2;
                WebResourceResponse webResourceResponse = webViewClient.shouldInterceptRequest(webView, url);
                int i4 = branchSeed + 21;
                branchCounter = i4 % 128;
                if ((i4 % 2 != 0 ? 1 : i) == 0) {
                    return webResourceResponse;
                }
                Throwable th = null;
                try {
                    throw th;
                } catch (Throwable th2) {
                    throw th2;
                }
            }
            return super.shouldInterceptRequest(webView, url);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Top-level entry for string URL overrides. It starts the chain with chained false, so a false
     * fallback answer lets the wrapped client decide.
     */
    public boolean overrideUrlLoading(WebView webView, String url) {
        int i = branchCounter + 99;
        branchSeed = i % 128;
        if (i % 2 == 0) {}
        boolean overridden = overrideUrl(webView, url, false);
        int i2 = branchSeed + 39;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
        return overridden;
    }

    /**
     * The fallback's answer is ignored; only the wrapped client's answer, or super's, decides
     * whether WebView keeps the key event.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        int i = branchCounter + 107;
        branchSeed = i % 128;
        int i2 = i % 2 == 0 ? 0 : 1;
        try {
            if (i2 != 1) {
                this.fallbackClient.shouldOverrideKeyEvent(webView, keyEvent);
                throw null;
            }
            this.fallbackClient.shouldOverrideKeyEvent(webView, keyEvent);
        } catch (Throwable th) {
            String intern = decodeString(new int[]{}, 22 - (android.os.Process.myPid() >> 22)).intern();
            int[] iArr = {};
            float length = PointF.length(0.0F, 0.0F);
            ErrorLogger.logError(intern, decodeString(iArr, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 43).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if (webViewClient != null) {
            boolean shouldOverrideKeyEvent = webViewClient.shouldOverrideKeyEvent(webView, keyEvent);
            int i3 = branchCounter + 101;
            branchSeed = i3 % 128;
            if ((i3 % 2 == 0 ? 53 : 20) != 53) {
                return shouldOverrideKeyEvent;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    /**
     * Exposes the wrapped client, which may be null; invoke returns it for the first of its two
     * names.
     */
    @Override
    public final WebViewClient getDelegate() {
        int i = branchCounter + 77;
        int i2 = branchSeed = i % 128;
        int i3 = i % 2;
        WebViewClient webViewClient = this.client;
        int i4 = i2 + 75;
        branchCounter = i4 % 128;
        if ((i4 % 2 != 0 ? 67 : 14) != 67) {
            return webViewClient;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Looks up a property by name. str's hash is compared against two constants and confirmed with
     * equals on a decoded name, which maps one name to getDelegate and the other to
     * getFallbackClient. Any other name yields null.
     */
    @Override
    public final Object invoke(String str, List<Object> list, CallContext callContext) {
        int i = branchCounter + 91;
        branchSeed = i % 128;
        if ((i % 2 == 0 ? 76 : 10) == 10) {
            // Testing the hash first means a name is decoded only when its hash matches; match
            // stays -1 on a miss.
            int hashCode = str.hashCode();
            int match = -1;
            int i2 = 0;
            if (hashCode != 368095040) {
                if (hashCode == 381550901 && (str.equals(decodeText("\0\0\0\0", (char) TextUtils.getOffsetBefore("", 0), "",
                        (ViewConfiguration.getFadingEdgeLength() >> 16) - 800159100, "").intern()) ? 48 : 78) == 48) {
                    int i3 = branchSeed + 15;
                    branchCounter = i3 % 128;
                    int i4 = i3 % 2;
                    match = 0;
                }
            } else if ((str.equals(decodeText("\0\0\0\0", (char) (35532 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), "",
                    KeyEvent.normalizeMetaState(0), "").intern()) ? 1 : i2) != 0) {
                int i3 = branchCounter + 117;
                branchSeed = i3 % 128;
                int i4 = i3 % 2;
                match = 1;
            }
            if (match != 0) {
                if (match != 1) {
                    return null;
                }
                Object fallbackClient = getFallbackClient();
                int i3 = branchCounter + 39;
                branchSeed = i3 % 128;
                if (i3 % 2 != 0) {
                    return fallbackClient;
                }
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return getDelegate();
        }
        str.hashCode();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Block decoder. Each pair of ints in data forms one 64-bit block split into two 32-bit
     * halves. The halves run through 16 rounds of CipherBlock.round, then a final swap and two
     * XORs with the last two subkeys. Each block yields four chars, and the result is cut to
     * length chars. The work is done in CipherBlock's static fields, so the whole call holds
     * CipherBlock.lock.
     */
    private static String decodeString(int[] data, int length) {
        synchronized (CipherBlock.lock) {
            char[] block = new char[4];
            // Two chars per int, so four chars per block.
            char[] out = new char[data.length << 1];
            int[] keys = (int[]) keySchedule.clone();
            CipherBlock.index = 0;
            while (true) {
                int i = CipherBlock.index;
                if (i >= data.length) {
                    return new String(out, 0, length);
                }
                block[0] = (char) (data[i] >> 16);
                block[1] = (char) data[i];
                block[2] = (char) (data[i + 1] >> 16);
                i++;
                block[3] = (char) data[i];
                CipherBlock.left = (block[0] << 16) + block[1];
                CipherBlock.right = (block[2] << 16) + block[3];
                // reverseKeys runs once before and once after each block, always on the per-call
                // clone.
                CipherBlock.reverseKeys(keys);
                // Each round XORs the left half with the next subkey, mixes it through round into
                // the right half, then swaps the halves.
                for (int r = 0; r < 16; r++) {
                    CipherBlock.right = CipherBlock.round(CipherBlock.left ^= keys[r]) ^ CipherBlock.right;
                    int swap = CipherBlock.left;
                    CipherBlock.left = CipherBlock.right;
                    CipherBlock.right = swap;
                }
                // Undoes the last round's swap, then XORs the halves with subkeys 16 and 17.
                int swap = CipherBlock.left;
                CipherBlock.left = CipherBlock.right;
                CipherBlock.right = swap;
                CipherBlock.right = swap ^ keys[16];
                CipherBlock.left ^= keys[17];
                int i2 = CipherBlock.right;
                int left = CipherBlock.left;
                block[0] = (char) (left >>> 16);
                block[1] = (char) left;
                int right = CipherBlock.right;
                block[2] = (char) (right >>> 16);
                block[3] = (char) right;
                CipherBlock.reverseKeys(keys);
                int i3 = CipherBlock.index;
                // The block starting at int i fills chars i*2 to i*2+3; for example, ints 2 and 3
                // fill chars 4 to 7.
                out[i3 << 1] = block[0];
                out[(i3 << 1) + 1] = block[1];
                out[(i3 << 1) + 2] = block[2];
                out[(i3 << 1) + 3] = block[3];
                CipherBlock.index = i3 + 2;
            }
        }
    }

    /**
     * Same decision flow as overrideUrl, for the WebResourceRequest overload: a true fallback
     * answer or a chained call forwards down a nested DelegatingWebViewClient and returns true.
     * Unlike overrideUrl, any non-null wrapped client is asked here, including a plain
     * WebViewClient, and if it throws, the error is logged and super decides.
     */
    @RequiresApi(api = 24)
    private boolean overrideRequest(WebView webView, WebResourceRequest webResourceRequest, boolean chained) {
        int i = branchSeed + 87;
        branchCounter = i % 128;
        int i2 = i % 2;
        fallbackDone: {
            Throwable th;
            failed: {
                delegate: {
                    try {
                        if (this.fallbackClient.shouldOverrideUrlLoading(webView, webResourceRequest)) {
                            break delegate;
                        }
                    } catch (Throwable th2) {
                        th = th2;
                        break failed;
                    }
                    int i3 = branchCounter + 17;
                    branchSeed = i3 % 128;
                    int i4 = i3 % 2;
                    if ((chained ? 98 : 0) != 98) {
                        break fallbackDone;
                    }
                }
                try {
                    WebViewClient webViewClient = this.client;
                    if (webViewClient instanceof DelegatingWebViewClient) {
                        ((DelegatingWebViewClient) webViewClient).overrideRequest(webView, webResourceRequest, true);
                    }
                    return true;
                } catch (Throwable th2) {
                    th = th2;
                }
            }
            ErrorLogger.logError(decodeString(new int[]{}, 21 - TextUtils.lastIndexOf("", '0', 0)).intern(),
                    decodeString(new int[]{}, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 54).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 14 : 88) == 14) {
            boolean shouldOverrideUrlLoading;
            try {
                shouldOverrideUrlLoading = webViewClient.shouldOverrideUrlLoading(webView, webResourceRequest);
            } catch (Throwable th) {
                ErrorLogger.logError(decodeString(new int[]{}, Color.argb(0, 0, 0, 0) + 22).intern(),
                        decodeText("\0\0\0\0", (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8700), "",
                                (byte) KeyEvent.getModifierMetaStateMask() + 1, "").intern(), th, false);
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
            int i3 = branchCounter + 25;
            branchSeed = i3 % 128;
            int i4 = i3 % 2;
            return shouldOverrideUrlLoading;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    /**
     * Top-level entry for the request overload; it passes chained as false.
     */
    @RequiresApi(api = 24)
    public boolean overrideRequestLoading(WebView webView, WebResourceRequest webResourceRequest) {
        int i = branchSeed + 53;
        branchCounter = i % 128;
        if (i % 2 != 0) {}
        return overrideRequest(webView, webResourceRequest, false);
    }

    /**
     * Request-based error callback. Unlike the legacy overload, both clients are called directly,
     * and super is used without extra logging when no client is wrapped.
     */
    @Override
    @RequiresApi(api = 23)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        try {
            this.fallbackClient.onReceivedError(webView, webResourceRequest, webResourceError);
        } catch (Throwable th) {
            ErrorLogger.logError(decodeString(new int[]{}, 22 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(),
                    decodeString(new int[]{}, TextUtils.lastIndexOf("", '0', 0) + 37).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 76 : 5) != 5) {
            int i = branchCounter + 117;
            branchSeed = i % 128;
            int i2 = i % 2;
            webViewClient.onReceivedError(webView, webResourceRequest, webResourceError);
            int i3 = branchSeed + 115;
            branchCounter = i3 % 128;
            if ((i3 % 2 != 0 ? 56 : 77) != 77) {
                try {
                    int i4 = 16 / 0;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    /**
     * Request overload of interceptUrlRequest. The fallback's response is dropped and the wrapped
     * client's response is returned, or super's only when none is wrapped. Exceptions from the
     * wrapped client propagate as thrown.
     */
    @RequiresApi(api = 21)
    public WebResourceResponse interceptResourceRequest(WebView webView, WebResourceRequest webResourceRequest) {
        int i = branchCounter + 45;
        branchSeed = i % 128;
        int i2 = i % 2;
        try {
            this.fallbackClient.shouldInterceptRequest(webView, webResourceRequest);
        } catch (Throwable th) {
            int[] iArr = {};
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            ErrorLogger.logError(decodeString(iArr, (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 21).intern(),
                    decodeString(new int[]{}, 43 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern(), th, false);
        }
        WebViewClient webViewClient = this.client;
        if ((webViewClient != null ? 91 : 96) != 91) {
            WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, webResourceRequest);
            int i3 = branchSeed + 115;
            branchCounter = i3 % 128;
            if ((i3 % 2 != 0 ? 1 : 0) != 1) {
                return webResourceResponse;
            }
            try {
                int i4 = 16 / 0;
                return webResourceResponse;
            } catch (Throwable th) {
                throw th;
            }
        }
        return webViewClient.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Stream decoder. mask seeds a four-char state and seed a four-char carry; key is XORed into
     * state[0] and offset is added to carry[2]. For each data char, a multiply-with-carry step
     * (multiplier 32718, modulus 65535) advances state and carry. The output char is the data char
     * XORed with the new state char and the three static masks, so output length equals data
     * length.
     */
    private static String decodeText(String seed, char key, String data, int offset, String mask) {
        char[] maskChars = (char[]) (mask != null ? mask.toCharArray() : mask);
        char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
        char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seed);
        // DecodeState's shared index and current fields are used only while this lock is held.
        synchronized (DecodeState.lock) {
            // The clones leave the arrays built from the arguments untouched while the state
            // advances.
            char[] state = (char[]) maskChars.clone();
            char[] carry = (char[]) seedChars.clone();
            state[0] = (char) (key ^ state[0]);
            carry[2] += (char) offset;
            int length = dataChars.length;
            char[] out = new char[length];
            DecodeState.index = 0;
            while (true) {
                int i = DecodeState.index;
                if (i >= length) {
                    return new String(out);
                }
                // Indices rotate through 0..3. For example, at i = 5, state[1] feeds the product,
                // carry[3] is the added term, and slot 0 is rewritten.
                int i2 = (i + 2) % 4;
                int i3 = (i + 3) % 4;
                char c = DecodeState.current = (char) ((state[i % 4] * 32718 + carry[i2]) % 65535);
                // The carry uses the old state[i3], read before the next line overwrites it with
                // the new value.
                carry[i3] = (char) ((state[i3] * 32718 + carry[i2]) / 65535);
                state[i3] = c;
                int i4 = DecodeState.index;
                // The long mask widens the expression, and the char cast keeps only its low 16
                // bits.
                out[i4] = (char) (int) (dataChars[i4] ^ state[i3] ^ maskLong ^ maskInt ^ maskChar);
                DecodeState.index = i4 + 1;
            }
        }
    }

    /**
     * Logs the WebView, code, description and URL through Logger.d, then applies the base
     * behaviour. It is called only from the legacy onReceivedError when no client is wrapped.
     */
    private void defaultOnReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger.d("");
        Logger.d("", "" + webView + "" + errorCode + "" + description + "" + failingUrl);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * WebView entry point: CreativeInfoManager sees the resource URL before either client does.
     */
    @Override
    public void onLoadResource(WebView webView, String str) {
        Logger.d("");
        CreativeInfoManager.onResourceLoaded("", webView, str);
        handleLoadResource(webView, str);
    }

    /**
     * CreativeInfoManager is told the page finished before the clients are, through
     * handlePageFinished.
     */
    @Override
    public void onPageFinished(WebView webView, String str) {
        Logger.d("");
        CreativeInfoManager.onWebViewPageFinished("", webView, str);
        handlePageFinished(webView, str);
    }

    /**
     * The response chosen by the clients or super is passed to CreativeInfoManager, and whatever
     * it returns is what WebView receives.
     */
    @Override
    @RequiresApi(api = 21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Logger.d("");
        return CreativeInfoManager.onWebViewResponseWithHeaders("", webView, webResourceRequest,
                interceptResourceRequest(webView, webResourceRequest));
    }

    /**
     * String overload of the same hand-off: CreativeInfoManager gets the chosen response and its
     * return value goes back to WebView.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        Logger.d("");
        return CreativeInfoManager.onWebViewResponse("", webView, str, interceptUrlRequest(webView, str));
    }

    /**
     * The decision is made first, then reported to CreativeInfoManager with the result, which is
     * returned unchanged.
     */
    @Override
    @RequiresApi(api = 24)
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Logger.d("");
        boolean overridden = overrideRequestLoading(webView, webResourceRequest);
        CreativeInfoManager.onOverrideUrlLoadingWithHeaders("", webView, webResourceRequest, overridden);
        return overridden;
    }

    /**
     * Same order for the string overload: decide, report the result, return it as decided.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Logger.d("");
        boolean overridden = overrideUrlLoading(webView, str);
        CreativeInfoManager.onOverrideUrlLoading("", webView, str, overridden);
        return overridden;
    }

    // Throws any Throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write throw rethrow(th). This line throws unconditionally, and the erased cast
        // rethrows the same Throwable object unchanged.
        throw (T) thrown;
    }
}
