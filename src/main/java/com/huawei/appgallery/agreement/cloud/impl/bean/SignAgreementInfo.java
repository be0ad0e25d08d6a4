/*
 * Immutable value for one agreement to sign: sign type, service type, country, language, a user
 * flag and optional extras. SignAgreementV2ReqBean reads every getter to build one
 * SignAgrReqInfoBean per instance.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean;

import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class SignAgreementInfo {
    private final boolean forUser;
    @Nullable
    private final List<String> extras;
    @NonNull
    private final String language;
    @NonNull
    private final String country;
    private final int serviceType;
    private final int signType;

    /**
     * A null country or language throws before any field is assigned; the ints, the flag and
     * extras are not checked.
     */
    public SignAgreementInfo(int signType, int serviceType, @NonNull String country, @NonNull String language, boolean forUser, @Nullable List<String> extras) {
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

    @NonNull
    public final String getCountry() {
        return this.country;
    }

    @Nullable
    public final List<String> getExtras() {
        return this.extras;
    }

    @NonNull
    public final String getLanguage() {
        return this.language;
    }

    public final boolean isForUser() {
        return this.forUser;
    }
}
