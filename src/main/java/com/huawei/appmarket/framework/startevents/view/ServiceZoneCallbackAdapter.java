package com.huawei.appmarket.framework.startevents.view;

import com.tortetia.litegames.ValueCallback;

/**
 * 适配服务地域state接口
 *
 */
public final class ServiceZoneCallbackAdapter implements ValueCallback {

    private final ServiceZoneNotSupportActivity.ResultListener callback;

    /**
     * Wraps a ResultListener so it can be passed where a ValueCallback is expected.
     */
    public ServiceZoneCallbackAdapter(ServiceZoneNotSupportActivity.ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        // The value is cast to Boolean, so any other type throws ClassCastException.
        callback.onResult((Boolean) o);
    }
}
