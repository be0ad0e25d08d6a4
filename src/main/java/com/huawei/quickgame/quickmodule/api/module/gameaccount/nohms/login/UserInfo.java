/*
 * Plain holder for a user's uid, session id, access token and nickname, filled through setters. It
 * checks nothing, so any field may be null or empty.
 */
package com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login;

/**
 * 用户信息: the signed-in user that the host's ILoginNoHMS hands back. A non-empty uid counts as
 * logged in.
 */
public class UserInfo {
    /**
     * Stays null until set; an empty string set here is kept as it is.
     */
    private String uid;

    private String sessionId;

    private String accessToken;

    private String nickName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
