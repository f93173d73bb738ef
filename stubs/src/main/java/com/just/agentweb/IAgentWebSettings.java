// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only the members this project calls.
package com.just.agentweb;

import android.webkit.WebSettings;

/** Gives the settings of AgentWeb's WebView. */
public interface IAgentWebSettings {
    WebSettings getWebSettings();
}
