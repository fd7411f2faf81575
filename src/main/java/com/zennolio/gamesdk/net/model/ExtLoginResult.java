/*
 * Read-only holder of an external-login reply, pairing a platform account and its token with a
 * third-party identity; with no setters, any field not filled reflectively reads null or 0.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of "extLogin": the platform user behind the login.
 */
public class ExtLoginResult {
    private int ret;
    private String userID;
    private String username;
    private String thirdUserID;
    private String thirdUsername;
    private String token;
    private String extension;
    /**
     * bindPhone is an int here but a String in LoginReturn, so code moving between the two must
     * convert.
     */
    private int bindPhone;
    private int adult;

    public int getRet() {
        return ret;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getAdult() {
        return adult;
    }
}
