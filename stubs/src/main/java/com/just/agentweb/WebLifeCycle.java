// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only the members this project calls.
package com.just.agentweb;

/** Passes the host's lifecycle on to AgentWeb's WebView. */
public interface WebLifeCycle {
    void onPause();

    void onResume();

    /** Detaches the WebView from its parent and destroys it. */
    void onDestroy();
}
