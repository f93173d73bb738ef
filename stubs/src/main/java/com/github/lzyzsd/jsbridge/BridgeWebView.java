// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves: only the members this project calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that carries calls between the page and registered Java handlers.
 *
 * <p>Page to app: the script injected by BridgeWebViewClient.onPageFinished defines
 * {@code WebViewJavascriptBridge.callHandler(name, data, callback)}, which navigates a hidden
 * iframe to {@code yy://message/<encodeURIComponent(JSON {handlerName, data, callbackId})>};
 * BridgeWebViewClient.shouldOverrideUrlLoading hands that URL to {@link #dispatchMessageUrl}.
 *
 * <p>App to page: the handler's answer is sent as JSON {responseId, responseData} to
 * {@code WebViewJavascriptBridge._handleMessageFromNative(jsonString)}, which calls the page's callback.
 */
public class BridgeWebView extends WebView {
    static final String TAG = "BridgeWebView";
    public static final String MESSAGE_URL_PREFIX = "yy://message/";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},seq=0;"
            + "function send(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_URL_PREFIX + "'+encodeURIComponent(JSON.stringify(m));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode&&f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var m={handlerName:name,"
            + "data:(data===undefined||data===null)?'':(typeof data==='string'?data:JSON.stringify(data))};"
            + "if(typeof cb==='function'){var id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);var cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) handlers.remove(handlerName);
        else handlers.put(handlerName, handler);
    }

    /** Defines WebViewJavascriptBridge in the current page (done by BridgeWebViewClient when a page finishes). */
    public void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * Decodes a {@code yy://message/...} URL and calls the handler it names; the handler's answer
     * goes back to the page if the message carried a callbackId.
     *
     * @return false if the URL is not a bridge message
     */
    public boolean dispatchMessageUrl(String url) {
        if (url == null || !url.startsWith(MESSAGE_URL_PREFIX)) return false;
        try {
            String json = URLDecoder.decode(url.substring(MESSAGE_URL_PREFIX.length()), "UTF-8");
            JSONObject message = new JSONObject(json);
            String name = message.optString("handlerName");
            String data = message.isNull("data") ? "" : message.optString("data");
            String callbackId = message.isNull("callbackId") ? null : message.optString("callbackId");
            BridgeHandler handler = handlers.get(name);
            if (handler == null) {
                Log.w(TAG, "No handler registered for " + name);
                return true;
            }
            handler.handler(data, answer -> {
                if (callbackId != null) respond(callbackId, answer);
            });
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            Log.w(TAG, "Bad bridge message: " + url, e);
        }
        return true;
    }

    private void respond(String callbackId, String data) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            response.put("responseData", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String arg = JSONObject.quote(response.toString()).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + arg + ");";
        Runnable run = () -> evaluateJavascript(script, null);
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else post(run);
    }
}
