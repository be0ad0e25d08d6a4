/*
 * Refresh and reload callbacks, which AbsNode hands to each card holder as its event listener.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.listener;

public interface RefreshListener {

    void onRefresh();

    void onReload();
}
