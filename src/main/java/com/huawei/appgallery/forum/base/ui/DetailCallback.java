package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;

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
    void onDetailSucceeded(JGWTabDetailRequest request, BaseDetailResponse<?> response);

    /**
     * Called when a request failed.
     */
    void onDetailFailed(JGWTabDetailRequest request, BaseDetailResponse<?> response);
}
