package com.huawei.appmarket.framework.startevents.view;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a ResultListener to Function1. The argument must be a Boolean, or the cast throws
 * ClassCastException.
 */
public final class ServiceZoneNotSupportCallback implements Function1 {
    public final ServiceZoneNotSupportActivity.ResultListener activity;

    public ServiceZoneNotSupportCallback(ServiceZoneNotSupportActivity.ResultListener callback) {
        this.activity = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        this.activity.onResult((Boolean) obj);
        // There is no result value, so this always returns null.
        return null;
    }
}
