package com.huawei.appgallery.agreement.data.internalapi.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.functions.Function1;

import java.util.Map;

import kotlin.Unit;

public final class MutableAgreementStatusKt {
    @Nullable
    public static final Map<Integer, MutableAgreementItem> getByServiceCountry(
            @NonNull final MutableAgreementStatusData data, @NonNull final String serviceCountry) {
        return data.byServiceCountry(serviceCountry);
    }

    /**
     * Replaces one country's serial-type map; a null value is handed to setData as given.
     */
    public static final void setByServiceCountry(
            @NonNull final MutableAgreementStatusData data,
            @NonNull final String serviceCountry, @Nullable final Map<Integer, MutableAgreementItem> value) {
        data.setData(serviceCountry, value);
    }

    /**
     * Applies the action to the item of the given serial type, creating the item if absent, and stores it back.
     */
    public static final void editItem(
            @NonNull final Map<Integer, MutableAgreementItem> items, final int serialType,
            @NonNull final Function1<? super MutableAgreementItem, Unit> action) {
        MutableAgreementItem item = items.get(serialType);

        // A missing item is created here, so the action is always given a non-null item.
        if (item == null) {
            item = MutableAgreementItem.Companion.create();
        }

        action.invoke(item);
        // Put back every time so that a newly created item is added to the map; an existing item
        // is simply re-put under its key.
        items.put(serialType, item);
    }
}
