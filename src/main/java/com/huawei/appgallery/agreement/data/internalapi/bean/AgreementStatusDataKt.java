/*
 * Static helpers behind the default methods of AgreementStatusData. One turns the two-level map of
 * country to serial type to item, plus the check record and client version, into a
 * MutableAgreementStatusData. The other reads one country's inner map. Both accept a null items
 * map.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean;

import com.huawei.gamebox.MapsKt;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

final class AgreementStatusDataKt {
    /**
     * Builds a mutable copy of the given status data; items stay null when the source has none.
     */
    @NonNull2
    static MutableAgreementStatusData createMutable(final AgreementStatusData data) {
        Map<String, Map<Integer, IAgreementItem>> sourceItems = data.getItems();
        Map<String, Map<Integer, MutableAgreementItem>> items = null;

        if (sourceItems != null) {
            Collection<Pair<String, Map<Integer, MutableAgreementItem>>> countryList =
                    new ArrayList<>(sourceItems.size());

            for (Map.Entry<String, Map<Integer, IAgreementItem>> entry1 : sourceItems.entrySet()) {
                Map<Integer, IAgreementItem> value = entry1.getValue();
                // Precondition: every inner map is non-null, because its size is read here to size
                // the pair list.
                Collection<Pair<Integer, MutableAgreementItem>> serialTypeList = new ArrayList<>(value.size());

                // Every item is swapped for its mutable form and paired with its unchanged serial
                // type key.
                for (Map.Entry<Integer, IAgreementItem> entry2 : value.entrySet()) {
                    serialTypeList.add(TuplesKt.to(entry2.getKey(), entry2.getValue().getMutable()));
                }

                // The pairs pass through toMap and then toMutableMap, so a country whose items
                // have serial types 1 and 2 maps to a mutable map holding those two mutable items.
                countryList.add(TuplesKt.to(entry1.getKey(), MapsKt.toMutableMap(MapsKt.toMap(serialTypeList))));
            }

            items = MapsKt.toMutableMap(MapsKt.toMap(countryList));
        }

        ICheckRecord checkRecord = data.getCheckRecord();
        // The check record is converted only when present, and the client version is passed
        // through unchanged.
        return new MutableAgreementStatusData(items,
                checkRecord != null ? checkRecord.getMutable() : null,
                data.getClientVersion());
    }

    @Nullable2
    static Map<Integer, IAgreementItem> getByServiceCountry(
            final AgreementStatusData agreementStatusData, final String serviceCountry) {
        Map<String, Map<Integer, IAgreementItem>> items = agreementStatusData.getItems();
        // Returns null both when there is no items map and when the country has no entry, so
        // callers cannot tell these cases apart.
        return items != null ? items.get(serviceCountry) : null;

    }

}
