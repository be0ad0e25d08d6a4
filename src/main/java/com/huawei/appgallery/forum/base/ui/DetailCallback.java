package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.tortetia.litegames.DetailRequest;

/**
 * Receives the results of detail requests.
 */

public interface DetailCallback {

    /**
     * Called with the max id of a successful response.
     */
    void onMaxIdChanged(String maxId);

    /**
     * Called with the domain id of a successful response.
     */
    void onDomainIdChanged(String domainId);

    /**
     * Called when a request succeeded.
     */
    void onDetailSucceeded(DetailRequest request, BaseDetailResponse<?> response);

    /**
     * Called when a request failed.
     */
    void onDetailFailed(DetailRequest request, BaseDetailResponse<?> response);
}
