package com.huawei.petalpaysdk.api;

import android.content.Context;

import java.util.Objects;

/**
 * The entry class for in-app payment.
 */

public class Pay {
    /**
     * To initialize in app payment.
     *
     * @param context Indicates the context of an activity.
     * @return The Instance of PayApiImpl.
     */
    public static PayApi initPay(Context context) {
        // A null context fails here, before the service connector is initialised with it.
        Objects.requireNonNull(context, "context is null");
        return new PayApiImpl(context);
    }
}
