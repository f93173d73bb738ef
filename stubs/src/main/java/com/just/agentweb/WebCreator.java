// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only the members this project calls.
package com.just.agentweb;

import android.webkit.WebView;

/** Gives AgentWeb's WebView. */
public interface WebCreator {
    WebView getWebView();
}
