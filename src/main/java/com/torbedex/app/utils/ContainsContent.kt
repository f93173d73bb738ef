/*
 * Holds the URL fragments that ContainsUtils matches by substring against WebView URLs; each one
 * can be overridden through the constructor and is read back through its getter.
 */
package com.torbedex.app.utils

/**
 * The defaults apply when this is built with no arguments, which is how ContainsUtils builds its
 * single shared instance, so changing a default changes every classification that uses it.
 */
class ContainsContent(
    private val ZALO_LOGIN: String = "/login?provider=zalo",
    private val GAME_PLAY: String = "/game/play?",
    private val GAME_LOGOUT: String = "/game/logout?",
    private val FACEBOOK_CALLBACK: String = "callback/facebook?",
    private val FACEBOOK_LOGIN: String = "/login?provider=facebook",
    private val M_FACEBOOK: String = "m.facebook.com",
    private val CLOUDFLARE_1020: String = "cloudflare.com",
    private val IN_LOBBY: String = "/img/login_img_logo_normal",
    private val USER_LOGOUT: String = "/OZE/logout"
) {
    fun getGamePlay() = GAME_PLAY
    fun getGameLogout() = GAME_LOGOUT
    fun getFacebookCallback() = FACEBOOK_CALLBACK
    fun getFacebookLogin() = FACEBOOK_LOGIN
    fun getZaloLogin() = ZALO_LOGIN
    fun getMFacebookDomain() = M_FACEBOOK
    fun getCloudflareDomain() = CLOUDFLARE_1020
    fun getInLobby() = IN_LOBBY
    fun getUserLogout() = USER_LOGOUT
}
