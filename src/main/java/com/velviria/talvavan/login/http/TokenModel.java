/*
 * Holds the login token fields once the server's answer has been mapped into them. Only the access
 * and refresh tokens can be read back through this class; the other fields only have setters.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;
import java.util.List;

/**
 * The login token as the server answers it (access_token, expire_in, refresh_token, login_time,
 * old_token_overdue, scope).
 */
public class TokenModel implements Serializable {
    private String accessToken;
    /**
     * A long, so no int overflow can happen whether the value is seconds or milliseconds.
     */
    private long expireTime;
    private String refreshToken;
    private long loginTime;
    private int oldTokenOverdue;
    /**
     * The setter keeps the caller's list by reference, so later changes to that list show up here.
     */
    private List<String> scope;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setOldTokenOverdue(int oldTokenOverdue) {
        this.oldTokenOverdue = oldTokenOverdue;
    }

    public void setScope(List<String> scope) {
        this.scope = scope;
    }
}
