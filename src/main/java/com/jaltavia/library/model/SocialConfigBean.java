/*
 * Holds client settings (ids, a secret, redirect and callback URLs, scopes and a prompt value) as
 * plain fields; Gson maps two of these fields from several possible JSON keys.
 */
package com.jaltavia.library.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialConfigBean {

    private String botPrompt;
    private String callbackURL;
    /**
     * Gson reads this from a "name", "clientID" or "channelID" key and writes it back as "name".
     * The value must parse as a number because the field is a long.
     */
    @SerializedName(value = "name", alternate = {"clientID", "channelID"})
    private long clientID;
    /**
     * Likewise read from "default_name", "clientSecret" or "channelSecret", and written back as
     * "default_name".
     */
    @SerializedName(value = "default_name", alternate = {"clientSecret", "channelSecret"})
    private String clientSecret;
    private String redirectURI;
    /**
     * Stays null when the key is absent, so check it before iterating.
     */
    private List<String> scope;

    public String getBotPrompt() {
        return botPrompt;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public long getClientID() {
        return clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getRedirectURI() {
        return redirectURI;
    }

    public List<String> getScope() {
        return scope;
    }

    public void setBotPrompt(String botPrompt) {
        this.botPrompt = botPrompt;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setRedirectURI(String redirectURI) {
        this.redirectURI = redirectURI;
    }

    public void setScope(List<String> scope) {
        this.scope = scope;
    }
}
