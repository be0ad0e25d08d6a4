/*
 * Stores one list-fragment request of the chosen subtype and hands it back through the tab
 * fragment protocol.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol;

public class BaseListFragmentProtocol<T extends BaseListFragmentRequest>
        implements ITabFragmentProtocol {
    private T request;

    @Override
    public T getRequest() {
        return request;
    }

    /**
     * Until this is called, getRequest returns null.
     */
    public void setRequest(T request) {
        this.request = request;
    }
}
