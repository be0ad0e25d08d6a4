/*
 * Read-only view of agreement status: per-country maps from serial type to item, a check record
 * and a client version. Lookup by country and building a mutable copy are delegated to static
 * helpers.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean;

import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;

import java.util.Map;

public interface AgreementStatusData {
    @Nullable2
    Map<String, Map<Integer, IAgreementItem>> getItems();

    @Nullable2
    default Map<Integer, IAgreementItem> byServiceCountry(@Nullable2 String serviceCountry) {
        return AgreementStatusDataKt.getByServiceCountry(this, serviceCountry);
    }

    /**
     * Each call goes through createMutable, so the result is built anew from getItems,
     * getCheckRecord and getClientVersion.
     */
    default @NonNull2 MutableAgreementStatusData getMutable() {
        return AgreementStatusDataKt.createMutable(this);
    }

    @Nullable2
    ICheckRecord getCheckRecord();

    @Nullable2
    String getClientVersion();
}
