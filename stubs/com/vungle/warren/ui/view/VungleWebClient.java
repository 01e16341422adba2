package com.vungle.warren.ui.view;

import android.webkit.WebViewClient;

/**
 * Stand-in for Vungle's web view client (the SDK is not here); only named by AdQuality.
 */
public class VungleWebClient extends WebViewClient implements WebViewAPI {
}
