package com.gallero.xlabel.dto.auth;

/**
 * The signed-in user (Hawk "user_info"): accessToken is the session's key, sent as the
 * accessToken header; token is the account's own key.
 */
public class LoginData {
    private String accessToken;
    private String token;
    private String userNickName;
    private String userImg;

    public String getAccessToken() {
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserImg() {
        return userImg;
    }
}
