/*
 * Holds a user's identity and login details, exposed both as public fields and through accessors;
 * setuserID also fills profilePicUrl with a picture address built from the id.
 */
package com.jaltavia.library.model;

public class UserInfo {

    public String userID;
    public String name;
    public String email;
    public String profilePicUrl;
    public boolean verified;
    public String accessToken;
    /**
     * Boxed Integer, so it stays null until set rather than defaulting to 0.
     */
    public Integer loginType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getuserID() {
        return userID;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Overwrites any earlier profilePicUrl, so call setProfilePicUrl after this method to keep a
     * custom picture. Assigning the public userID field directly skips this step.
     */
    public void setuserID(String userID) {
        this.userID = userID;
        this.profilePicUrl = "https://graph.facebook.com/" + this.userID + "/picture?type=normal";
    }
}
