/*
 * Holds one account's user id, access token, server URL, country and version, any of which may be
 * null. The access token is the only field that can change after construction, through
 * setAccessToken; the others are final.
 */
package com.huawei.appmarket.support.account;

import androidx.annotation.Nullable;

public final class AccountInfo {
    @Nullable
    private final String userId;

    @Nullable
    private String accessToken;

    @Nullable
    private final String serverUrl;

    @Nullable
    private final String country;

    /**
     * A boxed Integer, so null marks a missing version instead of 0.
     */
    @Nullable
    private final Integer version;

    /**
     * Stores every argument as given, without checks, so nulls pass straight through to the
     * getters.
     */
    public AccountInfo(@Nullable String userId,
                       @Nullable String accessToken,
                       @Nullable String serverUrl,
                       @Nullable String country,
                       @Nullable Integer version) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.serverUrl = serverUrl;
        this.country = country;
        this.version = version;
    }

    @Nullable
    public final Integer getVersion() {
        return this.version;
    }

    public final void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    @Nullable
    public final String getServerUrl() {
        return this.serverUrl;
    }

    @Nullable
    public final String getCountry() {
        return this.country;
    }

    @Nullable
    public final String getAccessToken() {
        return this.accessToken;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }
}
