/*
 * Holds third-party sign-in settings as received. These are a client id and redirect URI, app and
 * channel id/secret pairs, a callback URL, a bot prompt string, and string lists of scopes and
 * profile fields. There is no derived logic; every accessor returns or stores its field directly,
 * so absent keys read back as null.
 */
package com.jaltavia.library.model;

import java.util.List;

public class LoginOptionBean {

    private String clientID;
    private String redirectURI;
    private String appId;
    private String appSecret;
    private String channelID;
    private String channelSecret;
    private String callbackURL;
    private String botPrompt;
    /**
     * StateBean declares no fields, so Gson reads a JSON object under "state" but keeps none of
     * its contents; getState only tells whether the key was present.
     */
    private StateBean state;
    /**
     * Left null rather than empty when the response omits it, so callers must check before
     * iterating.
     */
    private List<String> scope;
    /**
     * Same null behaviour as scope when the key is missing.
     */
    private List<String> profileFields;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getBotPrompt() {
        return botPrompt;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getChannelSecret() {
        return channelSecret;
    }

    public String getClientID() {
        return clientID;
    }

    public List<String> getProfileFields() {
        return profileFields;
    }

    public String getRedirectURI() {
        return redirectURI;
    }

    public List<String> getScope() {
        return scope;
    }

    public StateBean getState() {
        return state;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setBotPrompt(String botPrompt) {
        this.botPrompt = botPrompt;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChannelSecret(String channelSecret) {
        this.channelSecret = channelSecret;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setProfileFields(List<String> profileFields) {
        this.profileFields = profileFields;
    }

    public void setRedirectURI(String redirectURI) {
        this.redirectURI = redirectURI;
    }

    public void setScope(List<String> scope) {
        this.scope = scope;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    /**
     * Has no members; adding fields here is how the contents of the state object would be kept.
     */
    public static class StateBean {
    }
}
