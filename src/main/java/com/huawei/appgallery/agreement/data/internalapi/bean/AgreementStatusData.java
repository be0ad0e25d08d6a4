package com.huawei.appgallery.agreement.data.internalapi.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Items are keyed by service country, then by serial type; the outer map may be null.
 */
public interface AgreementStatusData {
    @Nullable
    Map<String, Map<Integer, IAgreementItem>> getItems();

    /**
     * Returns null both when the status has no items at all and when the given country has no
     * entry.
     */
    @Nullable
    default Map<Integer, IAgreementItem> byServiceCountry(@Nullable String serviceCountry) {
        return AgreementStatusDataKt.getByServiceCountry(this, serviceCountry);
    }

    default @NonNull MutableAgreementStatusData getMutable() {
        return AgreementStatusDataKt.createMutable(this);
    }

    @Nullable
    ICheckRecord getCheckRecord();

    @Nullable
    String getClientVersion();
}
