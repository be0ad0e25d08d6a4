/*
 * Static helpers over MutableAgreementStatusData. The getter and setter read or replace one
 * service country's map of serial type to item through byServiceCountry and setData. editItem
 * changes a single entry in such a map.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean;

import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;
import com.huawei.gamebox.UnaryFunction;

import java.util.Map;

import kotlin.Unit;

public final class MutableAgreementStatusKt {
    @Nullable2
    public static final Map<Integer, MutableAgreementItem> getByServiceCountry(
            @NonNull2 final MutableAgreementStatusData data, @NonNull2 final String serviceCountry) {
        return data.byServiceCountry(serviceCountry);
    }

    public static final void setByServiceCountry(
            @NonNull2 final MutableAgreementStatusData data,
            @NonNull2 final String serviceCountry, @Nullable2 final Map<Integer, MutableAgreementItem> value) {
        data.setData(serviceCountry, value);
    }

    /**
     * Applies the action to the item of the given serial type, creating the item if absent, and stores it back.
     */
    public static final void editItem(
            @NonNull2 final Map<Integer, MutableAgreementItem> items, final int serialType,
            @NonNull2 final UnaryFunction<? super MutableAgreementItem, Unit> action) {
        // A missing key and a key mapped to null are treated the same way: both get a fresh empty
        // item.
        MutableAgreementItem item = items.get(serialType);

        if (item == null) {
            item = MutableAgreementItem.Companion.createEmpty();
        }

        // The action runs before the put, so if it throws, a newly created item is never stored.
        // For example, with serial type 3 absent, a new entry exists only after the action
        // returns.
        action.invoke(item);
        items.put(serialType, item);
    }
}
