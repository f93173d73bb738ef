// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves: only the members this project calls.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Injects the bridge script when a page finishes and hands bridge message URLs to the BridgeWebView. */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    /** @param webView the bridge view; if null, the view passed to each callback is used when it is a BridgeWebView */
    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    private BridgeWebView bridgeOf(WebView view) {
        if (webView != null) return webView;
        return view instanceof BridgeWebView ? (BridgeWebView) view : null;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.MESSAGE_URL_PREFIX)) {
            BridgeWebView bridge = bridgeOf(view);
            if (bridge != null) bridge.dispatchMessageUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BridgeWebView bridge = bridgeOf(view);
        if (bridge != null) bridge.injectBridge();
    }
}
