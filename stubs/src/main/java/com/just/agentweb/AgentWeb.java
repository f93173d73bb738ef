// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only the members this project calls.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Puts a WebView into a parent view with the given clients and settings, loads a URL in it, and
 * hands out small views of it (loader, settings, lifecycle).
 */
public final class AgentWeb {

    public enum SecurityType {
        /** Leave the WebView's settings as they are. */
        DEFAULT_CHECK,
        /** Forbid file: access from pages. */
        STRICT_CHECK
    }

    private final Builder builder;
    private final WebView webView;
    private boolean ready;

    private AgentWeb(Builder builder, WebView webView) {
        this.builder = builder;
        this.webView = webView;
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static final class Builder {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private android.webkit.WebChromeClient chromeClient;
        private android.webkit.WebViewClient webViewClient;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private WebView webView;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** No progress indicator is shown (this stand-in has none to show). */
        public Builder closeIndicator() {
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (parent == null) throw new IllegalStateException("setAgentWebParent was not called");
            WebView view = webView != null ? webView : new WebView(fragment.requireContext());
            return new PreAgentWeb(new AgentWeb(this, view));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Adds the WebView to the parent and applies the clients and security settings. */
        public PreAgentWeb ready() {
            agentWeb.setUp();
            return this;
        }

        /** Loads the URL (after ready(), if that was not called). */
        public AgentWeb go(String url) {
            agentWeb.setUp();
            agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }

    /**
     * Unlike AgentWeb, whose default settings turn on JavaScript and DOM storage, this stub
     * applies no settings of its own. The WebView therefore keeps the platform defaults, with
     * JavaScript off, unless the caller changes them through getAgentWebSettings.
     */
    @SuppressWarnings("deprecation")
    private void setUp() {
        if (ready) return;
        ready = true;
        if (webView.getParent() instanceof ViewGroup && webView.getParent() != builder.parent) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (webView.getParent() == null) {
            if (builder.layoutParams != null) builder.parent.addView(webView, builder.layoutParams);
            else builder.parent.addView(webView);
        }
        android.webkit.WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new DefaultWebClient();
        if (client instanceof WebViewClient) {
            ((WebViewClient) client).openOtherPageWays = builder.openOtherPageWays;
        }
        webView.setWebViewClient(client);
        webView.setWebChromeClient(builder.chromeClient != null ? builder.chromeClient : new WebChromeClient());
        if (builder.securityType == SecurityType.STRICT_CHECK) {
            WebSettings s = webView.getSettings();
            s.setAllowFileAccess(false);
            s.setAllowFileAccessFromFileURLs(false);
            s.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                if (url != null) webView.loadUrl(url);
            }

            @Override
            public void reload() {
                webView.reload();
            }
        };
    }

    public IAgentWebSettings getAgentWebSettings() {
        return webView::getSettings;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onDestroy() {
                if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.destroy();
            }
        };
    }

    /** Goes back one page if the WebView can; returns whether it did. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
