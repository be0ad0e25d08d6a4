package com.huawei.appmarket.framework.startevents.view;

import com.tortetia.litegames.Function1;

/**
 * Adapts a ServiceZoneCallback to Function1. The argument must be a Boolean, or the cast throws
 * ClassCastException.
 */
public final class ServiceZoneNotSupportCallback implements Function1 {
    public final ServiceZoneNotSupportActivity.ServiceZoneCallback activity;

    public ServiceZoneNotSupportCallback(ServiceZoneNotSupportActivity.ServiceZoneCallback callback) {
        this.activity = callback;
    }

    @Override // com.tortetia.litegames.Function1
    public final Object invoke(Object obj) {
        this.activity.onResult((Boolean) obj);
        // There is no result value, so this always returns null.
        return null;
    }
}
