package com.huawei.appmarket.support.account;

import com.huawei.gamebox.Nullable2;

/**
 * Every field may be null. Only accessToken can change after construction.
 */
public final class AccountInfo {
    @Nullable2
    private final String userId;

    @Nullable2
    private String accessToken;

    @Nullable2
    private final String serverUrl;

    @Nullable2
    private final String country;

    /**
     * Boxed, so an unknown version can be null. Unboxing getVersion() without a check throws
     * NullPointerException.
     */
    @Nullable2
    private final Integer version;

    public AccountInfo(@Nullable2 String userId,
                       @Nullable2 String accessToken,
                       @Nullable2 String serverUrl,
                       @Nullable2 String country,
                       @Nullable2 Integer version) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.serverUrl = serverUrl;
        this.country = country;
        this.version = version;
    }

    @Nullable2
    public final Integer getVersion() {
        return this.version;
    }

    public final void setAccessToken(@Nullable2 String accessToken) {
        this.accessToken = accessToken;
    }

    @Nullable2
    public final String getServerUrl() {
        return this.serverUrl;
    }

    @Nullable2
    public final String getCountry() {
        return this.country;
    }

    @Nullable2
    public final String getAccessToken() {
        return this.accessToken;
    }

    @Nullable2
    public final String getUserId() {
        return this.userId;
    }
}
