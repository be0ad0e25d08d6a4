package com.huawei.appgallery.agreement.cloud.impl.bean;

import com.huawei.gamebox.Intrinsics;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;

import java.util.List;

/**
 * Immutable sign entry. The constructor rejects a null country or language. The extras list may be
 * null and is kept as the same reference that was passed in.
 */
public final class SignAgreementInfo {
    private final boolean forUser;
    @Nullable2
    private final List<String> extras;
    @NonNull2
    private final String language;
    @NonNull2
    private final String country;
    private final int serviceType;
    private final int signType;

    public SignAgreementInfo(int signType, int serviceType, @NonNull2 String country, @NonNull2 String language, boolean forUser, @Nullable2 List<String> extras) {
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(language, "language");
        this.signType = signType;
        this.serviceType = serviceType;
        this.country = country;
        this.language = language;
        this.forUser = forUser;
        this.extras = extras;
    }

    public final int getSignType() {
        return this.signType;
    }

    public final int getServiceType() {
        return this.serviceType;
    }

    @NonNull2
    public final String getCountry() {
        return this.country;
    }

    @Nullable2
    public final List<String> getExtras() {
        return this.extras;
    }

    @NonNull2
    public final String getLanguage() {
        return this.language;
    }

    public final boolean isForUser() {
        return this.forUser;
    }
}
