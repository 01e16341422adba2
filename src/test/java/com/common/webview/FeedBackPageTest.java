/*
 * Opens FeedBackActivity with a page URL and a CSRF token as intent extras. Robolectric's
 * ShadowWebView then shows what the activity asked its web view to load, which headers it added,
 * and which JavaScript interface it registered. No page is fetched, so nothing has to listen on
 * the URL's port.
 */
package com.common.webview;

import android.content.Intent;

import com.common.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import js.commit.CommitJsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackPageTest {

    @Test
    public void feedbackPageLoadsTheUrlWithTheCsrfHeaderAndTheCommitBridge() {
        String url = "http://127.0.0.1:18631/FeedbackServer/feedback/index.html?pkg=test";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, url);
        // Stored under the same key that the activity then uses as the request header's name, as
        // the assertion below reads it back.
        intent.putExtra(FeedBackActivity.CSRF_TOKEN_KEY, "token");
        FeedBackActivity act = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

        assertNotNull(act.mWebView);
        ShadowWebView web = shadowOf(act.mWebView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("token", web.getLastAdditionalHttpHeaders().get(FeedBackActivity.CSRF_TOKEN_KEY));
        // The bridge must be registered under the name "FeedBackAct" for the page's script to
        // reach it.
        assertTrue(web.getJavascriptInterface("FeedBackAct") instanceof CommitJsBridge);
    }
}
