// Stand-in for the Zalo SDK (com.zing.zalo.zalosdk), which no registry serves: only the members this project calls.
package com.zing.zalo.zalosdk.oauth;

import com.zing.zalo.zalosdk.oauth.model.ErrorResponse;

/** Told the outcome of ZaloSDK.authenticateZaloWithAuthenType, on the main thread. */
public abstract class OAuthCompleteListener {
    public void onGetOAuthComplete(OauthResponse response) {
    }

    public void onAuthenError(ErrorResponse errorResponse) {
    }
}
