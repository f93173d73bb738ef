// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only the members this project calls.
package com.just.agentweb;

/** Base class for the chrome clients handed to AgentWeb; it adds nothing to the platform's. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
