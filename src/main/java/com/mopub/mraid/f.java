package com.mopub.mraid;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mopub.common.logging.MoPubLog;

final class f
extends WebViewClient {
    final MraidBridge a;

    f(MraidBridge mraidBridge) {
        this.a = mraidBridge;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        MoPubLog.d("Error: " + description);
        // Logs the description, then leaves default error handling in place.
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A true answer from the bridge stops the WebView from loading the URL itself.
        return this.a.b(url);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Runs after each page finishes loading.
        MraidBridge.access$6500(this.a);
    }
}
