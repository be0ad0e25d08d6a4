package com.tortetia.litegames;

import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;

/**
 * Implemented by an activity that wants the detail data its list fragments load.
 */
public interface DetailDataListener {
    /**
     * Called when the page at uri has loaded its detail response.
     */
    void onDetailLoaded(String uri, DetailResponse response);
}
