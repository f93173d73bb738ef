// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: only the members this project calls.
package com.just.agentweb;

/** Loads pages into AgentWeb's WebView. */
public interface IUrlLoader {
    /** Does nothing for a null url. */
    void loadUrl(String url);

    void reload();
}
