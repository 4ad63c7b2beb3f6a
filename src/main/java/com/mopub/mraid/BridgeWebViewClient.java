/*
 * Routes a WebView's callbacks to an MraidBridge: a URL load is taken over whenever the bridge
 * says it handles the URL, a finished page marks the bridge loaded, and load errors are logged
 * before the default handling runs.
 */
package com.mopub.mraid;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mopub.common.logging.MoPubLog;

final class BridgeWebViewClient
extends WebViewClient {
    final MraidBridge bridge;

    BridgeWebViewClient(MraidBridge mraidBridge) {
        this.bridge = mraidBridge;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        MoPubLog.d("Error: " + description);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true keeps the WebView from loading the URL itself.
        return this.bridge.handlesUrl(url);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        MraidBridge.markPageLoaded(this.bridge);
    }
}
