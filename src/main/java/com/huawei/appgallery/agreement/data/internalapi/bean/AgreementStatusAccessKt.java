package com.huawei.appgallery.agreement.data.internalapi.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class AgreementStatusAccessKt {
    @Nullable
    public static final Map<Integer, IAgreementItem> getByServiceCountry(
            @NonNull final AgreementStatusData data, @NonNull final String serviceCountry) {
        // Static entry point that delegates to the interface default, so both return the same map.
        return data.byServiceCountry(serviceCountry);
    }
}
