/*
 * Gson-mapped holder for a token string and its expireTime, read from and written to the JSON keys
 * token and expireTime through plain getters and setters.
 */
package com.tortetia.litegames;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {

    @SerializedName("token")

    private String token;

    @SerializedName("expireTime")

    private long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
