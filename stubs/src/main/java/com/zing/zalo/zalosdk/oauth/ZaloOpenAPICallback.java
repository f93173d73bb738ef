// Stand-in for the Zalo SDK (com.zing.zalo.zalosdk), which no registry serves: only the members this project calls.
package com.zing.zalo.zalosdk.oauth;

import org.json.JSONObject;

/** Receives an API answer as JSON (an error answer has "error" and "message"). */
public interface ZaloOpenAPICallback {
    void onResult(JSONObject data);
}
