// Stand-in for the Zalo SDK (com.zing.zalo.zalosdk), which no registry serves: only the members this project calls.
package com.zing.zalo.zalosdk.oauth;

/** Where the user signs in. */
public enum LoginVia {
    APP,
    WEB,
    APP_OR_WEB
}
