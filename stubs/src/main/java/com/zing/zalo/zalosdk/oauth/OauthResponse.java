// Stand-in for the Zalo SDK (com.zing.zalo.zalosdk), which no registry serves: only the members this project calls.
package com.zing.zalo.zalosdk.oauth;

/** The outcome of a sign-in: the OAuth code to exchange for an access token. */
public class OauthResponse {
    private final String oauthCode;
    private final LoginVia channel;

    public OauthResponse(String oauthCode, LoginVia channel) {
        this.oauthCode = oauthCode;
        this.channel = channel;
    }

    public String getOauthCode() {
        return oauthCode;
    }

    public LoginVia getChannel() {
        return channel;
    }
}
