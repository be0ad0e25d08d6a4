package com.huawei.appmarket.service.interactive;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * A page that shows interactive recommendations, registered with InteractiveRecommTrigger under
 * its call-sequence key.
 */
public interface InteractiveRecommObserver {
    /**
     * The list of the page scrolled to the given position.
     */
    void onNotifyScroll(int position);

    /**
     * Sends the recommendation request registered under callSeq to the store.
     */
    void startCallStore(String callSeq, BaseRequestBean request);
}
