package com.ixbetix.lib_base.bean;

/**
 * What every login answers: the token for later calls and the user it belongs to.
 */
public class LoginInfo {
    private String token;
    private UserInfo user;

    public String getToken() {
        return token;
    }

    public UserInfo getUser() {
        return user;
    }
}
