// Stand-in for the FAQ/feedback SDK's BaseSdkUpdateRequest: a request waiting for a setting to be
// renewed (registered with FaqSdk.registerUpdateListener); told the new value so it can be sent
// again.
package com.huawei.phoneservice.faq.base.util;

public abstract class BaseSdkUpdateRequest<T> {
    private final T request;

    public BaseSdkUpdateRequest(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }

    /**
     * @param key the setting that changed
     * @param oldValue its value before, or null
     * @param newValue its value now
     * @param request the request given at construction
     */
    public abstract void onCallback(String key, String oldValue, String newValue, T request);
}
