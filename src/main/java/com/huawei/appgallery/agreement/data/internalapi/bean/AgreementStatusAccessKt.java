/*
 * Static accessor that returns one service country's map of serial type to item by delegating to
 * the data object's byServiceCountry default method.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean;

import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;

import java.util.Map;

public final class AgreementStatusAccessKt {
    @Nullable2
    public static final Map<Integer, IAgreementItem> getByServiceCountry(
            @NonNull2 final AgreementStatusData data, @NonNull2 final String serviceCountry) {
        return data.byServiceCountry(serviceCountry);
    }
}
