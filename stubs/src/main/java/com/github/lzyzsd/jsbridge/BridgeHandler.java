// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves: only the members this project calls.
package com.github.lzyzsd.jsbridge;

/** Answers a call the page makes by handler name. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
